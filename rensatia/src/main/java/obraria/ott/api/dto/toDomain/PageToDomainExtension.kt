package obraria.ott.api.dto.toDomain

import obraria.ott.api.domain.page.OttPage
import obraria.ott.api.domain.page.OttPageType
import obraria.ott.api.dto.page.DtoPage
import obraria.ott.api.dto.page.DtoPageType

/**
 * Missing fields become 0 or empty strings, so a page with no slug gets an empty slug instead of
 * null.
 */
internal fun DtoPage.toDomain(): OttPage {
    return OttPage(
        id = id ?: 0,
        name = name ?: "",
        slug = slug ?: ""
    )
}

/**
 * Only type id 1 is recognised; null or any other id maps to Unknown rather than failing.
 */
internal fun DtoPageType.toDomain(): OttPageType {
    return when (id) {
        1 -> {
            OttPageType.ContentPage
        }
        else -> OttPageType.Unknown
    }
}
