/*
 * Builds domain settings from a settings DTO, flattening its nested defaults block into top-level
 * fields and storing the caller's country code unchanged, even when null.
 */
package obraria.ott.api.dto.toDomain

import obraria.ott.api.domain.config.settings.OttSettings
import obraria.ott.api.dto.config.settings.DtoSettings

/**
 * Null list entries are dropped, and a missing defaults block gives empty strings and empty lists.
 */
internal fun DtoSettings.toDomain(countryCode: String?): OttSettings {
    return OttSettings(
        baseUrl = defaults?.baseUrl ?: "",
        logo = defaults?.logo ?: "",
        portals = defaults?.portals?.mapNotNull { it?.toDomain() } ?: emptyList(),
        languages = defaults?.languages?.mapNotNull { it?.toDomain() } ?: emptyList(),
        appDeeplinkPaths = appDeeplinkPaths?.filterNotNull() ?: emptyList(),
        appSettings = appSettings?.toDomain(),
        networkCountryCode = countryCode,
        paymentProvider = paymentProvider?.toDomain()
    )
}
