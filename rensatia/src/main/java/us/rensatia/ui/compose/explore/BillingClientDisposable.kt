package us.rensatia.ui.compose.explore

import androidx.compose.runtime.DisposableEffectResult
import kotlin.jvm.internal.Ref
import us.rensatia.presentation.billing.BillingClientProvider

class BillingClientDisposable(
    private val billingClientProvider: Ref.ObjectRef<BillingClientProvider?>
) : DisposableEffectResult {

    /**
     * Closes the billing connection when the Compose effect leaves composition.
     */
    override fun dispose() {
        // Throws if the ref was never filled or was cleared before disposal; the ref must hold a
        // provider by then.
        billingClientProvider.element!!.endConnection()
    }
}
