package us.rensatia.ui.compose.explore

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class SubscriptionNameConstraintsFirst(private val subscriptionName : ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // The item starts 8dp after the referenced item's end and reaches the parent end. The top
        // and bottom links centre it vertically.
        constrainAs.apply {
            start.linkTo(subscriptionName.end, margin = 8.dp)
            top.linkTo(parent.top)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
            // The width wraps its content but shrinks rather than overflowing past the parent end.
            width = Dimension.preferredWrapContent
        }
    }
}
