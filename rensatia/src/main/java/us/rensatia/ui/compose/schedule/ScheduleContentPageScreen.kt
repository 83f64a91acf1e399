/*
 * Shows a schedule content page and the placeholder skeletons used while schedule rows load.
 * ScheduleContentPageScreen asks its view model for the page and its modules whenever pageId
 * changes, and logs a screen view once the page is known and the screen is resumed. It draws each
 * "page-tab" module through its own tabs-container view model, with an error box as fallback, and
 * lays a faint loading overlay on top while modules load. The shimmer composables only draw
 * fixed-size grey and blue bars with a shimmer modifier, and hold no state.
 */
package us.rensatia.ui.compose.schedule

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import ott.api.entities.module.OTTModule
import us.rensatia.presentation.analytics.TCHAnalytics
import us.rensatia.presentation.viewmodels.contentpage.TCHScheduleContentPageViewModel
import us.rensatia.presentation.viewmodels.schedule.ScheduleTabsContainerViewModel
import us.rensatia.ui.appearance.colors.backgroundBlue
import us.rensatia.ui.appearance.colors.blue
import us.rensatia.ui.appearance.colors.gray
import us.rensatia.ui.appearance.colors.whiteAlpha80
import us.rensatia.ui.elements.LoadingScreen
import us.rensatia.ui.util.rememberLifecycleEvent
import us.rensatia.ui.util.shimmerBackground

@Composable
fun ScheduleContentPageScreen(viewModel: TCHScheduleContentPageViewModel, pageId: Int) {
    val context = LocalContext.current
    // Keyed on pageId, so modules load once per page and reload when a different pageId arrives.
    LaunchedEffect(pageId) {
        viewModel.loadModules(pageId)
    }
    // Runs in its own coroutine, also keyed on pageId, so the page fetch does not wait for
    // loadModules to finish if that call suspends.
    LaunchedEffect(pageId) {
        viewModel.loadPage(pageId)
    }
    // Collecting as state recomposes this screen whenever the page flow emits; the value stays
    // null until a page has been set.
    val page = viewModel.page.collectAsState().value
    val event = rememberLifecycleEvent()
    // Keyed on both values, so the log fires in two cases: when the screen resumes with a page
    // already loaded, or when the page arrives while the screen is already resumed. Each later
    // return to ON_RESUME logs again.
    LaunchedEffect(event, page) {
        if (event == Lifecycle.Event.ON_RESUME && page != null) {
            TCHAnalytics(context).logScreenView(page.name)
        }
    }
    Box(modifier = Modifier.fillMaxWidth()){
        // Only modules whose type mapping is "page-tab" draw anything; every other mapping is
        // skipped without any placeholder.
        viewModel.modules.forEach { module ->
            if (module.type.mapping == "page-tab") {
                // The view model is looked up per module. A null result or one of another class
                // falls through to the error box, while a match is smart-cast for
                // SchedulePagesContainer.
                val viewModelState: ViewModel? = viewModel.getModuleViewModel(module, ScheduleTabsContainerViewModel::class.java)
                if (viewModelState != null && viewModelState is ScheduleTabsContainerViewModel) {
                    SchedulePagesContainer(viewModelState)
                } else {
                    ModuleNotFoundError(module)
                }
            }
        }
        // Declared after the modules in the same Box, so the overlay with alpha 0.1 draws over
        // them rather than replacing them.
        if (viewModel.isModulesLoading) {
            LoadingScreen(modifier = Modifier.fillMaxSize(), alpha = 0.1f)
        }
    }
}

@Composable
private fun ModuleNotFoundError(module: OTTModule) {
    // Fixed 200dp light-grey box naming the module and its type, so an unsupported module still
    // takes visible space.
    Box(Modifier.fillMaxWidth().height(200.dp).padding(horizontal = 12.dp).background(Color.LightGray)) {
        Text(text = "Module \"${module.name}\" (${module.type.name}) not supported yet", color = Color.Black)
    }
}


/**
 * Emits its two Spacers straight into the caller's layout with no wrapping container, so the
 * caller's column or row decides how they stack.
 */
@Composable
private fun SearchBarShimmer() {
    Spacer(Modifier.height(50.dp))
    // Padding comes after the 70dp height, so the clipped, bordered bar is 70 - 2×16 = 38dp tall
    // with 16dp of inset on each side.
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(70.dp)
            .padding(16.dp)
            .clip(RoundedCornerShape(20.dp))
            .border(
                width = 1.dp, color = gray, shape = RoundedCornerShape(20.dp)
            )
            .shimmerBackground()
    )
}

@Composable
fun ScheduleItemWithImageShimmer() {
    // Placeholder for a schedule row with a thumbnail. The Box stacks a top divider, the
    // image-and-text row, and a bottom divider.
    Box(modifier = Modifier
        .fillMaxWidth()
        .padding(16.dp)
        .wrapContentHeight()
    ) {

        Spacer(modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(gray)
            .shimmerBackground()
            .align(
                Alignment.TopCenter
            ))

        // Main content
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Thumbnail takes 30% of the row width at a 1.5 width-to-height ratio. For example, a
            // 300dp row gives 90×60dp, and the 8dp vertical padding after the size step leaves a
            // 44dp tall filled area.
            Spacer(modifier = Modifier
                .fillMaxWidth(fraction = 0.3f)
                .aspectRatio(1.5f)
                .padding(vertical = 8.dp)
                .clip(RectangleShape)
                .background(color = backgroundBlue)
                .shimmerBackground())
            // Three stacked bars stand in for title and detail lines: full width, half width, then
            // full width, each 20dp tall.
            Column(
                modifier = Modifier
                    .fillMaxWidth(0.8f)
                    .fillMaxHeight()
                    .padding(8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(20.dp)
                        .shimmerBackground()
                )
                Spacer(Modifier.height(12.dp))
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth(fraction = 0.5f)
                        .height(20.dp)
                        .shimmerBackground()
                )
                Spacer(Modifier.height(5.dp))
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(20.dp)
                        .shimmerBackground()
                )


            }


        }

        // Bottom border
        Spacer(Modifier.height(8.0.dp))
        // Aligned to BottomCenter, so the divider sits on the Box's bottom edge whatever height
        // the row content reaches.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(gray)
                .align(Alignment.BottomCenter)
                .shimmerBackground()
        )

    }
}


@Composable
fun ScheduleItemShimmer() {
    // Placeholder for a schedule row without an image. The column stacks 8+32+8+20+8+20+16 = 112dp
    // of gaps and bars, with a divider laid over its bottom edge.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .wrapContentHeight()
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(Modifier.height(8.dp))
            // Top section with time tag and program name
            Row(
                horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.Start),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Time-tag placeholder fixed at 80×32dp. The inner Spacer fills it, so its
                // backgroundBlue shimmer covers the blue background.
                Box(
                    modifier = Modifier
                        .width(80.dp)
                        .height(32.dp)
                        .background(blue, RoundedCornerShape(8.dp))
                        .border(width = 1.dp, whiteAlpha80, RoundedCornerShape(5.dp))
                ) {

                    Spacer(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(backgroundBlue)
                            .shimmerBackground()
                    )

                }
                // Name bar, vertically centred against the 32dp tag, with a 16dp gap set by the
                // Row arrangement.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth(0.5f)
                        .height(20.dp)
                        .shimmerBackground()
                )
            }

            Spacer(Modifier.height(8.dp))

            Spacer(
                modifier = Modifier
                    .fillMaxWidth(0.5f)
                    .height(20.dp)
                    .shimmerBackground()
            )


            Spacer(Modifier.height(8.dp))

            Spacer(
                modifier = Modifier
                    .fillMaxWidth(0.8f)
                    .height(20.dp)
                    .shimmerBackground()
            )
            // A 16dp trailing gap keeps the bottom-aligned divider clear of the last bar.
            Spacer(Modifier.height(16.dp))


        }

        // Bottom border
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(gray)
                .shimmerBackground()
                .align(Alignment.BottomCenter)
        )
    }
}
