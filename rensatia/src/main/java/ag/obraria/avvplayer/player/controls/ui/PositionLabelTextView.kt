package ag.obraria.avvplayer.player.controls.ui

import ag.obraria.avvplayer.player.skin.Skin

import android.view.View
import android.widget.TextView

/**
 * Implementation of a position label UI element using a Android [TextView].
 *
 * @param textView The actual view implementation.
 * @param skin A styling configuration
 */
class PositionLabelTextView(
	textView: TextView,
	skin: Skin?
) : PositionLabel<TextView>(textView, skin) {

	/**
	 * A skin without colors leaves the text colour from the layout unchanged.
	 */
	init {
		skin?.let {
			val colors = it.colors
			if (colors != null) {
				view.setTextColor(colors.label.graphicalColor)
			}
		}
	}

	override fun onStateDisabled() {
		view.visibility = View.GONE
	}

	override fun onStateEnabled() {
		view.visibility = View.VISIBLE
	}

	/**
	 * The text is shown as given, with no check of allowUpdates.
	 */
	override fun onPositionUpdate(positionText: String) {
		view.text = positionText
	}
}
