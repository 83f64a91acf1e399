/*
 * An error state that wraps an AVVError and has its restore handle attached after construction.
 * The handle sits in a private nullable field behind a non-null getter, so setRestorePlayer has to
 * run before restorePlayer is read.
 */
package ag.obraria.avvplayer.player.states

import ag.obraria.avvplayer.player.error.AVVError
import ag.obraria.avvplayer.player.error.AVVRestorePlayer

/**
 * An error state. The player gives it a restore handle before observers see it, so an error view
 * can offer to restart playback.
 */
class StateError(val error: AVVError) : AVVPlayerState {

    /**
     * Null until setRestorePlayer runs; a second call replaces the earlier handle.
     */
    private var restore: AVVRestorePlayer? = null

    /**
     * Throws if read before the player has set it.
     */
    val restorePlayer: AVVRestorePlayer
        get() = restore ?: throw IllegalStateException("StateError has no restore handle yet")

    fun setRestorePlayer(restorePlayer: AVVRestorePlayer) {
        restore = restorePlayer
    }

    /**
     * Joins code and description with a space, so code 42 with description "timeout" gives
     * "StateError: 42 timeout".
     */
    override fun message(): String {
        return "StateError: ${error.internalErrorCode} ${error.technicalDescription}"
    }
}
