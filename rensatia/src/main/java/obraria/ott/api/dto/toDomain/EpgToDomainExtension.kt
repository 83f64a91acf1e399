/*
 * Converts an EPG channel asset DTO to domain form, with zeros and empty strings for missing
 * fields.
 */
package obraria.ott.api.dto.toDomain

import obraria.ott.api.domain.content.epg.OttEpgChannelAsset
import obraria.ott.api.dto.content.epg.DtoEpgChannelAsset

/**
 * The language is passed on only to the nested content mapper, and missing content leaves video
 * null.
 */
internal fun DtoEpgChannelAsset.toDomain(language: String): OttEpgChannelAsset {
    return OttEpgChannelAsset(
        id = id ?: 0,
        start = start.orEmpty(),
        end = end.orEmpty(),
        alternativeTitle = alternativeTitle.orEmpty(),
        alternativeDescription = alternativeDescription.orEmpty(),
        durationSeconds = durationSeconds ?: 0,
        video = content?.toDomain(language)
    )
}
