/*
 * Contract for a subtitle overlay. It builds its view from the skin and, as a player listener,
 * receives player events such as cue changes.
 */
package ag.obraria.avvplayer.player.tracks.captions

import ag.obraria.avvplayer.player.skin.Skin
import ag.obraria.avvplayer.player.ui.OverlayDelegate
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.Player

interface SubtitleOverlayDelegate : OverlayDelegate, Player.Listener {
    fun onCreateView(context: Context, parent: ViewGroup, skin: Skin): View
}
