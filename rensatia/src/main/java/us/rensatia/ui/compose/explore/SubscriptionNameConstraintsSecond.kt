package us.rensatia.ui.compose.explore

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class SubscriptionNameConstraintsSecond(private val subscriptionName : ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // Same layout as the first variant: 8dp after the referenced item's end, reaching the
        // parent end, and vertically centred.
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
