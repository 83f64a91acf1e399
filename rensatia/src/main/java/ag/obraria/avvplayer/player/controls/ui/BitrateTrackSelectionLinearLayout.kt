/*
 * Is the bitrate counterpart of the LinearLayout track selection. Its three callbacks delegate
 * unchanged to a TrackSelectionLinearLayoutHelper, so the title view, text resource and layout
 * handling are all managed there.
 */
package ag.obraria.avvplayer.player.controls.ui

import ag.obraria.avvplayer.player.skin.Skin
import ag.obraria.avvplayer.player.tracks.AVVTrack

import android.view.View
import android.widget.LinearLayout

/**
 * Implementation of the [TrackSelectionLinearLayoutHelper] for the bitrate track selection.
 */
class BitrateTrackSelectionLinearLayout(
    linearLayout: LinearLayout,
    skin: Skin?,
    titleView: View?,
    textViewResource: Int
) : BitrateTrackSelection<LinearLayout>(linearLayout, skin) {

    /**
     * Created once per instance from the constructor arguments. It is public, so callers can reach
     * the helper directly.
     */
    val helper = TrackSelectionLinearLayoutHelper(
        linearLayout,
        skin,
        titleView,
        textViewResource
    )

    override fun onStateDisabled() {
        helper.onStateDisabled()
    }

    override fun onStateEnabled() {
        helper.onStateEnabled()
    }

    /**
     * The listener is read on each update, so one assigned later is still handed to the helper.
     */
    override fun onUpdateTracks(trackList: List<AVVTrack>) {
        helper.onUpdateTracks(trackList, listener)
    }
}
