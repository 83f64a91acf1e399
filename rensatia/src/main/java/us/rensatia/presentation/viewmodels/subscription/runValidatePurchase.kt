/*
 * Validates a Play purchase against Cleeng for the given email and offer, then reports success
 * directly or acknowledges the purchase first; a failed validation call becomes the error text.
 */
package us.rensatia.presentation.viewmodels.subscription

import com.android.billingclient.api.Purchase
import us.rensatia.presentation.billing.BillingClientProvider
import us.rensatia.presentation.cleeng.CleengValidatePurchase

internal suspend fun TCHRegisterSubscriptionDetailsViewModel.runValidatePurchase(
    userEmail: String,
    cleengOfferId: String,
    purchase: Purchase,
    billingClientProvider: BillingClientProvider
) {
    val result = CleengValidatePurchase(
        email = userEmail,
        offerId = cleengOfferId,
        p = purchase
    ).execute()

    if (result.isSuccess) {
        // A successful result holding false or null counts as not validated and leaves state
        // unchanged.
        val validated = result.getOrNull() == true
        // verify to see isAcknowledged == true as well as validated
        if (validated) {
            if (purchase.isAcknowledged) {
                onPurchaseValidateSuccess()
                isLoading = false
            } else {
                // Unacknowledged purchases go through acknowledgePurchase, and isLoading is not
                // cleared in this function on this path.
                acknowledgePurchase(purchase, billingClientProvider)
            }
        }
    }

    // Only a failed result carries an exception, so this block and the success branch never both
    // run.
    result.exceptionOrNull()?.let {
        it.printStackTrace()
        error = it.message ?: ""
        isLoading = false
    }
}
