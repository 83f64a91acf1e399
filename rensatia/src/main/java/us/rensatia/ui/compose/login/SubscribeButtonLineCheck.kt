package us.rensatia.ui.compose.login

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult

class SubscribeButtonLineCheck(
    private val showSubscribeButtonInNextLine: MutableState<Boolean>
) : (TextLayoutResult) -> Unit {
    /**
     * The flag is only ever set to true here; a later single-line layout never resets it to false.
     */
    override fun invoke(layoutResult: TextLayoutResult) {
        val lines = layoutResult.lineCount
        // Text wrapped, so the subscribe button goes to its own line
        if (lines > 1) {
            showSubscribeButtonInNextLine.value = true
        }
    }
}
