/*
 * Default Cast options provider. It keeps the parent's expanded controller activity, supplies a
 * fixed receiver id and registers no additional session providers.
 */
package ag.obraria.avvplayer.player.chromecast

import android.content.Context
import com.google.android.gms.cast.framework.SessionProvider

@Suppress("unused")
internal class AVVDefaultCastOptionsProvider : AVVCastOptionsProvider() {

  override fun getReceiverApplicationId(context: Context): String {
    return ""
  }

  override fun getAdditionalSessionProviders(context: Context): MutableList<SessionProvider> {
    return ArrayList()
  }
}
