package us.rensatia.ui.compose.login.subscription

import androidx.compose.runtime.DisposableEffectResult
import kotlin.jvm.internal.Ref
import us.rensatia.presentation.billing.BillingClientProvider

/**
 * A [DisposableEffectResult] for use with [DisposableEffect] in
 * a [androidx.compose.runtime.Composable] that ends the billing
 * client connection when the effect leaves the composition.
 * @param [billingClientProvider] a [Ref] holding the provider
 * whose connection is ended during clean up
 */
class BillingConnectionDisposable(
    private val billingClientProvider: Ref.ObjectRef<BillingClientProvider>,
) : DisposableEffectResult {
    /**
     * Ends the billing client connection.
     */
    override fun dispose() {
        // The provider is read from the Ref at dispose time, not captured at construction, so a
        // provider swapped into the Ref later is the one whose connection is ended.
        billingClientProvider.element.endConnection()
    }
}
