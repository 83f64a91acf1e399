package us.rensatia.ui.compose.explore

import coil.compose.AsyncImagePainter

/**
 * Coil error callback for menu images; does nothing, so a failed load leaves the image slot
 * without any extra handling.
 */
internal object MenuItemError : (AsyncImagePainter.State.Error) -> Unit {

    override fun invoke(error: AsyncImagePainter.State.Error) {

    }
}
