/*
 * Shows a promo label that reports taps to the listener. Its text comes from the
 * premiumQualityLabel custom message, or PROMO when that lookup returns null. Disabling hides it
 * with GONE.
 */
package ag.obraria.avvplayer.player.controls.ui

import ag.obraria.avvplayer.player.customMessage.CustomUserMessages

import android.view.View
import android.widget.TextView

class PromoButtonTextView(promoButtonTextView: TextView, customUserMessages: CustomUserMessages)
	: PromoButton<TextView>(promoButtonTextView, customUserMessages) {

	init {
		(customUserMessages.getMessageByKey("premiumQualityLabel")
			?: "PROMO")
			.let {
				view.text = it
				view.setOnClickListener { listener?.onPromoButtonClick(view) }
			}
	}

	override fun onStateDisabled() {
		view.visibility = View.GONE
	}

	override fun onStateEnabled() {
		view.visibility = View.VISIBLE
	}
}
