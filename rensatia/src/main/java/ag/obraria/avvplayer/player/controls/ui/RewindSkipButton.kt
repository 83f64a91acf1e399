package ag.obraria.avvplayer.player.controls.ui

import ag.obraria.avvplayer.player.skin.Skin

import android.view.View

/**
 * Abstract class for rewind button core functionality.
 * If you need a custom implementation of this, make sure to extend it.
 *
 * @param T Subtype of [View] responsible for getting the listener's [TimeSkipClickListener].
 * @param skin A styling configuration
 */
abstract class RewindSkipButton<out T : View>(buttonView: T, skin: Skin?) :
	TimeSkipButton<T>(buttonView, skin)
