package us.rensatia.ui.compose.schedule

import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * Draw callback that draws nothing; invoking it leaves the canvas unchanged.
 */
private class PlusCourtItemTabletDrawLambda: (DrawScope) -> Unit {
    override operator fun invoke(canvas: DrawScope) { }
}
