/*
 * Default player control overlay that finds the standard controls in its layout by id and hands
 * each one to the PlayerControlBinding together with its drawables and the skin. Each finder is an
 * open method, so subclasses can point it at other ids or return null to leave that control
 * unbound. A settings panel holds the audio, subtitle and quality lists, and the settings button
 * that opens it is hidden when there are no tracks of any kind. Scrubbing the timebar keeps the
 * controls visible, then schedules hiding once scrubbing stops.
 */
package ag.obraria.avvplayer.player.controls

import ag.obraria.avvplayer.R
import ag.obraria.avvplayer.player.skin.Skin
import ag.obraria.avvplayer.player.tracks.AVVTracks
import ag.obraria.avvplayer.player.ui.view.AVVTimebar
import ag.obraria.avvplayer.util.AVVLog

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.mediarouter.app.MediaRouteButton

open class AVVDefaultControlOverlay: AVVDefaultControlOverlayDelegate() {
    override fun getLayoutId(): Int {
        return R.layout.avv_videoplayer_controls
    }

    override fun controlViewContainer(view: View): ViewGroup {
        return view.findViewById(R.id.controlViewContainer)
    }

    /**
     * A finder that returns null skips its binding, so a layout may omit any of these controls.
     */
    override fun bindControls(view: View, controlBinding: PlayerControlBinding, skin: Skin) {
        playPauseButtonImageView(view)?.let { controlBinding.bindPlayPauseButton(it, R.drawable.ic_avv_play, R.drawable.ic_avv_pause, skin) }
        fullscreenButtonImageView(view)?.let { controlBinding.bindFullscreenButton(it, R.drawable.ic_avv_fullscreen_enter, R.drawable.ic_avv_fullscreen_exit) }
        liveIndicatorButtonImageView(view)?.let { controlBinding.bindLiveIndicatorView(it, R.drawable.ic_avv_live_indicator, skin) }
        promotionButtonTextView(view)?.let { controlBinding.bindPromotionButton(it) }
        mediaRouteButton(view)?.let { controlBinding.bindChromecastButton(it) }
        positionScrubberTimebar(view)?.let { controlBinding.bindTimeBar(it, skin) }
        durationLabelTextView(view)?.let { controlBinding.bindDurationView(it, skin) }
        positionLabelTextView(view)?.let { controlBinding.bindPositionView(it, skin) }
        fastForwardButtonImageView(view)?.let { controlBinding.bindFastForwardButton(it, skin) }
        rewindButtonImageView(view)?.let { controlBinding.bindRewindButton(it, skin) }
        // The title view may be null and is passed on as is; all three track lists use the same
        // item layout for their rows.
        audioSelectionLinearLayout(view)?.let { controlBinding.bindAudioSelectionView(titleView = audioSelectionTitleView(view),linearLayout = it, R.layout.avv_item_language, skin) }
        subtitleSelectionLinearLayout(view)?.let { controlBinding.bindSubtitleSelectionView(titleView = subtitleSelectionTitleView(view),linearLayout = it, R.layout.avv_item_language, skin) }
        bitrateSelectionLinearLayout(view)?.let { controlBinding.bindQualitySelectionView(titleView = bitrateSelectionTitleView(view), linearLayout = it, R.layout.avv_item_language, skin) }

        bindSettingsButton(view)
    }

    /**
     * Opening settings hides the control background, and closing it restores it. The visibility
     * checks turn a repeated tap on the same button into a no-op.
     */
    open fun bindSettingsButton(view: View) {
        view.findViewById<ImageView>(R.id.settingsButton)
            .setOnClickListener {
                if (view.findViewById<ConstraintLayout>(R.id.settingContainer).visibility == View.GONE) {
                    view.findViewById<ConstraintLayout>(R.id.settingContainer).visibility = View.VISIBLE
                    view.findViewById<ConstraintLayout>(R.id.controlBackground).visibility = View.GONE
                }
            }
        view.findViewById<ImageView>(R.id.closeSettingsButton).setOnClickListener {
            if (view.findViewById<ConstraintLayout>(R.id.settingContainer).visibility == View.VISIBLE) {
                view.findViewById<ConstraintLayout>(R.id.settingContainer).visibility = View.GONE
                view.findViewById<ConstraintLayout>(R.id.controlBackground).visibility = View.VISIBLE
            }
        }
    }

    /**
     * The audio list uses the ids named "language", while the subtitle and quality lists below use
     * their own ids.
     */
    open fun audioSelectionLinearLayout(view: View): LinearLayout? = view.findViewById(R.id.languageGroup)
    open fun audioSelectionTitleView(view: View): View? = view.findViewById(R.id.languageTitle)

    open fun subtitleSelectionLinearLayout(view: View): LinearLayout? = view.findViewById(R.id.subtitleGroup)
    open fun subtitleSelectionTitleView(view: View): View? = view.findViewById(R.id.subtitleTitle)

    open fun bitrateSelectionLinearLayout(view: View): LinearLayout? = view.findViewById(R.id.qualityGroup)
    open fun bitrateSelectionTitleView(view: View): View? = view.findViewById(R.id.qualityTitle)

    open fun rewindButtonImageView(view: View): ImageView? = view.findViewById(R.id.rewindButton)

    open fun fastForwardButtonImageView(view: View): ImageView? = view.findViewById(R.id.fastForwardButton)

    open fun positionLabelTextView(view: View): TextView? = view.findViewById(R.id.position)

    open fun durationLabelTextView(view: View): TextView? = view.findViewById(R.id.duration)

    open fun positionScrubberTimebar(view: View): AVVTimebar? = view.findViewById(R.id.timeBar)

    open fun mediaRouteButton(view: View): MediaRouteButton? = view.findViewById(R.id.chromecast)

    open fun promotionButtonTextView(view: View): TextView? = view.findViewById(R.id.promoButton)

    open fun playPauseButtonImageView(view: View): ImageView? = view.findViewById(R.id.playPauseButton)

    open fun fullscreenButtonImageView(view: View): ImageView? = view.findViewById(R.id.fullscreenButton)

    open fun liveIndicatorButtonImageView(view: View): ImageView? = view.findViewById(R.id.liveindicator)

    /**
     * If the audio, subtitle and bitrate track lists are all empty, the button is GONE; one
     * subtitle track alone makes it VISIBLE. Nothing happens while the overlay has no view.
     */
    override fun onTracksChanged(tracks: AVVTracks) {
        view?.findViewById<ImageView>(R.id.settingsButton)?.visibility = if (
                tracks.audioTracks.isEmpty() &&
                tracks.subtitleTracks.isEmpty() &&
                tracks.bitrateTracks.isEmpty()
        ) { View.GONE } else { View.VISIBLE }

        // Each bitrate track is only written to the debug log.
        for (x in tracks.bitrateTracks) {
            AVVLog.d("VideoTracks", x.toString())
        }
    }

    /**
     * When avvPlayerControlVisibilityV2 is null, scrubbing changes nothing.
     */
    open override fun onTimeBarScrubStart(progressMs: Long) {
        avvPlayerControlVisibilityV2?.apply {
            show(true)
        }
    }

    /**
     * Paired with onTimeBarScrubStart, so the controls hide after a delay instead of right away.
     */
    open override fun onTimeBarScrubStop(progressMs: Long) {
        avvPlayerControlVisibilityV2?.apply {
            hideAfterDelay()
        }
    }
}
