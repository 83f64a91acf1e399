/*
 * Replay button that forwards each click to the listener. Its icon is tinted with the primary icon
 * color only when a skin with colors is given.
 */
package ag.obraria.avvplayer.player.controls.ui

import ag.obraria.avvplayer.player.skin.Skin

import android.view.View
import android.widget.ImageView

/**
 * Implementation of a replay button UI element.
 *
 * @param replayButton The implementing [ImageView].
 */
class ReplayButtonImageView(
	replayButton: ImageView,
	skin: Skin?
) : ReplayButton<ImageView>(replayButton, skin) {

	init {
		skin?.let {
			val colors = it.colors
			colors?.let { c -> replayButton.setColorFilter(c.iconButtonPrimary.graphicalColor) }
		}
		// The listener is read at click time, so it may be assigned after construction.
		view.setOnClickListener { listener?.onReplayButtonClick(view) }
	}

	override fun onStateDisabled() {
		view.visibility = View.GONE
	}

	override fun onStateEnabled() {
		view.visibility = View.VISIBLE
	}
}
