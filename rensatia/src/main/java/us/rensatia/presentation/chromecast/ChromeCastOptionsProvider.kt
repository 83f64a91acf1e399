/*
 * Gives the AVV cast options provider the Cast receiver application ID.
 */
package us.rensatia.presentation.chromecast

import ag.obraria.avvplayer.player.chromecast.AVVCastOptionsProvider
import android.content.Context

class ChromeCastOptionsProvider : AVVCastOptionsProvider() {

    override fun getReceiverApplicationId(context: Context): String {
        return "YOUR_CAST_RECEIVER_APP_ID"
    }
}
