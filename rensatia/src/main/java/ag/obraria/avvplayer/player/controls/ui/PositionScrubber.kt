package ag.obraria.avvplayer.player.controls.ui

import ag.obraria.avvplayer.player.controls.listeners.ScrubberInteractionListener
import ag.obraria.avvplayer.player.skin.Skin

import android.view.View

/**
 * Abstract class for position scrubber core functionality.
 * If you need a custom implementation of this, make sure to extend it.
 *
 * @param T The Android view implementation
 * @property skin A styling configuration
 * @property allowUpdates Defines if the position update from player should be used as the scrubber's current scrubber position.
 * Set this to false to override the value.
 */
abstract class PositionScrubber<out T : View>(
	view: T, val skin: Skin?
) : PlayerControlElement<T, ScrubberInteractionListener>(view) {

	/**
	 * Only stored here; callers must check it, so a user drag is not overwritten by player
	 * updates.
	 */
	var allowUpdates: Boolean = true

	/**
	 * Update the scrubber position.
	 *
	 * @param positionMs Current time position in milliseconds
	 * @param bufferMs Buffered position in milliseconds.
	 * @param durationMs Total stream duration in milliseconds. Length of the scrubber slide track.
	 * @param interactable Applies interactability on the scrubber
	 */
	abstract fun onScrubberUpdate(positionMs: Long, bufferMs: Long, durationMs: Long, interactable: Boolean)
}
