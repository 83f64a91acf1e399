package obraria.ott.api.dto.profile

import kotlinx.serialization.Serializable

/**
 * One Cleeng transaction of the profile; every field may be null.
 */
@Serializable
data class DtoCleengTransaction(
    val transactionId: String?,
    val transactionDate: Long?,
    val offerId: String?,
    val offerTitle: String?,
    val transactionPriceExclTax: String?,
    val transactionCurrency: String?,
)
