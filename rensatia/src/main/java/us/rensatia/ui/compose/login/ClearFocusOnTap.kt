package us.rensatia.ui.compose.login

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset

/**
 * Tap handler that drops focus from any field, which also hides the soft keyboard when a text
 * field held it; the tap position is ignored.
 */
class ClearFocusOnTap(
    private val focusManager: FocusManager
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        focusManager.clearFocus()
    }
}
