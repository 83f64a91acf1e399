package us.rensatia

import android.content.Context

/**
 * The application as TCHApp, like getApp(); a file of its own, as its getter has getApp's JVM
 * signature.
 */
val Context.app: TCHApp
    get() = getApp()
