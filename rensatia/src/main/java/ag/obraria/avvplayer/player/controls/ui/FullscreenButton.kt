package ag.obraria.avvplayer.player.controls.ui

import ag.obraria.avvplayer.player.controls.listeners.FullscreenButtonClickListener
import ag.obraria.avvplayer.player.skin.Skin

import android.view.View

/**
 * Represents a button that toggles the [ObrariaAVVPlayer] between in-line and
 * full-screen (presentation) modes.
 */
abstract class FullscreenButton<
    ButtonView : View>(
    buttonView: ButtonView,
    val skin: Skin?
) : PlayerControlElement<ButtonView, FullscreenButtonClickListener>(buttonView) {

    /**
     * Called when the player is inline, so the button should offer entering fullscreen.
     */
    abstract fun onStateInline()

    /**
     * Called in presentation mode, so the button should offer leaving fullscreen.
     */
    abstract fun onStatePresentation()
}
