/*
 * Maps a link DTO to a domain link, or to null when the link is not enabled.
 */
package obraria.ott.api.dto.toDomain

import obraria.ott.api.domain.content.OttLink
import obraria.ott.api.dto.content.DtoLink

internal fun DtoLink.toDomain(): OttLink? {
    // A null enabled flag counts as disabled.
    if (enabled != true) return null

    return OttLink(
        type = type.orEmpty(),
        pageId = pageId ?: 0,
        target = target.orEmpty(),
        value = value.orEmpty(),
    )
}
