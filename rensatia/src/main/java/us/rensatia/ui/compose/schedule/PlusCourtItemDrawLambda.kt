package us.rensatia.ui.compose.schedule

import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * Draw callback that draws nothing; invoking it leaves the canvas unchanged.
 */
private class PlusCourtItemDrawLambda: (DrawScope)->Unit {
    override operator fun invoke(canvas: DrawScope) { }
}
