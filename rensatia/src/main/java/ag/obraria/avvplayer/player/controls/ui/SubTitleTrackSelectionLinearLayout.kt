package ag.obraria.avvplayer.player.controls.ui

import ag.obraria.avvplayer.player.skin.Skin
import ag.obraria.avvplayer.player.tracks.AVVTrack

import android.view.View
import android.widget.LinearLayout

/**
 * Implementation of a subtitle track selection building block using basic Android [LinearLayout] as parent view.
 *
 * @param linearLayout To implement [LinearLayout].
 * @param skin A styling configuration
 * @param titleView Optional title view, shown and hidden together with the track list.
 * @param textViewResource Layout resource inflated for each track.
 */
class SubTitleTrackSelectionLinearLayout(
	linearLayout: LinearLayout,
	skin: Skin?,
	titleView: View?,
	textViewResource: Int,
) : SubTitleTrackSelection<LinearLayout>(linearLayout, skin) {

	/**
	 * All behaviour is delegated, so the title view and track list are handled in one place.
	 */
	val helper = TrackSelectionLinearLayoutHelper(
		linearLayout, skin, titleView, textViewResource
	)

	override fun onStateDisabled() {
		helper.onStateDisabled()
	}

	override fun onStateEnabled() {
		helper.onStateEnabled()
	}

	/**
	 * The current listener is passed on each update, so rows made earlier keep the listener from
	 * their own update.
	 */
	override fun onUpdateTracks(trackList: List<AVVTrack>) {
		helper.onUpdateTracks(trackList, listener)
	}
}
