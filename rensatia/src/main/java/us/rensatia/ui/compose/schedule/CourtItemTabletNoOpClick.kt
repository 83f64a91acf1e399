package us.rensatia.ui.compose.schedule

/**
 * Tablet counterpart of the no-op click handler; invoking it has no effect.
 */
class CourtItemTabletNoOpClick : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
