package ag.obraria.avvplayer.player.controls.ui

import android.content.Context
import android.view.View

import androidx.mediarouter.app.MediaRouteButton

import com.google.android.gms.cast.framework.CastButtonFactory

/**
 * Implementation of the [ChromecastButton] that is using the [MediaRouteButton] that is provided by Google
 */
class DefaultChromecastButton(
    context: Context,
    view: MediaRouteButton
) : ChromecastButton<MediaRouteButton>(context, view) {

    override fun onStateDisabled() {
        view.visibility = View.GONE
    }

    override fun onStateEnabled() {
        // Setup runs on every enable, not once at construction, so a button that was disabled is
        // wired again before it is shown.
        CastButtonFactory.setUpMediaRouteButton(
            context,
            view
        )
        view.visibility = View.VISIBLE
    }
}
