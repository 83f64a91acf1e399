package us.rensatia.ui.compose.login

/**
 * Shared callback that does nothing on a click.
 */
object NoOpClick : () -> Unit {
    override fun invoke() {

    }
}
