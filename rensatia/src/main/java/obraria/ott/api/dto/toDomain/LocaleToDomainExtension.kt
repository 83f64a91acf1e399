/*
 * Converts a locale DTO to domain form, with empty strings for a missing country, currency or
 * locale.
 */
package obraria.ott.api.dto.toDomain

import obraria.ott.api.domain.locale.OttCleengLocale
import obraria.ott.api.dto.locale.DtoCleengLocale

internal fun DtoCleengLocale.toDomain(): OttCleengLocale =
    OttCleengLocale(
        country = country.orEmpty(),
        currency = currency.orEmpty(),
        locale = locale.orEmpty()
    )
