/*
 * Exposes the view-model factory, navigator, shared action flow and logging switch that the
 * portal's application provides to screens.
 */
package us.rensatia.presentation

import androidx.lifecycle.ViewModelProvider

import kotlinx.coroutines.flow.MutableSharedFlow

import us.rensatia.core.Action

/**
 * Primary interface for the Presentation layer.
 */
interface TCHPresentation {
    val viewModelFactory: ViewModelProvider.Factory
    val navigator: TCHNavigator
    val actions: MutableSharedFlow<Action>
    val logging: Boolean
}
