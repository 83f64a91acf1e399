package us.rensatia.ui.compose.explore

import coil.compose.AsyncImagePainter

/**
 * Coil success callback for menu images; does nothing, so a loaded image needs no extra handling.
 */
internal object MenuItemSuccess : (AsyncImagePainter.State.Success) -> Unit {

    override fun invoke(it: AsyncImagePainter.State.Success) {

    }
}
