package ag.obraria.avvplayer.player.controls.ui

import ag.obraria.avvplayer.player.skin.Skin

import android.view.View

/**
 * A button that skips forward on click.
 */
abstract class FastForwardSkipButton<
    ButtonView : View>(
    buttonView: ButtonView,
    skin: Skin?
) : TimeSkipButton<ButtonView>(buttonView, skin)
