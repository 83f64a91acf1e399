/*
 * Observes player states and keeps a resume position per media in PlayPositionPrefs. A pause
 * stores the session's current restore position under mediaId, and the end of the media removes
 * it. mediaId and enabled are read on every state change, so both must be set before states
 * arrive.
 */
package ag.obraria.avvplayer.player.playbackoptions

import ag.obraria.avvplayer.player.mediasession.AVVMediaSession
import ag.obraria.avvplayer.player.mediasession.MediaPlaybackState
import ag.obraria.avvplayer.player.states.AVVPlayerState
import ag.obraria.avvplayer.player.states.AVVStateObserver

import android.content.Context

/**
 * Saves where the user stopped watching, so the next start can offer to resume there: the
 * position is stored when playback pauses and dropped once the media has ended.
 */
internal class PlayPositionTracker(
    private val context: Context,
    private val mediaSession: AVVMediaSession
) : AVVStateObserver {

    /**
     * The media the positions are stored for; set from the config.
     */
    var mediaId: Int = 0

    /**
     * Set from the config's trackProgress flag; nothing is saved while false.
     */
    var enabled: Boolean = false

    override fun onStateChanged(state: AVVPlayerState) {
        if (!enabled) {
            return
        }
        // Every other state is ignored, so playback that stops without a pause saves nothing new.
        when (state) {
            MediaPlaybackState.PAUSED -> {
                PlayPositionPrefs.save(context, mediaId, mediaSession.getRestorePosition())
            }
            MediaPlaybackState.ENDED -> {
                PlayPositionPrefs.delete(context, mediaId)
            }
        }
    }
}
