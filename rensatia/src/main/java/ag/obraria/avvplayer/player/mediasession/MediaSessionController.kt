/*
 * Contract for one playback target that combines media commands with activity lifecycle hooks. The
 * order of use is prepare, then waiting for the prepared listener before commands are sent, then
 * setActive to choose it, and finally release, after which it is not used.
 */
package ag.obraria.avvplayer.player.mediasession

/**
 * Plays the session's media on one target, the local ExoPlayer or a cast device. The media
 * session keeps several but makes only one active; only the active one receives commands and
 * has its progress and states passed on.
 */
interface MediaSessionController : MediaControllable, ActivityLifeCycleCallbacks {

    val type: MediaSessionControllerType

    /**
     * Receives this controller's progress, tracks and states.
     */
    val mediaSessionControllerListener: MediaSessionControllerListener

    val isPrepared: Boolean

    val isActive: Boolean

    fun setActive(isActive: Boolean)

    /**
     * Loads the media; listener is told when the controller can take commands.
     */
    fun prepare(listener: MediaSessionControllerPreparedListener)

    /**
     * Stops playback and lets go of the target; the controller is not used again.
     */
    fun release()
}
