package ott.api.entities

import kotlinx.serialization.Serializable

/**
 * The downloaded translations, under the data key.
 */
@Serializable
data class OTTTranslationsResponse(
    val data: List<OTTTranslation>,
)
