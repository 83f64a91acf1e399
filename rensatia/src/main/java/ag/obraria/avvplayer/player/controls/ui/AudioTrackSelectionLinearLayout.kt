/*
 * Adapts audio track selection to a LinearLayout. Every state change and track update is forwarded
 * to a TrackSelectionLinearLayoutHelper that is built from the same constructor arguments, so the
 * layout work lives in the helper.
 */
package ag.obraria.avvplayer.player.controls.ui

import ag.obraria.avvplayer.player.skin.Skin
import ag.obraria.avvplayer.player.tracks.AVVTrack

import android.view.View
import android.widget.LinearLayout

class AudioTrackSelectionLinearLayout(
    linearLayout: LinearLayout,
    skin: Skin?,
    titleView: View?,
    textViewResource: Int
) : AudioTrackSelection<LinearLayout>(linearLayout, skin) {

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
     * The inherited listener is read at each update, so a listener assigned after construction
     * still reaches the helper.
     */
    override fun onUpdateTracks(trackList: List<AVVTrack>) {
        helper.onUpdateTracks(trackList, listener)
    }
}
