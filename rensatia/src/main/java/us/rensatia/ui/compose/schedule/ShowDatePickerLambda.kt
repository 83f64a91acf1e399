package us.rensatia.ui.compose.schedule

import androidx.compose.runtime.MutableState

/**
 * Click handler that only opens the date picker by setting its flag to true.
 */
private class ShowDatePickerLambda(private val showDatePicker: MutableState<Boolean>): () -> Unit {
    override operator fun invoke() {
        setShowDatePicker(showDatePicker, true)
    }
}
