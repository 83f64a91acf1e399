/*
 * Wraps the Material 3 date picker dialog with orange apply and cancel buttons, driven by a picker
 * state the caller owns.
 */
package us.rensatia.ui.elements.custom

import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import us.rensatia.R
import us.rensatia.ui.appearance.colors.orange

/**
 * A date picker dialog, shown while show is true; onConfirm gets the picked date, or selectedDate
 * when nothing is picked.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TCHDatePickerDialog(
    show: Boolean,
    onDismiss: () -> Unit,
    onConfirm: (Long) -> Unit,
    selectedDate: Long,
    datePickerState: DatePickerState
) {
    // When show is false nothing is composed. datePickerState lives with the caller, so a reopened
    // dialog shows the last picked date.
    if (show) {
        // Apply reports the date but does not close anything itself; the caller must set show to
        // false in onConfirm or onDismiss.
        DatePickerDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                TextButton(onClick = { onConfirm(datePickerState.selectedDateMillis ?: selectedDate) }) {
                    Text(text = stringResource(id = R.string.tch_apply), color = orange)
                }
            },
            dismissButton = {
                TextButton(onClick = onDismiss) {
                    Text(text = stringResource(id = R.string.tch_cancel), color = orange)
                }
            }
        ) {
            DatePicker(state = datePickerState)
        }
    }
}
