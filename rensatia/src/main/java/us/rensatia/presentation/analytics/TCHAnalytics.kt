/*
 * Sends analytics events to Firebase, logging each one through Timber first. logEvent adds
 * dimension1 "Android App" to every event it sends. logPlayerScreenView builds a screen_view for
 * playable content, filling dimension2–5 from the event categories and the payment name.
 */
package us.rensatia.presentation.analytics

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import com.npaw.youbora.lib6.extensions.toMap
import ott.api.entities.content.OTTContent
import ott.api.utils.get
import timber.log.Timber
import java.util.Locale

class TCHAnalytics(context: Context) {

    private val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    fun logScreenView(screenName: String) {
        val params = bundleOf()
        params.putString("screen_name", screenName)
        logEvent("screen_view", params)
    }

    fun logPlayerScreenView(content: OTTContent) {
        // Uses the English editorial title, or fixed text if no English translation or title
        // exists; the other fields fall back to empty strings.
        val screenName = content.editorial?.translations?.get(Locale.ENGLISH)?.title ?: "Player without content title"
        val paymentName = content.payment?.name ?: ""
        val leagueName = content.event?.category1?.name ?: ""
        val seasonName = content.event?.category2?.name ?: ""
        val eventName = content.event?.category3?.name ?: ""
        val params = bundleOf().also {
            it.putString("screen_name", screenName)
            it.putString("dimension2", leagueName)
            it.putString("dimension3", seasonName)
            it.putString("dimension4", eventName)
            it.putString("dimension5", paymentName)
        }
        logEvent("screen_view", params)
    }


    /**
     * The caller's bundle is changed in place. The default argument makes a fresh bundle on each
     * call.
     */
    fun logEvent(name: String, params: Bundle = bundleOf()) {
        // Overwrites any dimension1 the caller already set.
        params.putString("dimension1", "Android App")
        Timber.tag(this::class.java.simpleName).d("Event: $name Params: ${params.toMap()}")
        firebaseAnalytics.logEvent(name, params)
    }
}
