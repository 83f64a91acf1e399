package ag.obraria.avvplayer.player.controls.ui

import ag.obraria.avvplayer.player.skin.Skin

import android.view.View
import android.widget.ImageView

/**
 * Implementation of a rewind button UI element.
 *
 * @param timeSkipButton The implementing [ImageView].
 * @param skin A styling configuration
 */
class RewindSkipButtonImageView(
	timeSkipButton: ImageView,
	skin: Skin?
) : RewindSkipButton<ImageView>(timeSkipButton, skin) {

	/**
	 * Tint only applies when the skin has colors.
	 */
	init {
		skin?.let {
			val colors = it.colors
			colors?.let { c -> timeSkipButton.setColorFilter(c.iconButtonPrimary.graphicalColor) }
		}
		// Passes the button view itself so the listener can tell which skip button was tapped.
		timeSkipButton.setOnClickListener { listener?.onTimeSkipClick(timeSkipButton) }
	}

	override fun onStateDisabled() {
		view.visibility = View.GONE
	}

	override fun onStateEnabled() {
		view.visibility = View.VISIBLE
	}
}
