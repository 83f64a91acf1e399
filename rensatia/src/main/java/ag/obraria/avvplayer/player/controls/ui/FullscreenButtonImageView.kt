package ag.obraria.avvplayer.player.controls.ui

import ag.obraria.avvplayer.player.skin.Skin

import android.view.View
import android.widget.ImageView

/**
 * Implementation of the [FullscreenButton] that uses an [ImageView]
 * @param modeToggleButton button that is used
 * @param exitFullscreenDrawableRes drawable that should be shown when the player is in fullscreen
 * @param enterFullscreenDrawableRes drawable that should be shown when the player is inline
 */
class FullscreenButtonImageView(
    modeToggleButton: ImageView,
    val exitFullscreenDrawableRes: Int,
    val enterFullscreenDrawableRes: Int,
    skin: Skin?
) : FullscreenButton<ImageView>(modeToggleButton, skin) {

    init {
        this.skin?.colors?.let { colors ->
            modeToggleButton.setColorFilter(colors.iconButtonPrimary.graphicalColor)
        }

        // The listener is read on each click, so it can be set or replaced after construction.
        modeToggleButton.setOnClickListener {
            listener?.onFullscreenButtonClicked(view)
        }
    }

    /**
     * Presentation means fullscreen, hence the exit drawable.
     */
    override fun onStatePresentation() {
        view.setImageResource(exitFullscreenDrawableRes)
    }

    override fun onStateInline() {
        view.setImageResource(enterFullscreenDrawableRes)
    }

    override fun onStateEnabled() {
        view.visibility = View.VISIBLE
    }

    override fun onStateDisabled() {
        view.visibility = View.GONE
    }
}
