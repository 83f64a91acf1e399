package us.rensatia.ui.compose.explore

import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayoutScope

import us.rensatia.ui.elements.models.PaymentHistoryItem

/**
 * Declared on ConstraintLayoutScope so createRefs and constrainAs resolve against the caller's
 * ConstraintLayout.
 */
@Composable
fun ConstraintLayoutScope.SubscriptionNameAndPrice(item: PaymentHistoryItem) {
    val (nameRef, priceRef) = createRefs()
    // SpreadInside keeps the name at the start and the price at the end, with the leftover space
    // between them.
    createHorizontalChain(nameRef, priceRef, chainStyle = ChainStyle.SpreadInside)
    // Long names wrap to at most two lines; the price has no line limit.
    Text(
        text = item.subscriptionName,
        modifier = Modifier.constrainAs(nameRef) { start.linkTo(parent.start); end.linkTo(priceRef.start) },
        color = Color.White,
        maxLines = 2,
        style = MaterialTheme.typography.bodyMedium,
    )
    Text(
        text = item.subscriptionPrice,
        modifier = Modifier.constrainAs(priceRef) { start.linkTo(nameRef.end); end.linkTo(parent.end) },
        color = Color.White,
        style = MaterialTheme.typography.bodyMedium,
    )
}
