/*
 * Holds the fixed list of known live filters and reduces a JSON array to entries from that list.
 * As a result, parse never returns a key or type absent from defaults.
 */
package nl.pelbedor.irl

import org.json.JSONArray

/**
 * Known live filters. Parsing keeps only filter keys listed in [defaults] and ignores the rest.
 */
object LiveFilterCatalog {
    val defaults = listOf(
        LiveFilterItem("luxury_glasses", "Luxe bril", "face"),
        LiveFilterItem("rainbow_rasta", "Regenboog-rasta", "face"),
        LiveFilterItem("moko_banana_crown", "Moko-bananenkroon", "face"),
        LiveFilterItem("dog_face", "Hondenfilter", "face"),
        LiveFilterItem("frozen_kerstbaas", "Frozen Kerstbaas", "face"),
        LiveFilterItem("ski_goggles_3d", "3D · La Familia-skibril", "face"),
        LiveFilterItem("screen_live_color", "Live kleur", "screen"),
        LiveFilterItem("screen_retro_tv", "Retro TV", "screen"),
        LiveFilterItem("screen_fera_echo", "Fera Echo", "screen"),
        LiveFilterItem("screen_neon_aura", "Neon Aura", "screen"),
        LiveFilterItem("screen_spirit_body", "Spirit Body", "screen"),
        LiveFilterItem("screen_comic_live", "Stripboek Live", "screen"),
    )

    /**
     * Linear scan with exact key comparison, so any difference in case or spacing fails.
     */
    fun supported(key: String) = defaults.any { it.key == key }

    /**
     * Null input gives null, while an empty or wholly unmatched array gives an empty list.
     */
    fun parse(data: JSONArray?): List<LiveFilterItem>? {
        if (data == null) return null
        val parsed = buildList {
            for (index in 0 until data.length()) {
                val row = data.optJSONObject(index) ?: continue
                val key = row.optString("key")
                val default = defaults.firstOrNull { it.key == key } ?: continue
                // Only the display name may come from the row; the type always comes from the
                // catalogue entry.
                add(LiveFilterItem(key, row.optString("name", default.name), default.type))
            }
        }
        // For duplicate keys, the first occurrence in array order is kept.
        return parsed.distinctBy { it.key }
    }
}
