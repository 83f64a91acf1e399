/*
 * Declares an empty ViewModel with no state or behaviour.
 */
package us.rensatia.presentation.viewmodels.main

import androidx.lifecycle.ViewModel

class TCHMainViewModel: ViewModel()
