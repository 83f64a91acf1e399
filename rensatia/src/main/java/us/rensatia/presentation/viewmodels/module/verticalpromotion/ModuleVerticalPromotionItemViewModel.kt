/*
 * Holds the display state for one vertical promotion tile and turns a click on it into navigation
 * or a player-start action. The image URL, title and size are read once from the promotion data
 * into Compose state at construction. showTitle and useRoundedCorner start false and are set by
 * the caller. onItemClick reads the promotion's link settings and branches on the link type. It
 * either navigates through the navigator or emits to the shared action flow, and it does nothing
 * when the settings or the link are missing.
 */
package us.rensatia.presentation.viewmodels.module.verticalpromotion

import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import ott.api.entities.promotion.OTTVerticalPromotion
import ott.api.utils.get
import us.rensatia.core.Action
import us.rensatia.presentation.TCHNavigationScreen
import us.rensatia.presentation.TCHNavigator
import us.rensatia.presentation.action.StartPlayerAction
import us.rensatia.ui.compose.module.verticalpromotion.ModuleVerticalPromotionItemSize

class ModuleVerticalPromotionItemViewModel(
    private val navigator: TCHNavigator,
    private val actions: MutableSharedFlow<Action>,
    size: ModuleVerticalPromotionItemSize,
    val data: OTTVerticalPromotion
) {
    private val imageUrlState = mutableStateOf(data.settings?.image)
    /**
     * When no translation is returned the title falls back to an empty string, so title is never
     * null.
     */
    private val titleState = mutableStateOf(data.translations.get()?.title ?: "")
    private val sizeState = mutableStateOf(size)
    private val showTitleState = mutableStateOf(false)
    private val useRoundedCornerState = mutableStateOf(false)

    val imageUrl get() = imageUrlState.value
    val title get() = titleState.value
    val size get() = sizeState.value
    var showTitle: Boolean
        get() = showTitleState.value
        set(value) {
            showTitleState.value = value
        }
    var useRoundedCorner: Boolean
        get() = useRoundedCornerState.value
        set(value) {
            useRoundedCornerState.value = value
        }

    fun onItemClick() {
        val settings = data.settings ?: return
        val link = settings.link ?: return
        // Only the first matching branch runs, so an unknown type whose value is not "schedule"
        // does nothing.
        if(link.type == "tournaments_page"){
            // A value that does not parse as an integer, for example "abc", is ignored without
            // navigating.
            link.value?.toIntOrNull()?.also {
                navigator.navigate(TCHNavigationScreen.TournamentDetailsScreen(it))
            }
        }else if(link.type == "content"){
            link.value?.toIntOrNull()?.also {
                // emit can suspend, so it runs in a coroutine launched in a new MainScope instead
                // of being called directly.
                MainScope().launch {
                    actions.emit(StartPlayerAction(it))
                }
            }
        } else if(link.type == "internal"){
            val id = link.pageId ?: return
            navigator.navigate(TCHNavigationScreen.ContentPage(id, false), true)
        }else if(link.type == "schedule_page" || link.value == "schedule"){
            // Without a page id a fixed schedule page is opened
            navigator.navigate(TCHNavigationScreen.ScheduleContentPage(link.pageId ?: 18469))
        }
    }

}
