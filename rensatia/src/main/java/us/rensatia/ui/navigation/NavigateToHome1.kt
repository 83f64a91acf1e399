/*
 * Callable object that sends the wrapped navigator to the home screen on each invoke.
 */
package us.rensatia.ui.navigation

import us.rensatia.presentation.Navigator
import us.rensatia.presentation.TCHNavigationScreen

class NavigateToHome1(private val navigator: Navigator) : () -> Unit {
    override fun invoke(): Unit = navigator.navigate(TCHNavigationScreen.HomeScreen)
}
