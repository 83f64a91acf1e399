/*
 * Holds a payment setting's id and name; either may decode as null.
 */
package obraria.ott.api.dto.config.settings.defaults

import kotlinx.serialization.Serializable

@Serializable
class DtoSettingsPaymentSettings(
    val id: Int?,
    val name: String?
)
