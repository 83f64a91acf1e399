package ag.obraria.avvplayer.player.controls.ui

import ag.obraria.avvplayer.player.skin.Skin

import android.widget.ImageView

/**
 * Implementation of the [PauseButton] that uses an [ImageView].
 */
class PauseButtonImageView(
    pauseButton: ImageView,
    skin: Skin?
) : PauseButton<ImageView>(pauseButton, skin) {

    init {
        skin?.let {
            pauseButton.setColorFilter(it.colors.iconButtonPrimary.graphicalColor)
        }
    }

    override fun onStatePlaying() {
        // Clicks only act while playing; while paused this view ignores clicks.
        view.setOnClickListener {
            listener?.onPauseButtonClick(view)
        }
    }

    override fun onStatePaused() {
        view.setOnClickListener(null)
    }

    override fun onStateDisabled() {
        // Visibility is intentionally left unchanged.
    }

    override fun onStateEnabled() {
        // The same as in onStateDisabled applies here.
    }
}
