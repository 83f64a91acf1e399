/*
 * Queries Play Billing for subscription details of each package that has a Google product id,
 * stores them in productDetailsList, then ends loading and calls loadChosenProduct.
 */
package us.rensatia.presentation.viewmodels.subscription

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryProductDetailsParams
import us.rensatia.presentation.billing.BillingClientProvider
import us.rensatia.presentation.billing.getProducts

internal suspend fun TCHRegisterSubscriptionDetailsViewModel.runLoadProductDetails(
    billingClientProvider: BillingClientProvider,
) {
    if (billingClientProvider.connectIfNeeded()) {
        // Packages from all groups are merged and null Google ids dropped, so three packages with
        // one null id give two product ids.
        val products = packagesByGroup.values
            .flatten()
            .mapNotNull { it.id.google }

        // With no ids, the query is skipped and productDetailsList keeps its previous value.
        if (products.isNotEmpty()) {
            val productList = products.map { id ->
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(id)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            }

            val queryParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build()

            // A null result from getProducts is stored as an empty list.
            productDetailsList = billingClientProvider.billingClient.getProducts(queryParams) ?: listOf()
        }

        // This runs only when the connection succeeded.
        isLoading = false
        loadChosenProduct()
    }
}
