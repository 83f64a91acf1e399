/*
 * Wraps an AVVRestorablePlayer so an error view can restart it without holding the player itself;
 * both methods read the restore position at the moment they are called.
 */
package ag.obraria.avvplayer.player.error

import ag.obraria.avvplayer.streamurlproviding.AVVStreamUrlProviderResult

/**
 * The handle an error view gets to restart playback.
 */
class AVVRestorePlayer(private val restorablePlayer: AVVRestorablePlayer) {

    /**
     * Restarts the main stream where playback stopped.
     */
    fun restore() {
        restorablePlayer.restorePlayer(
            restorablePlayer.getRestorePosition(),
            AVVStreamUrlProviderResult.Type.Main
        )
    }

    /**
     * Restarts where playback stopped with the backup stream; without one the main stream is
     * used.
     */
    fun restoreWithBackupStream() {
        // Only the stream type differs from restore; any fallback from a missing backup to the
        // main stream happens inside restorePlayer.
        restorablePlayer.restorePlayer(
            restorablePlayer.getRestorePosition(),
            AVVStreamUrlProviderResult.Type.Backup
        )
    }
}
