package obraria.ott.api.domain.config.settings

import obraria.ott.api.domain.config.settings.payment.OttPaymentProvider

/**
 * Settings for the app; only appSettings, networkCountryCode and paymentProvider may be null, so
 * the list fields always hold a value but can be empty.
 */
data class OttSettings(
    /**
     * Base url
     */
    val baseUrl: String,
    /**
     * Url of the logo
     */
    val logo: String,
    /**
     * List of portals available in the app
     * @see OttPortal
     */
    val portals: List<OttPortal>,
    /**
     * List of languages supported by the app
     * @see OttLanguage
     */
    val languages: List<OttLanguage>,
    /**
     * List of app deeplink paths
     */
    val appDeeplinkPaths: List<String>,
    /**
     * Remote app configuration settings
     */
    val appSettings: OttAppSettings?,
    /**
     * The network country code
     */
    val networkCountryCode: String?,
    val paymentProvider: OttPaymentProvider?,
)
