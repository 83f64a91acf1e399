/*
 * Activity lifecycle hooks that media components implement to react to resume, pause and destroy.
 */
package ag.obraria.avvplayer.player.mediasession

/**
 * The activity lifecycle events the player forwards to its media session and controllers.
 */
interface ActivityLifeCycleCallbacks {
    fun onActivityResumed()

    fun onActivityPaused()

    fun onActivityDestroyed()
}
