package ag.obraria.avvplayer.player.controls.ui

import ag.obraria.avvplayer.player.controls.listeners.PlayerControlListener

import android.view.View

/**
 * Base class for player controls UI building block implementations.
 *
 * @param T Subtype of [View] used as a parent view for [PlayerControlListener].
 * @param L Subtype of [PlayerControlListener] to receive events from UI build block.
 * @property view Actual Android view implementation.
 * @property listener Listener to receive events from UI build block.
 */
abstract class PlayerControlElement<out T : View, L : PlayerControlListener>(
	val view: T
) {
	/**
	 * Set after construction; click handlers read it when tapped, so events before it is set are
	 * dropped silently.
	 */
	var listener: L? = null

	/**
	 * Tells the view to perform a click action.
	 */
	fun performClick() {
		// Runs the view's current click listener, so the same path as a real tap is taken,
		// including a null listener.
		view.performClick()
	}

	/**
	 * This method gets called when the UI control is disabled.
	 */
	abstract fun onStateDisabled()

	/**
	 * This method gets called when the UI control is enabled.
	 */
	abstract fun onStateEnabled()
}
