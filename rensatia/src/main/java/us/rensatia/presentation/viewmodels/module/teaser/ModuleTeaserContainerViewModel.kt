/*
 * Loads up to a configured number of teaser contents for one module as soon as the view model is
 * created, and exposes them as a Compose snapshot list along with a rotation interval. A
 * successful load appends the result's data to items. A failure only prints the stack trace, so
 * the list keeps whatever it already held.
 */
package us.rensatia.presentation.viewmodels.module.teaser

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import ott.api.entities.module.OTTModule
import ott.api.entities.module.OTTModuleContent

import us.rensatia.domain.contentpage.TCHGetModuleContentsUseCase

class ModuleTeaserContainerViewModel(
    private val getModuleContentsUseCase: TCHGetModuleContentsUseCase,
    module: OTTModule,
) : ViewModel() {

    var items: SnapshotStateList<OTTModuleContent> = mutableStateListOf()
    /**
     * The setting is a string: "5000" becomes 5000L, while a missing or non-numeric value becomes
     * 0L.
     */
    val teaserRotationSpeed by mutableLongStateOf(module.settings?.teaserRotationSpeed?.toLongOrNull() ?: 0L)
    /**
     * A missing or non-numeric setting falls back to 10.
     */
    private val maximumTeaserElements: Int = module.settings?.maximumTeaserElements?.toIntOrNull() ?: 10

    /**
     * This runs after the property initializers above, so the parsed limit is already set when the
     * load starts.
     */
    init {
        loadContents(moduleId = module.id)
    }

    private fun loadContents(moduleId: Int) {
        viewModelScope.launch {
            getModuleContentsUseCase(moduleId = moduleId, limit = maximumTeaserElements, page = null)
                .onSuccess { r ->
                    items.addAll(r.data)
                }
                .onFailure {
                    it.printStackTrace()
                }
        }
    }
}
