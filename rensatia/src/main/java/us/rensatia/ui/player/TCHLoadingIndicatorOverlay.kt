/*
 * Gives the player one view, fixed at construction, as its loading indicator, whatever parent is
 * passed in.
 */
package us.rensatia.ui.player

import ag.obraria.avvplayer.player.loadingindicator.AVVLoadingIndicatorOverlayDelegate
import android.view.View
import android.view.ViewGroup

class TCHLoadingIndicatorOverlay(private val view: View) : AVVLoadingIndicatorOverlayDelegate {
    override fun onCreateLoadingIndicator(parent: ViewGroup): View {
        return view
    }
}
