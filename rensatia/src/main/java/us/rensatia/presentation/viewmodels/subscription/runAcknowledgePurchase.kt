/*
 * Acknowledges a Play Billing purchase once the billing client is connected, and calls
 * onPurchaseValidateSuccess if Play returns OK; if the connection fails, nothing happens.
 */
package us.rensatia.presentation.viewmodels.subscription

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import us.rensatia.presentation.billing.BillingClientProvider

internal suspend fun TCHRegisterSubscriptionDetailsViewModel.runAcknowledgePurchase(
    purchase: Purchase,
    billingClientProvider: BillingClientProvider,
) {
    if (billingClientProvider.connectIfNeeded()) {
        // Acknowledging the successful purchase
        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()

        // The callback runs later, after this function has returned; any non-OK response code is
        // ignored, so error and isLoading stay unchanged.
        billingClientProvider.billingClient.acknowledgePurchase(params) { billingResult ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // Purchase successfully acknowledged...notify the UI
                onPurchaseValidateSuccess()
            }
        }
    }
}
