/*
 * Extension helpers for Context and View. They reach the application as TCHApp, read a tablet flag
 * from resources to choose a sensor-driven orientation, switch view visibility and unwrap a
 * wrapped context down to its Activity.
 */
package us.rensatia

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ActivityInfo
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

fun Context.getApp(): TCHApp {
    // A safe cast with an elvis throw gives a clear message instead of a ClassCastException when
    // the application is another type.
    return applicationContext as? TCHApp
        ?: throw RuntimeException("Application must implement TCHApp")
}

fun Context.isTablet(): Boolean {
    return resources.getBoolean(R.bool.isTablet)
}

/**
 * Tablets get sensor landscape and all other devices get sensor portrait. The default reads the
 * resource flag, but callers that already know it can pass it in.
 */
fun Context.getInitialScreenOrientation(isTablet: Boolean = isTablet()): Int {
    return if (isTablet) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
}

fun View.setGone() { visibility = View.GONE  }
fun View.setVisible() { visibility = View.VISIBLE  }
fun View.setInvisible() { visibility = View.INVISIBLE  }

@Composable
fun getComposeApp() = LocalContext.current.getApp()

fun Context.findActivity(): Activity {
    var context = this
    // Walks baseContext links until an Activity appears. Reaching a context that is not a
    // ContextWrapper ends the loop and throws.
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    throw IllegalStateException("Activity not found")
}
