package ag.obraria.avvplayer.player.controls.listeners

import ag.obraria.avvplayer.player.mediasession.MediaControllable
import ag.obraria.avvplayer.player.tracks.AVVAudioTrack
import ag.obraria.avvplayer.player.tracks.AVVBitrateTrack
import ag.obraria.avvplayer.player.tracks.AVVSubtitleTrack
import ag.obraria.avvplayer.player.tracks.AVVTrack

/**
 * [TrackSelectionListenerImpl] is a [TrackSelectionListener] impl which will trigger playback track changes upon track selection through a [MediaControllable].
 *
 * @param mediaControllable is the [MediaControllable] to trigger track switching through
 */
class TrackSelectionListenerImpl(val mediaControllable: MediaControllable): TrackSelectionListener {

    /**
     * Switches playback track upon track selection through a [MediaControllable].
     * Is able to handle [AVVAudioTrack] , [AVVSubtitleTrack] and [AVVBitrateTrack] selections.
     */
    override fun onTrackSelected(track: AVVTrack) {
        // Order of the checks matters only if one track type extends another; the first match
        // wins.
        if (track is AVVAudioTrack) {
            mediaControllable.switchAudio(track)
        } else if (track is AVVSubtitleTrack) {
            mediaControllable.switchSubtitle(track)
        } else if (track is AVVBitrateTrack) {
            // Any other AVVTrack subtype falls through every branch and is ignored without error.
            mediaControllable.switchVideoQuality(track)
        }
    }
}
