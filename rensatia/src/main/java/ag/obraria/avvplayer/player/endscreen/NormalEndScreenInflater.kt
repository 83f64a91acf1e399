/*
 * Builds the normal end screen from the base class's countdown, watch-again and watch-next binders
 * alone; unlike the large variant it has no related-video list, and the view is returned as it was
 * passed in.
 */
package ag.obraria.avvplayer.player.endscreen

import ag.obraria.avvplayer.R
import ag.obraria.avvplayer.config.AVVConfig
import android.view.View

class NormalEndScreenInflater : EndScreenInflater() {

    override fun endScreenLayoutId(): Int = R.layout.avv_endscreen_normal

    override fun bindLayout(view: View, avvConfig: AVVConfig, callback: AVVEndscreenCallback): View {
        bindCountdownView(view, callback)
        bindWatchAgainView(view, avvConfig, callback)
        bindWatchNextVideoView(view, avvConfig, callback)

        return view
    }
}
