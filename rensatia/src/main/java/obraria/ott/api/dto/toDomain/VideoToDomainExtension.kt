/*
 * Converts video DTOs into domain values; the distribution-type and status converters map known
 * numeric ids to fixed objects and return null for anything else.
 */
package obraria.ott.api.dto.toDomain

import obraria.ott.api.domain.content.video.OttVideoContentType
import obraria.ott.api.domain.content.video.OttVideoDistributionType
import obraria.ott.api.domain.content.video.OttVideoMetadata
import obraria.ott.api.domain.content.video.OttVideoStatus
import obraria.ott.api.dto.content.video.DtoVideoContentType
import obraria.ott.api.dto.content.video.DtoVideoDistributionType
import obraria.ott.api.dto.content.video.DtoVideoMetadata
import obraria.ott.api.dto.content.video.DtoVideoStatus

internal fun DtoVideoContentType.toDomain() : OttVideoContentType {
    return OttVideoContentType(
        id = id ?: 0,
        name = name ?: "",
        description = description ?: ""
    )
}

internal fun DtoVideoDistributionType.toDomain() : OttVideoDistributionType? {
    // Id 1 gives Live and 2 gives OnDemand; null or any other id, such as 3, gives null.
    return when(id) {
        1 -> OttVideoDistributionType.Live
        2 -> OttVideoDistributionType.OnDemand
        else -> null
    }
}

internal fun DtoVideoStatus.toDomain() : OttVideoStatus? {
    // Ids 1 to 5 map in order from Created to Error; null, 0 or 6 give null.
    return when(id) {
        1 -> OttVideoStatus.Created
        2 -> OttVideoStatus.Announced
        3 -> OttVideoStatus.Live
        4 -> OttVideoStatus.Delivered
        5 -> OttVideoStatus.Error
        else -> null
    }
}


/**
 * A missing field leaves id zero and an empty name.
 */
internal fun DtoVideoMetadata.toDomain() : OttVideoMetadata {
    // The nested field supplies fieldId and fieldName, which default to zero and empty when it is
    // absent.
    return OttVideoMetadata(
        id = id ?: 0,
        name = name ?: "",
        description = description ?: "",
        fieldId = field?.id ?: 0,
        fieldName = field?.name ?: ""
    )
}
