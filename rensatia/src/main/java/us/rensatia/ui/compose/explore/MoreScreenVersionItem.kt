package us.rensatia.ui.compose.explore

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import ott.api.entities.dynamicmenu.OTTDynamicMenuItem
import ott.api.utils.get

// Shows the menu item's title with the {version} and {build} placeholders filled in.
@Composable
internal fun LazyItemScope.MoreScreenVersionItem(
    item: OTTDynamicMenuItem,
    appVersion: MutableState<String>,
    appBuild: MutableState<String>
) {
    // A missing translation or title yields an empty string rather than null, so Version always
    // gets text; a title without placeholders passes through unchanged.
    val txt = item.translations?.get()?.let { translation ->
        var txt = translation.title?.replace("{version}", appVersion.value)
        // Placeholders are filled from the states' current values, so a later change to either
        // state updates the shown text.
        txt = txt?.replace("{build}", appBuild.value)
        txt
    } ?: ""
    Version(txt)
}
