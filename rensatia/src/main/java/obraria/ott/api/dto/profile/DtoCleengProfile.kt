/*
 * Holds one user profile decoded by kotlinx.serialization: identifiers, offer and transaction
 * lists, contact and login details, and capture status.
 */
package obraria.ott.api.dto.profile

import kotlinx.serialization.Serializable
import obraria.ott.api.dto.capture.DtoCleengCapture

/**
 * Every property is nullable with no default, so a JSON null decodes, but a missing key fails
 * unless the Json config allows it; dates and IP stay raw strings.
 */
@Serializable
data class DtoCleengProfile(
    val id: Long?,
    val externalId: String?,
    val offers: List<DtoCleengOffer>?,
    val transactions: List<DtoCleengTransaction>?,
    val email: String?,
    val firstName: String?,
    val lastName: String?,
    val country: String?,
    val regDate: String?,
    val lastLoginDate: String?,
    val lastUserIp: String?,
    val captureStatus: DtoCleengCapture?
)
