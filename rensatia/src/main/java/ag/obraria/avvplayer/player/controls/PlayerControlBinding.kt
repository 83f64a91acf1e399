/*
 * Declares the contract an overlay uses to hand its control views over for wiring to playback. It
 * offers two families of bind methods. One takes control wrappers from the ui package,
 * star-projected so any type argument is accepted. The other takes plain Android views, drawable
 * resource ids and an optional Skin. TvControls, for example, looks up its views by id in
 * bindControls and passes them to the plain-view overloads. Apart from binding, implementers
 * expose a mutable controlsVisible flag and can show an overlay for an AVVFeatureType.
 */
package ag.obraria.avvplayer.player.controls

import ag.obraria.avvplayer.player.controls.ui.AudioTrackSelection
import ag.obraria.avvplayer.player.controls.ui.BitrateTrackSelection
import ag.obraria.avvplayer.player.controls.ui.ChromecastButton
import ag.obraria.avvplayer.player.controls.ui.DurationLabel
import ag.obraria.avvplayer.player.controls.ui.FastForwardSkipButton
import ag.obraria.avvplayer.player.controls.ui.FullscreenButton
import ag.obraria.avvplayer.player.controls.ui.LiveIndicatorButton
import ag.obraria.avvplayer.player.controls.ui.PauseButton
import ag.obraria.avvplayer.player.controls.ui.PlayButton
import ag.obraria.avvplayer.player.controls.ui.PlayPauseButton
import ag.obraria.avvplayer.player.controls.ui.PositionLabel
import ag.obraria.avvplayer.player.controls.ui.PositionScrubber
import ag.obraria.avvplayer.player.controls.ui.PromoButton
import ag.obraria.avvplayer.player.controls.ui.ReplayButton
import ag.obraria.avvplayer.player.controls.ui.RewindSkipButton
import ag.obraria.avvplayer.player.controls.ui.SubTitleTrackSelection
import ag.obraria.avvplayer.player.feature.AVVFeatureType
import ag.obraria.avvplayer.player.skin.Skin
import ag.obraria.avvplayer.player.ui.view.AVVTimebar

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.mediarouter.app.MediaRouteButton

interface PlayerControlBinding {

    /**
     * Wrapper-based overloads accept a ui control with any type argument; most have plain-view
     * counterparts of the same name further down.
     */
    fun bindPlayButton(button: PlayButton<*>)

    fun bindPauseButton(pauseButton: PauseButton<*>)

    fun bindReplayButton(replayButton: ReplayButton<*>)

    fun bindFullscreenButton(fullscreenButton: FullscreenButton<*>)

    fun bindPlayPauseButton(playPauseButton: PlayPauseButton<*>)

    fun bindPositionScrubber(scrubber: PositionScrubber<*>)

    fun bindChromecastButton(castButton: ChromecastButton<*>)

    fun bindPositionView(positionLabel: PositionLabel<*>)

    fun bindDurationView(durationView: DurationLabel<*>)

    fun bindLiveIndicatorView(liveIndicatorButton: LiveIndicatorButton<*>)

    fun bindQualitySelectionView(qualitySelection: BitrateTrackSelection<*>)

    fun bindAudioSelectionView(audioSelection: AudioTrackSelection<*>)

    fun bindSubtitleSelectionView(subtitleSelection: SubTitleTrackSelection<*>)

    fun bindRewindButton(rewindButton: RewindSkipButton<*>)

    fun bindFastForwardButton(fastForwardButton: FastForwardSkipButton<*>)

    fun bindPromotionButton(promoButton: PromoButton<*>)

    fun showFeatureOverlay(feature: AVVFeatureType)

    /**
     * Declared as var, so every implementation must provide both a getter and a setter.
     */
    var controlsVisible : Boolean

    /**
     * In each plain-view overload that has a skin parameter, it defaults to null; overrides
     * inherit that default and cannot declare their own, so callers that omit it pass null.
     */
    fun bindPlayButton(playButton: ImageView, skin: Skin? = null)
    fun bindPauseButton(imageView: ImageView, skin: Skin? = null)
    fun bindReplayButton(replayButton: ImageView, skin: Skin? = null)
    /**
     * Takes separate drawable resource ids for the enter and exit fullscreen states.
     */
    fun bindFullscreenButton(
        modeToggleButton: ImageView,
        enterFullscreenDrawableRes: Int,
        exitFullscreenDrawableRes: Int,
        skin: Skin? = null
    )
    fun bindPlayPauseButton(
        playPauseButton: ImageView,
        playDrawable: Int,
        pauseDrawable: Int,
        skin: Skin? = null
    )
    fun bindBackground(backgroundView: View, skin: Skin? = null)
    fun bindTimeBar(timeBar: AVVTimebar, skin: Skin? = null)
    fun bindDurationView(view: TextView, skin: Skin? = null)
    fun bindPositionView(view: TextView, skin: Skin? = null)
    /**
     * There are two overloads: this one takes a single drawable and the next takes separate live
     * and DVR drawables; TvControls uses the single-drawable form.
     */
    fun bindLiveIndicatorView(view: ImageView, drawable: Int, skin: Skin? = null)
    fun bindLiveIndicatorView(
            view: ImageView,
            liveDrawable: Int,
            dvrDrawable: Int,
            skin: Skin? = null
    )
    /**
     * The title view is nullable here and in the audio and subtitle variants, while the
     * LinearLayout and the Int resource are required.
     */
    fun bindQualitySelectionView(
            titleView: View?,
            linearLayout: LinearLayout,
            textViewResource: Int,
            skin: Skin? = null
    )
    fun bindAudioSelectionView(
            titleView: View?,
            linearLayout: LinearLayout,
            textViewResource: Int,
            skin: Skin? = null
    )
    fun bindSubtitleSelectionView(
            titleView: View?,
            linearLayout: LinearLayout,
            textViewResource: Int,
            skin: Skin? = null
    )
    /**
     * This overload and the cast overload below take no skin parameter.
     */
    fun bindPromotionButton(promoButton: TextView)
    fun bindChromecastButton(mediaRouteButton: MediaRouteButton)
    fun bindRewindButton(fastForwardButton: ImageView, skin: Skin? = null)
    fun bindFastForwardButton(fastForwardButton: ImageView, skin: Skin? = null)
}
