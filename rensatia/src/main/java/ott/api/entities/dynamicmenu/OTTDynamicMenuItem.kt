package ott.api.entities.dynamicmenu

import kotlinx.serialization.Serializable

@Serializable
data class OTTDynamicMenuItem(
    val type: String,
    val translations: Map<String, OTTDynamicMenuTranslation>?,
    val visibility: Map<String, Boolean>?,
    val destination: OTTDynamicMenuDestination?
) {
    // Hidden as soon as one given state contradicts a visibility rule for the same key.
    fun isVisible(
        states: Map<String, Boolean>
    ): Boolean {
        // Null visibility means no rules, so the item is always visible. Keys present only in
        // states are ignored.
        visibility?.let { vis ->
            states.forEach { (k, v) ->
                if (vis[k] != null && vis[k] != v) {
                    // Stops at the first mismatch. A rule false with state true hides it.
                    return false
                }
            }
        }
        return true
    }
}
