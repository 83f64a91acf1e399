/*
 * Supplies the Cast framework with its options. The subclass provides the receiver application id.
 * One activity class name serves both as the media notification's target and as the expanded
 * controller activity. Subclasses may override that activity, which defaults to
 * AVVDefaultCastExpandedController.
 */
package ag.obraria.avvplayer.player.chromecast

import ag.obraria.avvplayer.player.chromecast.widgets.AVVDefaultCastExpandedController
import android.content.Context
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.NotificationOptions

@Suppress("unused", "SpellCheckingInspection")
abstract class AVVCastOptionsProvider : OptionsProvider {

  /**
   * Notification options are built first because the media options embed them. The media options
   * and the receiver id are then wrapped into the final CastOptions.
   */
  override fun getCastOptions(context: Context): CastOptions {
    val controlClass = getExpandedControlsActivityName()
    val notificationOptions = NotificationOptions.Builder().setTargetActivityClassName(controlClass).build()!!
    val mediaOptions = CastMediaOptions.Builder()
      .setNotificationOptions(notificationOptions)
      .setExpandedControllerActivityClassName(controlClass)
      .build()!!
    return CastOptions.Builder()
      .setReceiverApplicationId(getReceiverApplicationId(context))
      .setCastMediaOptions(mediaOptions)
      .build()
  }

  abstract fun getReceiverApplicationId(context: Context): String

  open fun getExpandedControlsActivityName(): String {
    return AVVDefaultCastExpandedController::class.java.name
  }

  override fun getAdditionalSessionProviders(context: Context): MutableList<SessionProvider> {
    return ArrayList()
  }
}
