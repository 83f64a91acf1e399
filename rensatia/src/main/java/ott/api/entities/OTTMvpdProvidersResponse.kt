package ott.api.entities

import kotlinx.serialization.Serializable
import ott.api.entities.mvpd.OTTMvpdProvider

/**
 * The MVPD providers the backend offers, under the data key.
 */
@Serializable
data class OTTMvpdProvidersResponse(
    val data: List<OTTMvpdProvider>,
)
