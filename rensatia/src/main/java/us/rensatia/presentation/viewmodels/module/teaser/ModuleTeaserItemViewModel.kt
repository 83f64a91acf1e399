/*
 * Holds one teaser image URL as read-only Compose state, fixed at construction.
 */
package us.rensatia.presentation.viewmodels.module.teaser

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

class ModuleTeaserItemViewModel(imageUrl: String) : ViewModel() {
    val imageUrl by mutableStateOf(imageUrl)
}
