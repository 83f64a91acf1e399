/*
 * Supplies the player with the app's own advertisement overlay layout resource in place of the
 * library default.
 */
package us.rensatia.ui.player

import ag.obraria.avvplayer.player.advertisement.AVVDefaultAdvertisementOverlayDelegate
import us.rensatia.R

class TCHAdvertisingOverlay : AVVDefaultAdvertisementOverlayDelegate() {
    override fun adLayout(): Int? {
        return R.layout.advertisement_overlay
    }
}
