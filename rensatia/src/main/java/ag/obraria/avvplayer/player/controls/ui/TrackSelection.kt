package ag.obraria.avvplayer.player.controls.ui

import ag.obraria.avvplayer.player.controls.listeners.TrackSelectionListener
import ag.obraria.avvplayer.player.skin.Skin
import ag.obraria.avvplayer.player.tracks.AVVTrack

import android.view.ViewGroup

/**
 * Abstract class for track selection building block functionality.
 * If you need a custom implementation of this, make sure to extend it.
 *
 * @param T Subtype of [ViewGroup] used as a parent view for track selection options.
 * @property skin A styling configuration
 */
abstract class TrackSelection<out T : ViewGroup>(buttonContainer: T, val skin: Skin?) :
	PlayerControlElement<T, TrackSelectionListener>(buttonContainer) {

	/**
	 * This method gets called when a new set of tracks is made available by the player.
	 */
	abstract fun onUpdateTracks(trackList: List<AVVTrack>)
}
