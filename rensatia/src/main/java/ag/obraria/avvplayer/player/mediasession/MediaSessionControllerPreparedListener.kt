/*
 * Callback that passes back the controller that finished preparing, so one listener can serve
 * several controllers.
 */
package ag.obraria.avvplayer.player.mediasession

/**
 * Told once a controller has its media loaded and can take commands.
 */
interface MediaSessionControllerPreparedListener {
    fun onMediaSessionControllerPrepared(controller: MediaSessionController)
}
