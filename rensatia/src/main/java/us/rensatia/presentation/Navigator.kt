package us.rensatia.presentation

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavHostController

interface Navigator {
    val navController: NavHostController

    /**
     * The controller is supplied after construction, so navController is only usable once this has
     * been called.
     */
    fun setController(navController: NavHostController)

    fun navigate(destination: TCHNavigationScreen)

    /**
     * Takes both ends of the move so an implementation can act on the screen being left as well as
     * the target.
     */
    fun navigate(to: TCHNavigationScreen, from: TCHNavigationScreen)

    fun popBackStack()

    fun popBackStack(destination: TCHNavigationScreen)

    fun clear()

    /**
     * Save data to be passed between navigation screens
     */
    fun <T : Parcelable> saveData(data: T, key: String = "nav_data")

    /**
     * Save data Bundle to be passed between navigation screens
     */
    fun saveDataBundle(dataMap: Bundle, key: String)

    /**
     * Restore data from previous navigation screen
     */
    fun <T : Parcelable> restoreData(key: String = "nav_data"): T?

    /**
     * Restore data Bundle from previous navigation screen
     */
    fun restoreDataBundle(key: String): Bundle?
}
