package us.rensatia.ui.compose.schedule

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import us.rensatia.presentation.viewmodels.schedule.ScheduleTabsContainerViewModel
import us.rensatia.ui.elements.custom.RoundedBorderText

/**
 * Lazy list item showing the selected date as a clickable bordered label that opens the date
 * picker.
 */
private class DateSelectorItem(
    private val isTablet: Boolean,
    private val viewModel: ScheduleTabsContainerViewModel,
    private val isDateSelected: MutableState<Boolean>,
    private val todayDate: MutableState<String>,
    private val showDatePicker: MutableState<Boolean>
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override operator fun invoke(itemScope: LazyItemScope) {
        // Tablets get a fixed 380dp width; phones stretch to the full row.
        val modifier = if (isTablet) {
            Modifier.width(380.dp)
        } else {
            Modifier.fillMaxWidth()
        }

        // The "select date" title is used only when a date was picked and it differs from today;
        // otherwise the today title is shown, still followed by the selected date.
        val stringToDisplay = if (readIsDateSelected(isDateSelected) &&
            viewModel.selectedDateToShow != readTodayDate(todayDate)
        ) {
            viewModel.selectDateTitle + " " + viewModel.selectedDateToShow
        } else {
            viewModel.todayFilterDateTitle + " " + viewModel.selectedDateToShow
        }

        RoundedBorderText(
            text = stringToDisplay,
            modifier = modifier,
            onClickLambda = remember { ShowDatePickerLambda(showDatePicker) },
            isTablet = isTablet
        )

    }
}
