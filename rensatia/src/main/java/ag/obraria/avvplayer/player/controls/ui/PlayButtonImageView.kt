/*
 * Tints a play ImageView from the skin. The view has a click handler only between onStatePaused
 * and onStatePlaying, so play clicks are not sent during playback. Visibility is never changed
 * here.
 */
package ag.obraria.avvplayer.player.controls.ui

import ag.obraria.avvplayer.player.skin.Skin

import android.widget.ImageView

class PlayButtonImageView(
    playButton: ImageView,
    skin: Skin?
) : PlayButton<ImageView>(playButton, skin) {

    init {
        skin?.let {
            playButton.setColorFilter(it.colors.iconButtonPrimary.graphicalColor)
        }
    }

    override fun onStatePlaying() {
        view.setOnClickListener(null)
    }

    /**
     * Replaces any earlier handler. The listener is read on each click.
     */
    override fun onStatePaused() {
        view.setOnClickListener {
            listener?.onPlayButtonClick(view)
        }
    }

    override fun onStateDisabled() {
        // Visibility is intentionally left unchanged.
    }

    override fun onStateEnabled() {
        // The same as in onStateDisabled applies here.
    }
}
