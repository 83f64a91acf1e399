/*
 * Default subtitle overlay. It inflates a layout holding a Media3 SubtitleView and styles that
 * view with the skin's label colour. It then passes cue updates from the player to the view.
 * onCreateView must run first: until subtitleView is set, onCues does nothing.
 */
package ag.obraria.avvplayer.player.tracks.captions

import ag.obraria.avvplayer.R
import ag.obraria.avvplayer.player.skin.AVVColor
import ag.obraria.avvplayer.player.skin.Skin
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.text.CueGroup
import androidx.media3.ui.CaptionStyleCompat
import androidx.media3.ui.SubtitleView

class DefaultSubtitleOverlay : SubtitleOverlayDelegate {
    var subtitleView: SubtitleView? = null
    override fun onCreateView(context: Context, parent: ViewGroup, skin: Skin): View {
        // Inflates with the parent's context, not the context parameter, and with attachToRoot
        // false, so the caller must add the returned view itself.
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.avv_videoplayer_subtitles, parent, false).also {
                subtitleView = it.findViewById(R.id.subtitleView)
                subtitleView?.setStyle(getOutlineStyle(skin.colors.label.graphicalColor))
            }
    }

    /**
     * Text uses the given colour on transparent background and window, with a half-transparent
     * black outline; the null typeface leaves the default font.
     */
    private fun getOutlineStyle(textColor: Int): CaptionStyleCompat {
        return CaptionStyleCompat(
            textColor,
            android.graphics.Color.TRANSPARENT,
            android.graphics.Color.TRANSPARENT,
            CaptionStyleCompat.EDGE_TYPE_OUTLINE,
            AVVColor("rgba(0, 0, 0, 0.5)").graphicalColor,
            null
        )
    }

    override fun onCues(cueGroup: CueGroup) {
        subtitleView?.setCues(cueGroup.cues)
    }
}
