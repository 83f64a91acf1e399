/*
 * Serializable flags for whether the page shows its logo, footer, header and home picker.
 */
package ott.api.entities.page

import kotlinx.serialization.Serializable

@Serializable
data class OTTPageOptions (
    val showLogo: Boolean,
    val showFooter: Boolean,
    val showHeader: Boolean,
    val showHomePicker: Boolean,
)
