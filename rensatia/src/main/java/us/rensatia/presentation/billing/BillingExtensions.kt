/*
 * Turns BillingClient's callback APIs into suspend functions, so callers can await a connection or
 * a product query inside a coroutine.
 */
package us.rensatia.presentation.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Resumes with true only when setup reports OK, and with false when the service disconnects.
 */
suspend fun BillingClient.connect() = suspendCancellableCoroutine<Boolean> { continuation ->
    this.startConnection(
        object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // The isActive check stops a second resume, which would throw, when a disconnect
                // follows setup or the coroutine was cancelled.
                if (continuation.isActive) continuation.resume(billingResult.responseCode == BillingClient.BillingResponseCode.OK)
            }

            override fun onBillingServiceDisconnected() {
                if (continuation.isActive) continuation.resume(false)
            }
        }
    )
}


/**
 * The billing result is ignored; the caller gets the product details list from the response, even
 * if it is empty.
 */
suspend fun BillingClient.getProducts(params: QueryProductDetailsParams) =
    suspendCancellableCoroutine<List<ProductDetails>> { continuation ->
        this.queryProductDetailsAsync(params) { _, products -> continuation.resume(products.productDetailsList) }
    }
