/*
 * Holds the presentation dependencies handed in by its creator and, when logging is on, starts
 * Timber output as it is built.
 */
package us.rensatia.presentation

import androidx.lifecycle.ViewModelProvider

import kotlinx.coroutines.flow.MutableSharedFlow

import timber.log.Timber

import us.rensatia.core.Action

class TCHPresentationImpl(
    override val viewModelFactory: ViewModelProvider.Factory,
    override val navigator: TCHNavigator,
    override val actions: MutableSharedFlow<Action>,
    override val logging: Boolean
) : TCHPresentation {
    init {
        // Timber keeps every planted tree, so building a second instance with logging on
        // duplicates each log line.
        if (logging) Timber.plant(Timber.DebugTree())
    }
}
