/*
 * One landmark position in 3D; FrozenFacePose.from reads four of them.
 */
package nl.pelbedor.irl

data class FrozenPoint(val x: Float, val y: Float, val z: Float)
