package ag.obraria.avvplayer.player.controls.ui

import ag.obraria.avvplayer.player.controls.listeners.PromoButtonClickListener
import ag.obraria.avvplayer.player.customMessage.CustomUserMessages

import android.view.View

/**
 * Abstract class for promo button core functionality.
 * If you need a custom implementation of this, make sure to extend it.
 *
 * @param T Subtype of [View] responsible for getting the listener's [PromoButtonClickListener].
 * @property customUserMessages provides translations for the UI
 */
abstract class PromoButton<out T : View>(
	buttonView: T, val customUserMessages: CustomUserMessages
) : PlayerControlElement<T, PromoButtonClickListener>(buttonView)
