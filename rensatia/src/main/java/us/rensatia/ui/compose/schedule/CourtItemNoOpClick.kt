package us.rensatia.ui.compose.schedule

/**
 * Click handler that ignores the tap, for places that need a non-null () -> Unit.
 */
class CourtItemNoOpClick : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
