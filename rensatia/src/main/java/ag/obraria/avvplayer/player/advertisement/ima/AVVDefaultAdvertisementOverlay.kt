/*
 * Supplies the layout resource and child views for the default ad overlay by overriding the
 * delegate's hooks. Each view is found by id inside adOverlay, so every lookup returns null while
 * adOverlay is null. The ids used must exist in avv_ad_overlay.
 */
package ag.obraria.avvplayer.player.advertisement.ima

import ag.obraria.avvplayer.R
import ag.obraria.avvplayer.player.advertisement.AVVDefaultAdvertisementOverlayDelegate

import android.view.View
import android.widget.TextView

class AVVDefaultAdvertisementOverlay : AVVDefaultAdvertisementOverlayDelegate() {
    override fun adLayout(): Int? {
        return R.layout.avv_ad_overlay
    }

    override fun adContainer(): View? {
        // A null result here means the layout has no view with this id, or adOverlay is not set
        // yet.
        return adOverlay?.findViewById(R.id.adContainer)
    }

    override fun playAdContainer(): View? {
        return adOverlay?.findViewById(R.id.playContainer)
    }

    override fun pauseAdContainer(): View? {
        return adOverlay?.findViewById(R.id.pauseContainer)
    }

    override fun skipAdContainer(): View? {
        return adOverlay?.findViewById(R.id.skipContainer)
    }

    override fun skipAdTimerTextView(): TextView? {
        return adOverlay?.findViewById(R.id.skipTimer)
    }

    override fun skipAdTextTextView(): TextView? {
        return adOverlay?.findViewById(R.id.skipText)
    }

}
