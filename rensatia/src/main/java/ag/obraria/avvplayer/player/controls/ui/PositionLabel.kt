package ag.obraria.avvplayer.player.controls.ui

import ag.obraria.avvplayer.player.controls.listeners.PlayerControlListener
import ag.obraria.avvplayer.player.skin.Skin

import android.view.View

/**
 * Abstract class for components that display current playback position.
 * If you need a custom implementation of this, make sure to extend it.
 *
 * @param T The Android view implementation
 * @property skin A styling configuration
 * @property allowUpdates Defines if the position update from player should be used as the label's current time.
 * Set this to false to override the value.
 */
abstract class PositionLabel<out T : View>(
	view: T, val skin: Skin?
) : PlayerControlElement<T, PlayerControlListener>(view) {

	/**
	 * Only stored here; callers must check it before calling onPositionUpdate, since
	 * implementations do not.
	 */
	var allowUpdates: Boolean = true

	/**
	 * Update current playback position.
	 *
	 * @param positionText Current time position as text
	 */
	abstract fun onPositionUpdate(positionText: String)
}
