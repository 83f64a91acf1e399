package us.rensatia.ui.compose.explore

import android.content.Context
import androidx.compose.runtime.MutableState
import us.rensatia.presentation.viewmodels.explore.TCHPaymentDetailsViewModel

/**
 * Chooses how a subscription is changed based on the payment method string. The checks ignore
 * case, and a null or unmatched method goes to the last branch.
 */
internal class PaymentDetailsSubscriptionAction(private val viewModel : TCHPaymentDetailsViewModel,
                                                private val context : Context, private val isChangeSubscriptionDialogVisible : MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        if(viewModel.subscriptionPaymentMethod.equals("apple", ignoreCase = true) || viewModel.subscriptionPaymentMethod.equals("ios", ignoreCase = true)) {
            // Store-side methods ("apple"/"ios") only show a dialog here and never open a link.
            isChangeSubscriptionDialogVisible.value = true
        }
        else if(viewModel.subscriptionPaymentMethod.equals("card", ignoreCase = true) || viewModel.subscriptionPaymentMethod.equals("paypal", ignoreCase = true)) {
                // Card and PayPal subscriptions open the view model's web base URL.
                onOpenPlayStoreClick(context, viewModel.webBaseUrl)
        }
        else {
            // This fallback catches every other method, including null, and opens the fixed Play
            // Store payment-methods address.
            onOpenPlayStoreClick(context, "https://play.google.com/store/paymentmethods")
        }
    }
}
