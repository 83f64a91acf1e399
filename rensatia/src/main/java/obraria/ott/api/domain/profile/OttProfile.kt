/*
 * Two profile shapes under one sealed base, so a when over OttProfile must handle both;
 * OttNhlProfile wraps a full OttCleengProfile yet repeats email and names beside it, and nothing
 * here keeps the two copies equal.
 */
package obraria.ott.api.domain.profile

import obraria.ott.api.domain.capture.OttCleengCapture
import obraria.ott.api.domain.profile.cleeng.OttCleengOffer

public sealed class OttProfile {

    public data class OttCleengProfile(
        public val id: Long,
        public val email: String,
        public val firstName: String,
        public val lastName: String,
        public val country: String,
        public val regDate: String,
        public val lastLoginDate: String,
        public val lastUserIp: String,
        public val externalId: String,
        public val offers: List<OttCleengOffer>,
        public val captureStatus: OttCleengCapture?,
    ) : OttProfile()

    public data class OttNhlProfile(
        public val cleeng: OttCleengProfile,
        public val email: String,
        public val firstName: String,
        public val lastName: String,
        public val address: String,
        public val countryCode: String,
        public val city: String,
        public val postalCode: String,
        public val favoriteTeamId: Int,
        public val favoriteTeamName: String,
    ) : OttProfile()
}
