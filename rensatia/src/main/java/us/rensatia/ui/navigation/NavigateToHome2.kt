/*
 * Identical callable to NavigateToHome1: each invoke navigates the wrapped navigator home.
 */
package us.rensatia.ui.navigation

import us.rensatia.presentation.Navigator
import us.rensatia.presentation.TCHNavigationScreen

class NavigateToHome2(private val navigator: Navigator) : () -> Unit {
    override fun invoke(): Unit = navigator.navigate(TCHNavigationScreen.HomeScreen)
}
