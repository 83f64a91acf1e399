package ott.api.entities

import kotlinx.serialization.Serializable

/**
 * One payment transaction of the user; the date is a Unix timestamp in seconds.
 */
@Serializable
data class Transaction(
    val transactionId: String,
    val transactionDate: Long,
    val offerId: String,
    val offerTitle: String,
    val transactionPriceExclTax: String,
    val transactionCurrency: String,
)
