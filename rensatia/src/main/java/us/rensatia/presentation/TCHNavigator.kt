package us.rensatia.presentation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavHostController

/**
 * Matches the default key of Navigator.saveData and restoreData, so data saved without a key is
 * found without one.
 */
private const val DefaultKey = "nav_data"

/**
 * Navigator over the NavHostController that the main activity hands over.
 */
class TCHNavigator : Navigator {
    private var controller: NavHostController? = null
    private val data = mutableMapOf<String, Any>()

    override val navController: NavHostController
        get() = controller!!

    override fun setController(navController: NavHostController) {
        controller = navController
    }

    /**
     * Home clears the back stack; any other screen replaces what lies above home, as the bottom bar's
     * tabs do.
     */
    override fun navigate(destination: TCHNavigationScreen) {
        navController.navigate(destination.route) {
            if (destination == TCHNavigationScreen.HomeScreen) {
                popUpTo(navController.graph.id) { inclusive = true }
            } else {
                popUpTo(TCHNavigationScreen.HomeScreen.route)
            }
            launchSingleTop = true
        }
    }

    /**
     * With addToBackStack the screen opens on top of the current one, which Back returns to.
     */
    fun navigate(destination: TCHNavigationScreen, addToBackStack: Boolean = false, popTo: TCHNavigationScreen? = null) {
        if (popTo != null) {
            navController.navigate(destination.route) { popUpTo(popTo.route) }
        } else if (addToBackStack) {
            navController.navigate(destination.route) { launchSingleTop = true }
        } else {
            navigate(destination)
        }
    }

    /**
     * Opens [to] on top of [from], which Back returns to.
     */
    override fun navigate(to: TCHNavigationScreen, from: TCHNavigationScreen) {
        navController.navigate(to.route) {
            popUpTo(from.route)
            launchSingleTop = true
        }
    }

    override fun popBackStack() {
        navController.popBackStack()
    }

    override fun popBackStack(destination: TCHNavigationScreen) {
        navController.popBackStack(destination.route, false)
    }

    override fun clear() {
        controller = null
    }

    override fun <T : Parcelable> saveData(data: T, key: String) {
        this.data[key] = data
    }

    override fun saveDataBundle(dataMap: Bundle, key: String) {
        data[key] = dataMap
    }

    /** Data is handed over once: what a restore returns is removed. */
    @Suppress("UNCHECKED_CAST")
    override fun <T : Parcelable> restoreData(key: String): T? = data.remove(key) as? T

    override fun restoreDataBundle(key: String): Bundle? = data.remove(key) as? Bundle
}
