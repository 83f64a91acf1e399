package ag.obraria.avvplayer.player.controls.ui

import ag.obraria.avvplayer.player.skin.Skin

import android.view.ViewGroup

/**
 * Abstract class for subtitle track selection building block core functionality.
 * If you need a custom implementation of this, make sure to extend it.
 *
 * @param T Subtype of [ViewGroup] used as a parent view for track selection options.
 * @param skin A styling configuration
 */
abstract class SubTitleTrackSelection<out T : ViewGroup>(buttonContainer: T, skin: Skin?) :
	TrackSelection<T>(buttonContainer, skin)
