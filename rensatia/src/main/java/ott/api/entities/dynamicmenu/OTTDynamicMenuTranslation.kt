/*
 * Serializable holder for a dynamic menu's translated title, which may be null.
 */
package ott.api.entities.dynamicmenu

import kotlinx.serialization.Serializable

@Serializable
data class OTTDynamicMenuTranslation(
    val title: String?,
)
