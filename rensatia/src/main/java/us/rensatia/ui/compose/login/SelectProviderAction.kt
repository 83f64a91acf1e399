/*
 * Function object that marks one Mvpd as the selected provider in shared Compose state, then
 * passes its id to the view model's access enabler.
 */
package us.rensatia.ui.compose.login

import androidx.compose.runtime.MutableState

import com.adobe.adobepass.accessenabler.models.Mvpd

import us.rensatia.presentation.viewmodels.register.TCHMvpdViewModel

class SelectProviderAction(
    private val mvpd: Mvpd,
    private val mvpdViewModel: TCHMvpdViewModel,
    private val selectedProvider: MutableState<Mvpd?>
) : () -> Unit {
    override fun invoke() {
        selectedProvider.value = mvpd
        // Reads back the state just set; the whole call, argument included, is skipped when
        // accessEnabler is null.
        mvpdViewModel.accessEnabler?.setSelectedProvider(
            selectedProvider.value?.id
        )
    }
}
