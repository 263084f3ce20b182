/*
 * Checks a device session's camera from start to stop: frames arrive in order no sooner than the
 * frame rate allows, the camera state passes STARTED, STOPPING and STOPPED, and stopping a camera
 * that already left the session leaves a newer camera attached. Results are unwrapped as DatResult
 * successes, and a failure ends the test with a cast error.
 */
package com.meta.wearable.dat.camera

import com.meta.wearable.dat.camera.types.CameraState
import com.meta.wearable.dat.camera.types.StreamConfiguration
import com.meta.wearable.dat.camera.types.StreamState
import com.meta.wearable.dat.camera.types.VideoQuality
import com.meta.wearable.dat.core.Wearables
import com.meta.wearable.dat.core.selectors.AutoDeviceSelector
import com.meta.wearable.dat.core.session.DeviceSessionState
import com.meta.wearable.dat.core.types.DatResult
import com.meta.wearable.dat.core.types.DeviceSessionError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CameraSessionTest {
  private fun <T> DatResult<T, *>.value(): T = (this as DatResult.Success).value

  @Test
  fun cameraStreamsFramesAndClosesOnce() = runBlocking {
    // 24 frames per second sets the minimum gap used below.
    val config = StreamConfiguration(VideoQuality.MEDIUM, 24, true)
    val session = Wearables.createSession(AutoDeviceSelector()).value()
    session.start()
    assertEquals(DeviceSessionState.STARTED, session.state.value)
    val camera = session.addCamera(config).value()

    // Taken before the stream starts, so receipt times are measured from start().
    val started = System.nanoTime()
    assertTrue(camera.stream.start() is DatResult.Success)
    assertEquals(StreamState.STREAMING, camera.stream.state.value)
    // Waits at most 5 s for three frames and records when each one is received.
    val frames = withTimeout(5_000) { camera.stream.videoStream.take(3).map { it to System.nanoTime() }.toList() }
    assertTrue(frames.all { it.first.isCompressed && it.first.buffer.remaining() > 0 })
    // The first 8 bytes of each frame are read as its frame number; the numbers must be strictly
    // increasing.
    val numbers = frames.map { it.first.buffer.getLong(0) }
    assertTrue("$numbers", numbers.zipWithNext().all { (a, b) -> a < b })
    // 24 frames per second: frame k comes no sooner than k intervals of 41 ms after start(), however late it is received.
    assertTrue(frames.all { (frame, at) -> (at - started) / 1_000_000 >= frame.buffer.getLong(0) * 41 })

    val states = mutableListOf<CameraState>()
    // The state flow hands its current STARTED to the unconfined collector at once, and stop's
    // changes follow synchronously.
    val collector = launch(Dispatchers.Unconfined) { camera.state.collect { states.add(it) } }
    camera.stop()
    collector.cancel()
    assertEquals(listOf(CameraState.STARTED, CameraState.STOPPING, CameraState.STOPPED), states)
    assertEquals(StreamState.STOPPED, camera.stream.state.value)

    // The camera left the session, so a new one can be added; closing the old one again must not
    // remove the new one.
    val second = session.addCamera(config).value()
    // Stopping the old camera a second time must not detach the second one, which still blocks a
    // third.
    camera.stop()
    val third = session.addCamera(config)
    assertEquals(DeviceSessionError.CAPABILITY_ALREADY_ADDED, (third as DatResult.Failure).error)

    // Stopping the session stops the camera still attached to it.
    session.stop()
    assertEquals(CameraState.STOPPED, second.state.value)
  }
}
