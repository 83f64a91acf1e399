package obraria.ott.api.dto.toDomain

import obraria.ott.api.domain.profile.OttProfile
import obraria.ott.api.domain.profile.cleeng.OttCleengOffer
import obraria.ott.api.dto.profile.DtoCleengOffer
import obraria.ott.api.dto.profile.DtoCleengProfile

/**
 * Every missing field falls back to zero, an empty string or an empty list, so callers never see
 * null except for captureStatus.
 */
internal fun DtoCleengProfile.toDomain(): OttProfile.OttCleengProfile {
    return OttProfile.OttCleengProfile(
        id = id ?: 0,
        email = email ?: "",
        firstName = firstName ?: "",
        lastName = lastName ?: "",
        country = country ?: "",
        regDate = regDate ?: "",
        lastLoginDate = lastLoginDate ?: "",
        lastUserIp = lastUserIp ?: "",
        externalId = externalId ?: "",
        offers = offers?.mapNotNull { it.toDomain() } ?: emptyList(),
        captureStatus = captureStatus?.toDomain()
    )
}

/**
 * Returns null when offerId or status is missing, and the caller drops such offers through
 * mapNotNull. Other missing fields default to zero, empty or false.
 */
private fun DtoCleengOffer.toDomain(): OttCleengOffer? {
    // if any of the required fields are missing, return null
    return OttCleengOffer(
        offerId = offerId ?: return null,
        status = status ?: return null,
        subscriptionId = subscriptionId ?: 0,
        startedAt = startedAt ?: 0,
        expiresAt = expiresAt ?: 0,
        nextPaymentPrice = nextPaymentPrice ?: 0f,
        nextPaymentCurrency = nextPaymentCurrency ?: "",
        nextPaymentAt = nextPaymentAt ?: 0,
        paymentGateway = paymentGateway ?: "",
        paymentMethod = paymentMethod ?: "",
        externalPaymentId = externalPaymentId ?: "",
        offerTitle = offerTitle ?: "",
        offerType = offerType ?: "",
        period = period ?: "",
        totalPrice = totalPrice ?: 0f,
        inTrial = inTrial ?: false,
    )
}
