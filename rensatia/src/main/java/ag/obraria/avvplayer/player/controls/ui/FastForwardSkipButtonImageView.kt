/*
 * Drives a fast-forward ImageView. It is tinted from the skin once at construction, its clicks go
 * to the listener, and it is shown or hidden by switching visibility between VISIBLE and GONE.
 */
package ag.obraria.avvplayer.player.controls.ui

import ag.obraria.avvplayer.player.skin.Skin

import android.view.View
import android.widget.ImageView

/**
 * Implementation of the [FastForwardSkipButton] that uses an [ImageView].
 */
class FastForwardSkipButtonImageView(
    timeSkipButton: ImageView,
    skin: Skin?
) : FastForwardSkipButton<ImageView>(timeSkipButton, skin) {

    init {
        skin?.colors?.let { colors ->
            timeSkipButton.setColorFilter(colors.iconButtonPrimary.graphicalColor)
        }

        // The handler is attached once and checks the listener on each click, so a listener
        // assigned later works without rewiring.
        timeSkipButton.setOnClickListener {
            listener?.onTimeSkipClick(timeSkipButton)
        }
    }

    override fun onStateDisabled() {
        view.visibility = View.GONE
    }

    override fun onStateEnabled() {
        view.visibility = View.VISIBLE
    }
}
