package us.rensatia.ui.compose.explore

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class SubscriptionPriceConstraintsFirst(private val subscriptionPrice : ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // The top and bottom links centre this item vertically in the parent. It spans from the
        // parent start to 8dp before the referenced item.
        constrainAs.apply {
            start.linkTo(parent.start)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            end.linkTo(subscriptionPrice.start, margin = 8.dp)
            // The item wraps its content but can shrink to keep within its start and end links.
            width = Dimension.preferredWrapContent
        }
    }
}
