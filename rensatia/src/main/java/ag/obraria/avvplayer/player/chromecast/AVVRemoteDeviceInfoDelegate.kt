/*
 * Delegate for the overlay that names the cast device while the video plays remotely.
 */
package ag.obraria.avvplayer.player.chromecast

import ag.obraria.avvplayer.player.ui.OverlayDelegate

import android.view.View
import android.view.ViewGroup

/**
 * Builds the view shown over the player while the video plays on a cast device.
 */
interface AVVRemoteDeviceInfoDelegate : OverlayDelegate {
    fun onCreateRemoteDeviceInfoView(parent: ViewGroup, remoteDeviceName: String): View
}
