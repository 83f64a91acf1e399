/*
 * Maps navigation styling DTOs to domain objects so the header logo and all three colors are never
 * null, each falling back to an empty string.
 */
package obraria.ott.api.dto.toDomain

import obraria.ott.api.domain.config.navigation.styling.OttNavigationStyling
import obraria.ott.api.domain.config.navigation.styling.OttNavigationStylingColors
import obraria.ott.api.dto.config.navigation.styling.DtoNavigationStyling
import obraria.ott.api.dto.config.navigation.styling.DtoNavigationStylingColors

/**
 * A missing colors block gives three empty strings, the same result as a colors block whose fields
 * are all null.
 */
internal fun DtoNavigationStyling.toDomain(): OttNavigationStyling {
    return OttNavigationStyling(
        headerLogo = headerLogo ?: "",
        colors = colors?.toDomain() ?: OttNavigationStylingColors("", "", "")
    )
}

private fun DtoNavigationStylingColors.toDomain(): OttNavigationStylingColors {
    return OttNavigationStylingColors(
        textColor = textColor ?: "",
        primaryColor = primaryColor ?: "",
        secondaryColor = secondaryColor ?: ""
    )
}
