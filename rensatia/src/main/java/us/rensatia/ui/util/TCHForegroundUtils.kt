/*
 * Tracks whether any of the app's activities is showing by watching activity lifecycle callbacks,
 * and tells registered listeners when that changes. A resume marks the app foreground at once and
 * cancels any pending background check. A pause posts a check on the main looper that runs 500 ms
 * later and reports background only if nothing has resumed since. Moving between activities, where
 * one pauses and another resumes within that delay, therefore raises no event. Listeners are kept
 * in a copy-on-write list, and a listener that throws is logged while the others are still called.
 */
package us.rensatia.ui.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList
import timber.log.Timber

class TCHForegroundUtils : Application.ActivityLifecycleCallbacks {
    private val handler = Handler(Looper.getMainLooper())
    private val listeners = CopyOnWriteArrayList<AppVisibilityListener>()
    /**
     * Starts false, so the first resume after launch reports foreground.
     */
    private var foreground = false
    private var paused = true
    private var check: Runnable? = null

    override fun onActivityResumed(p0: Activity) {
        paused = false
        // On a cold start foreground is false, so listeners get onBecameForeground. A resume
        // within 500 ms of a pause finds foreground still true and only logs.
        val wasBackground = !foreground
        foreground = true
        if (check != null && check != null) {
            // Cancelling the pending check stops an earlier pause from later reporting background.
            handler.removeCallbacks(check!!)
        }
        if (wasBackground) {
            Timber.i("Foreground", "went foreground")
            for (l in listeners) {
                try {
                    l.onBecameForeground()
                } catch (exc: Exception) {
                    Timber.e("Foreground", "Unhappy listener ${exc.message}")
                }
            }
        } else {
            Timber.i("Foreground", "still foreground")
        }
    }

    override fun onActivityPaused(p0: Activity) {
        paused = true
        // Drops the earlier pending check, so only the latest pause decides.
        check?.let { handler.removeCallbacks(it) };
        // Only report background if no activity resumes within the delay
        check = Runnable {
            // Both flags are read when the runnable runs, not when it is posted. A resume in
            // between sets paused to false, and no report is made.
            if (foreground && paused) {
                foreground = false
                Timber.i("Background", "went background")
                for (l in listeners) {
                    try {
                        l.onBecameBackground()
                    } catch (exc: Exception) {
                        Timber.e("Foreground", "Unhappy listener ${exc.message}")
                    }
                }
            } else {
                Timber.i("Background", "still foreground")
            }
        }
        handler.postDelayed(check!!, 500)
    }

    override fun onActivityCreated(p0: Activity, p1: Bundle?) {
    }

    override fun onActivityStarted(p0: Activity) {
    }

    override fun onActivityStopped(p0: Activity) {
    }

    override fun onActivitySaveInstanceState(p0: Activity, p1: Bundle) {
    }

    override fun onActivityDestroyed(p0: Activity) {
    }

    fun addListener(listener: AppVisibilityListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: AppVisibilityListener) {
        listeners.remove(listener)
    }

    /**
     * Registers a shared instance for activity lifecycle callbacks.
     * Call this yourself from your Application's onCreate; it isn't
     * initialized here.
     */
    fun init(app: Application) {
        // Only the first call creates and registers an instance. Later calls do nothing, so one
        // callback stays registered.
        if (instance == null) {
            instance = TCHForegroundUtils()
            app.registerActivityLifecycleCallbacks(instance)
        }
    }

    interface AppVisibilityListener {
        fun onBecameForeground()
        fun onBecameBackground()
    }

    companion object {
        /**
         * Null until init is called.
         */
        var instance: TCHForegroundUtils? = null
    }
}
