/*
 * Converts landing page device, feature and options DTOs to their domain forms. Each mapper stands
 * alone and copies its strings field by field. Every missing string becomes empty, so the domain
 * values never hold null text.
 */
package obraria.ott.api.dto.toDomain

import obraria.ott.api.domain.module.landingpage.OttLandingPageDevice
import obraria.ott.api.domain.module.landingpage.OttLandingPageFeature
import obraria.ott.api.domain.module.landingpage.OttLandingPageOptions
import obraria.ott.api.dto.module.landigpage.DtoLandingPageDevice
import obraria.ott.api.dto.module.landigpage.DtoLandingPageFeature
import obraria.ott.api.dto.module.landigpage.DtoLandingPageOptions

internal fun DtoLandingPageDevice.toDomain(): OttLandingPageDevice =
    OttLandingPageDevice(
        name = name.orEmpty(),
        deviceImage = deviceImage.orEmpty(),
        brandImage = brandImage.orEmpty()
    )

/**
 * The image position is kept as a raw string and is not checked against any set of values.
 */
internal fun DtoLandingPageFeature.toDomain(): OttLandingPageFeature =
    OttLandingPageFeature(
        title = title.orEmpty(),
        description = description.orEmpty(),
        image = image.orEmpty(),
        imagePosition = imagePosition.orEmpty()
    )

internal fun DtoLandingPageOptions.toDomain(): OttLandingPageOptions =
    OttLandingPageOptions(
        buttonText = buttonText.orEmpty(),
        price = price.orEmpty(),
        buttonTextSignUp = buttonTextSignUp.orEmpty(),
        buttonTextFinishPayment = buttonTextFinishPayment.orEmpty()
    )
