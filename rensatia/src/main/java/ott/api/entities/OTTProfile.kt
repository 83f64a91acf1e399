package ott.api.entities

import kotlinx.serialization.Serializable

/**
 * Represents a full user profile.
 *
 * @property id User identifier.
 * @property email Email address.
 * @property firstName First name (optional).
 * @property lastName Last name (optional).
 * @property country Country (optional).
 * @property regDate Registration date (optional).
 * @property lastLoginDate Date of last login (optional).
 * @property lastUserIp Last known IP address of the user (optional).
 * @property externalId External identifier (optional).
 * @property externalData Additional external data (optional).
 * @property offers List of offers (optional).
 * @property consents List of user consents (optional).
 * @property transactions List of user transactions (optional).
 * @property captureStatus Capture status (optional).
 * @property ssoProfile SSO profile (optional).
 */
@Serializable
data class OTTProfile(
    val id: Int,
    val email: String,
    val firstName: String?,
    val lastName: String?,
    val country: String?,
    val regDate: String?,
    val lastLoginDate: String?,
    val lastUserIp: String?,
    val externalId: String?,
    val externalData: String?,
    private val offers: List<Offer>?,
    val consents: List<Consent>?,
    val transactions: List<Transaction>?,
    val captureStatus: CaptureStatus?,
    val ssoProfile: SsoProfile?,
) {
    /**
     * Returns all known offers associated with the profile.
     *
     * @return A list of all [Offer] objects associated with the profile. Returns an empty list if `offers` is null.
     */
    fun getAllOffers(): List<Offer> = offers ?: listOf()

    /**
     * Returns offers that are either explicitly marked as active or have not yet expired.
     *
     * An offer is considered active if its `status == "active"`
     * or if its `expiresAt` timestamp (converted to milliseconds)
     * is greater than the current system time.
     *
     * @return A list of [Offer] objects that meet the active criteria. Returns an empty list if no active offers exist.
     */
    fun getActiveOffers(): List<Offer> = offers?.filter { it.status == "active" || it.expiresAt * 1000 > System.currentTimeMillis() } ?: listOf()
}
