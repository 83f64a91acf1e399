package us.rensatia.ui.compose.login.subscription

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Ref
import us.rensatia.presentation.billing.BillingClientProvider
import us.rensatia.presentation.viewmodels.subscription.TCHSubscriptionsViewModel

/**
 * The content of a [LazyColumn] for a list of subscription products.
 */
internal class SubscriptionsListContent(
    private val padding: Dp,
    private val viewModel: TCHSubscriptionsViewModel,
    private val billingClientProvider: Ref.ObjectRef<BillingClientProvider>,
    private val context: Context,
) : (LazyListScope) -> Unit {

    /**
     * Adds the header item and an item with the subscriptions of every group.
     *
     * @param lazyColumn The [LazyListScope] of the [LazyColumn] the items are added to.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        // The header is added first so it always sits above the product groups and scrolls with
        // them.
        lazyColumn.item {
            Header(
                modifier = Modifier.padding(
                    start = padding,
                    top = 20.dp,
                    end = padding
                ),
                viewModel = viewModel,
                billingClientProvider = billingClientProvider.element,
                context = context
            )
        }
        lazyColumn.item {
            // The whole grouped list is one lazy item, so every group is composed at once rather
            // than lazily as it scrolls.
            val subscriptionsByGroup = viewModel.subscriptionsByGroup
            val productGroups = subscriptionsByGroup.keys
            if (productGroups.isNotEmpty()) {
                for (productGroup in productGroups) {
                    // sortedBy is stable, so products with the same recommended flag keep their
                    // original order; a missing group gives null and renders an empty column.
                    val subscriptions = subscriptionsByGroup[productGroup]?.sortedBy {
                        // Sorted by the `Boolean` `recommended`.
                        /**
                         * False is sorted above True, but we want the recommended
                         * subscription to be on top, so we negate.
                         */
                        !it.recommended
                    }
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        subscriptions?.forEach { product ->
                            SubscriptionItem(
                                subscription = product,
                                modifier = Modifier.padding(
                                    start = padding,
                                    top = padding,
                                    end = padding,
                                ),
                                onClick = { viewModel.onProductClick(it) },
                                continueButtonLabel = viewModel.continueButtonLabel
                            )
                        }
                    }
                }
                // The bottom spacer is added only when at least one group exists, so an empty list
                // shows just the header.
                Spacer(
                    modifier = Modifier
                        .height(padding)
                )
            }
        }
    }
}
