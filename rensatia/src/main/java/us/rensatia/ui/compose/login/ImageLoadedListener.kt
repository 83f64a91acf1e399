package us.rensatia.ui.compose.login

import androidx.compose.runtime.MutableState

import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

/** Image callbacks */
class ImageLoadedListener(
    private val isImageLoaded: MutableState<Boolean>
) : ImageRequest.Listener {
    /**
     * Cancel, error and start all leave the flag as it is, so a failed load keeps it false.
     */
    override fun onCancel(request: ImageRequest) {

    }

    override fun onError(request: ImageRequest, result: ErrorResult) {
    }

    override fun onStart(request: ImageRequest) {
    }

    /**
     * The first successful load sets the flag to true; nothing here sets it back.
     */
    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        isImageLoaded.value = true
    }
}
