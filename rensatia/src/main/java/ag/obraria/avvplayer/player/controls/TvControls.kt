/*
 * Supplies the TV control overlay by naming the tv_videoplayer_controls layout and its container
 * view. It binds the play/pause, live indicator, time bar, duration and position views through a
 * PlayerControlBinding, and turns remote key presses into playback and visibility calls. The other
 * view hooks return null and the settings hook does nothing, so this overlay offers no cast, skip,
 * fullscreen, promotion or track-selection views. Key handling reads the seek step from the config
 * and uses the inherited, nullable avvPlayerControlVisibilityV2 to show, hide or toggle the
 * controls.
 */
package ag.obraria.avvplayer.player.controls

import ag.obraria.avvplayer.R
import ag.obraria.avvplayer.config.AVVConfig
import ag.obraria.avvplayer.player.mediasession.MediaControllable
import ag.obraria.avvplayer.player.skin.Skin
import ag.obraria.avvplayer.player.ui.view.AVVTimebar

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.mediarouter.app.MediaRouteButton

class TvControls: AVVDefaultControlOverlay()  {
    override fun getLayoutId(): Int {
        return R.layout.tv_videoplayer_controls
    }

    override fun controlViewContainer(view: View): ViewGroup {
        return view.findViewById(R.id.controlViewContainer)
    }

    override fun bindControls(view: View, controlBinding: PlayerControlBinding, skin: Skin) {
        // The play and pause drawables are passed as resource ids, and each view's type is
        // inferred from the bind method's parameter.
        controlBinding.bindPlayPauseButton(view.findViewById(R.id.playPauseButton),
            R.drawable.ic_avv_play,
            R.drawable.ic_avv_pause,
            skin)
        // Uses the single-drawable overload, so no separate DVR drawable is given.
        controlBinding.bindLiveIndicatorView(view.findViewById(R.id.liveindicator),
            R.drawable.ic_avv_live_indicator,
            skin)
        controlBinding.bindTimeBar(view.findViewById<AVVTimebar>(R.id.timeBar), skin)
        controlBinding.bindDurationView(view.findViewById(R.id.duration), skin)
        controlBinding.bindPositionView(view.findViewById(R.id.position), skin)
    }

    /*
        DPAD CENTER: Center buttons on media remote controls.
        DPAD LEFT: Left button.
        DPAD RIGHT: Right button.
    */

    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent?,
        mediaControllable: MediaControllable,
        config: AVVConfig?
    ) {
        // Key codes not listed here fall through with no action.
        when (keyCode) {
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                mediaControllable.apply {
                   // Pausing shows the controls (called with true) and resuming hides them; the ?.
                   // calls do nothing while the visibility helper is null.
                   if (isPlaying()) {
                       pause()
                       avvPlayerControlVisibilityV2?.show(true)
                   } else {
                       play()
                       avvPlayerControlVisibilityV2?.hide()
                   }
                }
            }
           KeyEvent.KEYCODE_DPAD_LEFT -> {
               avvPlayerControlVisibilityV2?.show(false)
                // The step is seekButtonSeconds times 1000 as a Long, e.g. 15 gives 15000 ms; a
                // null config or timeSkip falls back to 10 seconds (10000 ms), which matches the
                // Builder default. Multiplying by a Long keeps the product from overflowing Int.
                mediaControllable.rewind(
                        (config?.timeSkip?.seekButtonSeconds ?: 10) * 1000L)
            }

            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                avvPlayerControlVisibilityV2?.show(false)
                // Uses the same step as rewind.
                mediaControllable.fastForward(
                    (config?.timeSkip?.seekButtonSeconds ?: 10) * 1000L)
            }
            KeyEvent.KEYCODE_DPAD_CENTER -> {
                avvPlayerControlVisibilityV2?.toggle()
            }
        }
    }

    override fun mediaRouteButton(view: View): MediaRouteButton? {
        return null
    }

    override fun bindSettingsButton(view: View) {

    }

    override fun rewindButtonImageView(view: View): ImageView? {
        return null
    }

    override fun fastForwardButtonImageView(view: View): ImageView? {
        return null
    }

    override fun fullscreenButtonImageView(view: View): ImageView? {
        return null
    }

    override fun promotionButtonTextView(view: View): TextView?{
        return null
    }

    override fun bitrateSelectionTitleView(view: View): View? {
        return null
    }

    override fun bitrateSelectionLinearLayout(view: View): LinearLayout? {
        return null
    }

    override fun audioSelectionTitleView(view: View): View? {
        return null
    }

    override fun audioSelectionLinearLayout(view: View): LinearLayout? {
        return null
    }

    override fun subtitleSelectionTitleView(view: View): View? {
        return null
    }

    override fun subtitleSelectionLinearLayout(view: View): LinearLayout? {
        return null
    }

}
