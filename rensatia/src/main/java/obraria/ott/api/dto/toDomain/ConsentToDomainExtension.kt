/*
 * Converts a consent DTO to the domain consent, with zero, an empty string or false in place of
 * each missing field.
 */
package obraria.ott.api.dto.toDomain

import obraria.ott.api.domain.consent.OttConsentResponse
import obraria.ott.api.dto.consent.DtoCleengConsent

internal fun DtoCleengConsent.toDomain(): OttConsentResponse {
    return OttConsentResponse(
        broadcasterId = broadcasterId ?: 0,
        name = name.orEmpty(),
        version = version.orEmpty(),
        value = value.orEmpty(),
        label = label.orEmpty(),
        required = required ?: false,
        enabledByDefault = enabledByDefault ?: false,
    )
}
