/*
 * Value type for one filter: lookup key, display name and category.
 */
package nl.pelbedor.irl

data class LiveFilterItem(val key: String, val name: String, val type: String)
