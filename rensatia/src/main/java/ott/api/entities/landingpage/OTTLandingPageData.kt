/*
 * Wraps one landing page under a data key for serialized payloads.
 */
package ott.api.entities.landingpage

import kotlinx.serialization.Serializable

@Serializable
data class OTTLandingPageData(
    val data: OTTLandingPage
)
