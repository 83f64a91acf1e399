package us.rensatia.ui.compose.explore

import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayoutScope
import us.rensatia.ui.elements.models.PaymentHistoryItem

class PaymentDetailsConstraintsContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val subscription: PaymentHistoryItem
) {
    @Composable
    operator fun invoke() {
        // If more helpers get created (createHorizontalChain, createGuidelines etc.),
        // the hash code changes and the change is reported.
        val helpersHashCode = scope.helpersHashCode
        // recreate all references again
        scope.reset()
        // reset() clears the refs from the last pass, so refs are created anew each time and keep
        // the same order every time.
        val refs = scope.createRefs()
        val (transactionIdRef, transactionDateRef) = refs

        // SpreadInside puts the id at the start edge and the date at the end edge, with the free
        // space between them.
        scope.createHorizontalChain(transactionIdRef, transactionDateRef, chainStyle = ChainStyle.SpreadInside)

        // The lambdas are keyed on the other ref, so each constraint block is rebuilt only when
        // its partner ref changes.
        val transactionIdConstraints = remember(transactionDateRef) { transactionIdConstraint(transactionDateRef) }
        Text(
            subscription.subscriptionTransactionId,
            color = Color.White,
            style = MaterialTheme.typography.bodyMedium,
            maxLines = 2,
            modifier = with(scope) { Modifier.constrainAs(transactionIdRef, transactionIdConstraints) }
        )
        val transactionDateConstraints = remember(transactionIdRef) { transactionDateConstraint(transactionIdRef) }
        Text(
            subscription.subscriptionTransactionDate,
            color = Color.White,
            style = MaterialTheme.typography.bodyMedium,
            modifier = with(scope) { Modifier.constrainAs(transactionDateRef, transactionDateConstraints) }
        )

        // Only helpers created after the snapshot above change the hash, so the callback fires
        // when this pass added chains or guidelines and stays silent otherwise.
        if (helpersHashCode != scope.helpersHashCode) {
            onHelpersChanged()
        }
    }
}
