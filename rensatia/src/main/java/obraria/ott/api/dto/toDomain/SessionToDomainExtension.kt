/*
 * Maps a session DTO and its optional metadata to domain objects, defaulting missing strings to
 * empty, createdAt to zero and isCurrent to false.
 */
package obraria.ott.api.dto.toDomain

import obraria.ott.api.domain.session.OttSession
import obraria.ott.api.domain.session.OttSessionMetadata
import obraria.ott.api.dto.session.DtoSession
import obraria.ott.api.dto.session.DtoSessionMetadata

/**
 * Only meta may stay null, and only when the DTO has none.
 */
internal fun DtoSession.toDomain(): OttSession {
    return OttSession(
        id = id ?: "",
        meta = meta?.toDomain(),
        createdAt = createdAt ?: 0,
        isCurrent = isCurrent ?: false
    )
}

private fun DtoSessionMetadata.toDomain(): OttSessionMetadata {
    return OttSessionMetadata(
        appName = appName ?: "",
        appVersion = appVersion ?: "",
        appDeviceName = appDeviceName ?: ""
    )
}
