/*
 * Converts an event DTO to a domain event, along with its categories, competitors and metadata.
 * The event mapper calls the category, competitor and metadata mappers for its nested values.
 * Categories and competitors without an id become null, while each metadata entry always maps,
 * with zero or empty defaults. The image lists of events and categories are merged into one
 * variant map, and a competitor takes the variants of its single image.
 */
package obraria.ott.api.dto.toDomain

import obraria.ott.api.domain.event.OttEvent
import obraria.ott.api.domain.event.OttEventCategory
import obraria.ott.api.domain.event.OttEventCompetitor
import obraria.ott.api.domain.event.OttEventMetadata
import obraria.ott.api.dto.event.DtoEvent
import obraria.ott.api.dto.event.DtoEventCategory
import obraria.ott.api.dto.event.DtoEventCompetitor
import obraria.ott.api.dto.event.DtoEventMetadata

internal fun DtoEvent.toDomain(): OttEvent {
    // The variant maps of all images are merged in list order, so a later image overwrites an
    // earlier one on a shared key: if two images both hold "thumb", the second image's value is
    // kept.
    val eventImages: Map<String, String> = images
        ?.fold(mutableMapOf()) { acc, image ->
            acc.putAll(image.variants ?: emptyMap())
            acc
        } ?: emptyMap()
    return OttEvent(
        id = id ?: 0,
        title = title.orEmpty(),
        startTime = startTime.orEmpty(),
        endTime = endTime.orEmpty(),
        category1 = category1?.toDomain(),
        category2 = category2?.toDomain(),
        category3 = category3?.toDomain(),
        metadata = metadata.orEmpty().map { it.toDomain() },
        homeCompetitor = homeCompetitor?.toDomain(),
        awayCompetitor = awayCompetitor?.toDomain(),
        images = eventImages,
    )
}

internal fun DtoEventCategory.toDomain(): OttEventCategory? {
    // A missing id makes the whole category null rather than giving it id zero.
    val safeId = id ?: return null
    val categoryImages: Map<String, String> = images
        ?.fold(mutableMapOf()) { acc, image ->
            acc.putAll(image.variants ?: emptyMap())
            acc
        } ?: emptyMap()
    return OttEventCategory(
        id = safeId,
        name = name.orEmpty(),
        images = categoryImages,
    )
}

internal fun DtoEventCompetitor.toDomain(): OttEventCompetitor? {
    // Without an id the competitor is null, so the event's home or away side stays empty.
    val safeId = id ?: return null
    return OttEventCompetitor(
        id = safeId,
        name = name.orEmpty(),
        shortName = shortName.orEmpty(),
        fullName = fullName.orEmpty(),
        images = image?.variants ?: emptyMap()
    )
}

/**
 * A missing field leaves id zero and an empty name.
 */
internal fun DtoEventMetadata.toDomain(): OttEventMetadata =
    OttEventMetadata(
        id = id ?: 0,
        name = name.orEmpty(),
        description = description.orEmpty(),
        fieldId = field?.id ?: 0,
        fieldName = field?.name.orEmpty()
    )
