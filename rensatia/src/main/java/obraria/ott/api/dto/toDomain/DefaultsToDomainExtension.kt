/*
 * Converts settings language and portal DTOs to domain values, turning missing strings into empty
 * ones and missing flags into false.
 */
package obraria.ott.api.dto.toDomain

import obraria.ott.api.domain.config.settings.OttLanguage
import obraria.ott.api.domain.config.settings.OttPortal
import obraria.ott.api.dto.config.settings.defaults.DtoSettingsLanguage
import obraria.ott.api.dto.config.settings.defaults.DtoSettingsPortal

internal fun DtoSettingsLanguage.toDomain(): OttLanguage =
    OttLanguage(
        name = name.orEmpty(),
        isoCode = isoCode.orEmpty(),
        default = default ?: false
    )

/**
 * A missing country list becomes empty, and null entries inside it are dropped.
 */
internal fun DtoSettingsPortal.toDomain(): OttPortal =
    OttPortal(
        name = name.orEmpty(),
        default = default ?: false,
        countries = countries.orEmpty().filterNotNull()
    )
