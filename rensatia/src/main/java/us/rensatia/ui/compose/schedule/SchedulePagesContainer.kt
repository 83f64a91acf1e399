/*
 * Shows the schedule screen's tab layout across all available space. It collects two state flows
 * from the view model, asks the view model once to load its contents, and draws the layout only
 * once the tabs value is non-empty, passing it tabsList and the active tab.
 */
package us.rensatia.ui.compose.schedule

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import us.rensatia.presentation.viewmodels.schedule.ScheduleTabsContainerViewModel
import us.rensatia.ui.elements.tablayout.TCHTabLayout

@Composable
fun SchedulePagesContainer(
    viewModel: ScheduleTabsContainerViewModel
) {
    val tabs by viewModel.tabs.collectAsState()
    val tabsList by viewModel.tabsList.collectAsState()

    // Keyed on Unit, so loading starts once on entering composition, not on every recomposition.
    LaunchedEffect(Unit) {
        viewModel.loadContents()
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // While tabs is empty the Box draws nothing.
        if (tabs.isNotEmpty()) {
            TCHTabLayout(
                modifier = Modifier.fillMaxSize(),
                tabsList,
                tabColor = Color.Transparent,
                tabIndicatorColor = Color.Transparent,
                selectedTabColor = Color.Transparent,
                unselectedContentColor = Color.Transparent,
                viewModel.activeTab
            )
        }
    }
}
