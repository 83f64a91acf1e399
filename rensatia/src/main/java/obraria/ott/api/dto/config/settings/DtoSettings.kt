/*
 * Holds a settings payload for kotlinx.serialization, grouping defaults, deeplink paths, app
 * settings and a payment provider.
 */
package obraria.ott.api.dto.config.settings

import kotlinx.serialization.Serializable
import obraria.ott.api.dto.config.settings.app.DtoSettingsAppSettings
import obraria.ott.api.dto.config.settings.defaults.DtoSettingsDefaults
import obraria.ott.api.dto.config.settings.payment.DtoPaymentProvider

/**
 * No property has a default, so under default Json settings each key must be present, though any
 * value, and any deeplink path, may be null.
 */
@Serializable
data class DtoSettings(
    val defaults: DtoSettingsDefaults?,
    val appDeeplinkPaths: List<String?>?,
    val appSettings: DtoSettingsAppSettings?,
    val paymentProvider: DtoPaymentProvider?
)
