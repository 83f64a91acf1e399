package obraria.ott.api.dto.toDomain

import obraria.ott.api.domain.config.settings.OttSettings
import obraria.ott.api.dto.config.settings.DtoSettings

/**
 * countryCode is passed in, not read from the DTO. Null entries in portals, languages and deeplink
 * paths are dropped, and missing lists become empty.
 */
internal fun DtoSettings.toDomain(countryCode: String): OttSettings {
    return OttSettings(
        apiUrl = defaults?.baseUrl ?: "",
        bundlePath = defaults?.logo ?: "",
        portals = defaults?.portals?.mapNotNull { it?.toDomain() } ?: emptyList(),
        languages = defaults?.languages?.mapNotNull { it?.toDomain() } ?: emptyList(),
        deeplinkPaths = appDeeplinkPaths?.filterNotNull() ?: emptyList(),
        appSettings = appSettings?.toDomain(),
        countryCode = countryCode,
        paymentProvider = paymentProvider?.toDomain()
    )
}
