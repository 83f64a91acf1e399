/*
 * Shows one content box module, driven by a single ModuleContentBoxContainerViewModel: a
 * scrollable tab row, the selected tab's items in a grid, a loading area and a show-more button,
 * stacked in one column. TabsRow starts the first load with loadContents. It selects index 0 once
 * tabs arrive, and each new selected index calls loadTabContents for that tab. Contents builds one
 * item per entry in the view model's contents, or shows the no-content title when the list is
 * empty and nothing is loading. ShowMoreButton asks for the next page with loadMoreContents. Items
 * send their actions out through the shared actions flow.
 */
package us.rensatia.ui.compose.module.contentbox

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Tab
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import ott.api.utils.get
import us.rensatia.isTablet
import us.rensatia.core.Action
import us.rensatia.presentation.viewmodels.module.contentbox.ModuleContentBoxContainerViewModel
import us.rensatia.ui.appearance.colors.backgroundBlack
import us.rensatia.ui.appearance.colors.black
import us.rensatia.ui.appearance.colors.fontsGray
import us.rensatia.ui.appearance.colors.gray
import us.rensatia.ui.appearance.colors.orange
import us.rensatia.ui.appearance.colors.white
import us.rensatia.ui.elements.LoadingScreen
import us.rensatia.ui.elements.TCHScrollableTabRow
import us.rensatia.ui.elements.tabIndicatorOffset
import us.rensatia.ui.elements.custom.VerticalGrid

@Composable
fun ModuleContentBoxContainer(viewModel: ModuleContentBoxContainerViewModel, actions: MutableSharedFlow<Action>) {
    // The loading area sits below the contents, so a page loaded by the button shows its spinner
    // under the items already listed.
    Column (modifier = Modifier.fillMaxWidth()) {
        TabsRow(viewModel)
        Contents(viewModel, actions)
        LoadingScreen(viewModel.isLoading, Modifier
            .fillMaxWidth()
            .height(100.dp))
        ShowMoreButton(viewModel)
    }
}

@Composable
private fun TabsRow(viewModel: ModuleContentBoxContainerViewModel) {
    // -1 means no tab is selected yet. The index effect and the indicator check for it, so nothing
    // indexes an empty tab list before tabs load.
    val tabIndex = remember {
        mutableStateOf(-1)
    }
    // remember has no key, so this holds the tabs object read from the first viewModel passed in,
    // even if a different viewModel is passed later.
    val tabs = remember {
        viewModel.tabs
    }
    // Keyed on Unit, so the initial load runs once each time this composable enters composition.
    LaunchedEffect(Unit) {
        viewModel.loadContents()
    }
    // Select the first tab once tabs are available
    LaunchedEffect(tabs.value) {
        // Any change to a non-empty tab list selects index 0 again. For example, if index 2 is
        // selected and three new tabs arrive, the selection goes back to 0. If 0 was already
        // selected, the value does not change and the effect below does not run again.
        if (tabs.value.isNotEmpty()) tabIndex.value = 0
    }
    // Keyed on the selected index, so the tab's contents load again only when the index changes,
    // not when the same tab is tapped again.
    LaunchedEffect(tabIndex.value) {
        if (tabIndex.value >= 0) {
            val tab = tabs.value[tabIndex.value]
            viewModel.loadTabContents(tab)
        }
    }
    if (tabs.value.isNotEmpty()) {
        TCHScrollableTabRow(
            selectedTabIndex = tabIndex.value,
            tabs = {
                tabs.value.forEachIndexed { index, tab ->
                    val onClick = remember(index) { { tabIndex.value = index } }
                    // The selected tab gets bold text, white text and the orange indicator below.
                    val selected = tabIndex.value == index

                    Tab(selected = selected,
                        onClick = onClick,
                        modifier = Modifier.padding(0.dp),
                        text = {
                            val weight = if (tabIndex.value == index) FontWeight.Bold else FontWeight.Normal
                            val color = if (tabIndex.value == index) {
                                Color.White
                            } else {
                                Color(0xFFA7A9A5)
                            }

                            val translation = tab.translations.get()
                            val title = translation?.title ?: ""

                            Text(
                                text = title,
                                style = TextStyle(
                                    color = color,
                                    fontSize = 14.sp,
                                    fontWeight = weight,
                                    textAlign = TextAlign.Center,
                                    lineHeight = 14.sp,
                                ),
                            )
                        }
                    )
                }
            },
            indicator = { tabPositions ->
                if (tabIndex.value >= 0) {
                    // The same index picks the indicator's position from tabPositions, so the
                    // indicator follows the selected tab.
                    TabRowDefaults.Indicator(
                        Modifier.tabIndicatorOffset(
                            tabPositions[tabIndex.value]
                        ), height = 2.dp, color = orange
                    )
                }
            },
            containerColor = black,
            edgePadding = 0.dp,
            minTabWidth = 0.dp,
        )
    }
}

@Composable
private fun Contents(viewModel: ModuleContentBoxContainerViewModel, actions: MutableSharedFlow<Action>) {
    // As with tabs, this holds the first viewModel's contents object for the life of this
    // composable.
    val contents = remember { viewModel.contents }
    // The list is rebuilt on every composition. Each lambda creates its item's view model through
    // createContentItemViewModel when that lambda is composed.
    val composables = mutableListOf<@Composable () -> Unit>()

    if (contents.value.isNotEmpty()) {
        // Loading is cleared by the view model when its load ends, so the spinner stays and the
        // show-more button stays hidden while more contents load.
        contents.value.forEach { content ->
            composables.add {
                ModuleContentBoxItem(viewModel.createContentItemViewModel(content), actions)
            }
        }
        val context = LocalContext.current
        // Tablets get four items per row; other devices get one item per row.
        val columns = if (context.isTablet()) 4 else 1

        VerticalGrid(itemsPerRow = columns, composables)
    } else {
        // The no-content message waits until loading ends, so the first load shows only the
        // loading area and not a premature "no content" message.
        if (!viewModel.isLoading) {
            Text(text = viewModel.noContentAvailableTitle,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 24.dp, top = 32.dp, end = 24.dp),
                color = white,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

@Composable
fun ShowMoreButton(viewModel: ModuleContentBoxContainerViewModel) {
    // Coroutines from this scope are cancelled when the button leaves composition, and that
    // includes a load-more that is still running.
    val coroutineScope = rememberCoroutineScope()

    // The button is hidden while loading, so it stays out of view until the view model clears
    // isLoading.
    if (viewModel.showMoreButton && !viewModel.isLoading) {
        Button(
            onClick = {
                coroutineScope.launch {
                    viewModel.loadMoreContents()
                }
            },
            modifier = Modifier
                .padding(horizontal = 12.dp, vertical = 8.dp),
            shape = CircleShape,
            border = BorderStroke(1.dp, gray),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = backgroundBlack
            )
        ) {
            Row(verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(text = viewModel.showMoreButtonTitle,
                    color = fontsGray,
                    style = MaterialTheme.typography.bodySmall.copy(fontSize = 18.sp)
                )
            }
        }
    }
}
