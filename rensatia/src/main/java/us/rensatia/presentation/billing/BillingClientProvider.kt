/*
 * Owns one BillingClient, built with pending one-time purchases enabled and the given listener
 * receiving purchase updates. connectIfNeeded sets up the connection lazily and endConnection
 * closes it.
 */
package us.rensatia.presentation.billing

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.PurchasesUpdatedListener

/**
 * Wrapper around [BillingClient]
 */
class BillingClientProvider(
    context: Context,
    updateListener: PurchasesUpdatedListener
) {

    val billingClient = BillingClient.newBuilder(context)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .setListener(updateListener)
        .build()

    suspend fun connectIfNeeded(): Boolean {
        // Returns true at once if the client is ready; otherwise suspends until setup ends, giving
        // true only for an OK response.
        return if (!billingClient.isReady) billingClient.connect()
        else true
    }


    fun endConnection() {
        billingClient.endConnection()
    }
}
