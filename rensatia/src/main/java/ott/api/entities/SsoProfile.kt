/*
 * A deserialisable SSO profile; the zip code sits inside a nested UserMetadata object.
 */
package ott.api.entities

import kotlinx.serialization.Serializable

/**
 * The profile kept by the SSO provider; every field may be null.
 */
@Serializable
data class SsoProfile(
    val givenName: String?,
    val familyName: String?,
    val userMetadata: UserMetadata?,
) {
    @Serializable
    data class UserMetadata(
        val zipCode: String?,
    )
}
