/*
 * Holds one payment provider package from the settings data, where only id is non-nullable.
 */
package ott.api.entities.settings

import kotlinx.serialization.Serializable

/**
 * No property has a default, so default decoding requires every key, even the nullable ones.
 */
@Serializable
data class OTTSettingsPaymentProviderPackage(
    val group: Int?,
    val recommended: Boolean?,
    val tag: String?,
    val vip: Boolean?,
    val id: OTTSettingsPaymentProviderPackageId,
    val translationKeys: OTTSettingsPaymentProviderPackageTranslationKeys?,
    val portals: List<String>?
)
