/*
 * Builds the view shown while playback runs on a remote device, and fills its message text with
 * the device name.
 */
package ag.obraria.avvplayer.player.chromecast

import ag.obraria.avvplayer.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

class AVVDefaultRemoteDeviceInfoOverlay : AVVRemoteDeviceInfoDelegate {
    override fun onCreateRemoteDeviceInfoView(parent: ViewGroup, remoteDeviceName: String): View {
        // attachToRoot is false, so the parent only supplies layout params and the caller must add
        // the returned view itself.
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.avv_remote_device_info, parent, false)

        val headerText = view.findViewById<TextView>(R.id.userMessage)
        val text = parent.resources.getString(R.string.avv_remote_device_info_text, remoteDeviceName)
        headerText.text = text

        return view
    }
}
