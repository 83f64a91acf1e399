/*
 * Converts metadata and metadata value DTOs to domain form, with zero for missing ids and empty
 * strings for missing text.
 */
package obraria.ott.api.dto.toDomain

import obraria.ott.api.domain.metadata.OttMetadata
import obraria.ott.api.domain.metadata.OttMetadataValue
import obraria.ott.api.dto.metadata.DtoMetadata
import obraria.ott.api.dto.metadata.DtoMetadataValue

/**
 * Only the id, name, custom title and level carry over to the domain metadata.
 */
internal fun DtoMetadata.toDomain(language: String): OttMetadata =
    OttMetadata(
        id = id ?: 0,
        name = name.orEmpty(),
        customTitle = customTitle.orEmpty(),
        level = level.orEmpty()
    )

internal fun DtoMetadataValue.toDomain(language: String): OttMetadataValue =
    OttMetadataValue(
        id = id ?: 0,
        name = name.orEmpty(),
        description = description.orEmpty()
    )
