/*
 * Passes only purchases in the PURCHASED state on to validation, and turns any exception thrown
 * there into the error text while ending loading.
 */
package us.rensatia.presentation.viewmodels.subscription

import com.android.billingclient.api.Purchase
import us.rensatia.presentation.billing.BillingClientProvider

internal suspend fun TCHRegisterSubscriptionDetailsViewModel.runHandlePurchase(
    purchase: Purchase,
    billingClientProvider: BillingClientProvider,
) {
    // Pending or unspecified purchases return here and leave all state unchanged.
    if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
        return
    }

    // Handle successful purchase
    try {
        validatePurchaseMiddleware(purchase, billingClientProvider)
    } catch (e: Exception) {
        e.printStackTrace()
        error = e.message ?: ""
        isLoading = false
    }
}
