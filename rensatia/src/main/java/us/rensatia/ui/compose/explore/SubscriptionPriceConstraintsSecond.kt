package us.rensatia.ui.compose.explore

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class SubscriptionPriceConstraintsSecond(private val subscriptionPrice : ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // Same layout as the first variant: vertically centred, running from the parent start to
        // 8dp before the referenced item.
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
