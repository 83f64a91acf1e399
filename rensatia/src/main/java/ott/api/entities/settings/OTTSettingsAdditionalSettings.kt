/*
 * Groups optional URL settings and dynamic menu items for kotlinx serialization, and either field
 * may be null.
 */
package ott.api.entities.settings

import kotlinx.serialization.Serializable
import ott.api.entities.dynamicmenu.OTTDynamicMenuItem

@Serializable
data class OTTSettingsAdditionalSettings(
    val urls: OTTSettingsUrls?,
    val dynamicMenu: List<OTTDynamicMenuItem>?
)
