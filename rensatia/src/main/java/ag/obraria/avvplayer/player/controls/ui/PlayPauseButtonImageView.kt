package ag.obraria.avvplayer.player.controls.ui

import ag.obraria.avvplayer.player.skin.Skin

import android.widget.ImageView

/**
 * Implementation of a play pause button UI element.
 *
 * @param playPauseButton The actual view implementation.
 * @param playDrawable The resource identifier of the play button icon shown in paused state.
 * @param pauseDrawable The resource identifier of the pause button icon shown in playing state.
 */
class PlayPauseButtonImageView(
	playPauseButton: ImageView,
	val playDrawable: Int,
	val pauseDrawable: Int,
	skin: Skin?
) : PlayPauseButton<ImageView>(playPauseButton, skin) {

	/**
	 * The tint is set once here, so a skin change later does not recolour the icon.
	 */
	init {
		skin?.let {
			playPauseButton.setColorFilter(it.colors.iconButtonPrimary.graphicalColor)
		}
	}

	/**
	 * Each state change replaces the click listener, so a tap always sends the action opposite to
	 * the state shown: pause while playing.
	 */
	override fun onStatePlaying() {
		view.setOnClickListener { listener?.onPauseButtonClick(view) }
		view.setImageResource(pauseDrawable)
	}

	override fun onStatePaused() {
		view.setOnClickListener { listener?.onPlayButtonClick(view) }
		view.setImageResource(playDrawable)
	}

	/**
	 * Disabling leaves this button visible and clickable, unlike the other controls, which hide.
	 */
	override fun onStateDisabled() {}

	override fun onStateEnabled() {}
}
