package ag.obraria.avvplayer.player.controls

import ag.obraria.avvplayer.config.AVVConfig
import ag.obraria.avvplayer.player.chromecast.CastButtonAvailability
import ag.obraria.avvplayer.player.controls.listeners.FastForwardClickListener
import ag.obraria.avvplayer.player.controls.listeners.FullscreenButtonClickListenerImpl
import ag.obraria.avvplayer.player.controls.listeners.LiveIndicatorClickListenerImpl
import ag.obraria.avvplayer.player.controls.listeners.PlayPauseButtonClickListenerImpl
import ag.obraria.avvplayer.player.controls.listeners.PromoButtonClickListenerImpl
import ag.obraria.avvplayer.player.controls.listeners.ReplayButtonClickListenerImpl
import ag.obraria.avvplayer.player.controls.listeners.RewindClickListener
import ag.obraria.avvplayer.player.controls.listeners.ScrubberInteractionListenerImpl
import ag.obraria.avvplayer.player.controls.listeners.TrackSelectionListenerImpl
import ag.obraria.avvplayer.player.controls.progress.LiveIndicatorState
import ag.obraria.avvplayer.player.controls.progress.MediaProgressUIValues
import ag.obraria.avvplayer.player.controls.progress.MediaProgressUiUpdateListener
import ag.obraria.avvplayer.player.controls.progress.ProgressPresentation
import ag.obraria.avvplayer.player.controls.ui.AudioTrackSelection
import ag.obraria.avvplayer.player.controls.ui.AudioTrackSelectionLinearLayout
import ag.obraria.avvplayer.player.controls.ui.BitrateTrackSelection
import ag.obraria.avvplayer.player.controls.ui.BitrateTrackSelectionLinearLayout
import ag.obraria.avvplayer.player.controls.ui.ChromecastButton
import ag.obraria.avvplayer.player.controls.ui.DefaultChromecastButton
import ag.obraria.avvplayer.player.controls.ui.DurationLabel
import ag.obraria.avvplayer.player.controls.ui.DurationLabelTextView
import ag.obraria.avvplayer.player.controls.ui.FastForwardSkipButton
import ag.obraria.avvplayer.player.controls.ui.FastForwardSkipButtonImageView
import ag.obraria.avvplayer.player.controls.ui.FullscreenButton
import ag.obraria.avvplayer.player.controls.ui.FullscreenButtonImageView
import ag.obraria.avvplayer.player.controls.ui.LiveIndicatorButton
import ag.obraria.avvplayer.player.controls.ui.LiveIndicatorButtonImageView
import ag.obraria.avvplayer.player.controls.ui.PauseButton
import ag.obraria.avvplayer.player.controls.ui.PauseButtonImageView
import ag.obraria.avvplayer.player.controls.ui.PlayButton
import ag.obraria.avvplayer.player.controls.ui.PlayButtonImageView
import ag.obraria.avvplayer.player.controls.ui.PlayPauseButton
import ag.obraria.avvplayer.player.controls.ui.PlayPauseButtonImageView
import ag.obraria.avvplayer.player.controls.ui.PlayerControlElement
import ag.obraria.avvplayer.player.controls.ui.PositionLabel
import ag.obraria.avvplayer.player.controls.ui.PositionLabelTextView
import ag.obraria.avvplayer.player.controls.ui.PositionScrubber
import ag.obraria.avvplayer.player.controls.ui.PositionScrubberTimeBar
import ag.obraria.avvplayer.player.controls.ui.PromoButton
import ag.obraria.avvplayer.player.controls.ui.PromoButtonTextView
import ag.obraria.avvplayer.player.controls.ui.ReplayButton
import ag.obraria.avvplayer.player.controls.ui.ReplayButtonImageView
import ag.obraria.avvplayer.player.controls.ui.RewindSkipButton
import ag.obraria.avvplayer.player.controls.ui.RewindSkipButtonImageView
import ag.obraria.avvplayer.player.controls.ui.SubTitleTrackSelection
import ag.obraria.avvplayer.player.controls.ui.SubTitleTrackSelectionLinearLayout
import ag.obraria.avvplayer.player.controls.ui.TrackSelection
import ag.obraria.avvplayer.player.customMessage.CustomUserMessages
import ag.obraria.avvplayer.player.feature.AVVFeatureType
import ag.obraria.avvplayer.player.feature.FeatureOverlayCreator
import ag.obraria.avvplayer.player.feature.PromoButtonAvailability
import ag.obraria.avvplayer.player.mediasession.AVVStreamType
import ag.obraria.avvplayer.player.mediasession.MediaControllable
import ag.obraria.avvplayer.player.mediasession.MediaPlaybackState
import ag.obraria.avvplayer.player.modes.ModeControllable
import ag.obraria.avvplayer.player.modes.PlayerMode
import ag.obraria.avvplayer.player.skin.Skin
import ag.obraria.avvplayer.player.states.AVVPlayerState
import ag.obraria.avvplayer.player.states.AVVStateObserver
import ag.obraria.avvplayer.player.tracks.AVVTrackObserver
import ag.obraria.avvplayer.player.tracks.AVVTracks
import ag.obraria.avvplayer.player.ui.view.AVVTimebar

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.mediarouter.app.MediaRouteButton

/**
 * Bindings for player state and control elements
 */
class AVVPlayerControlBinding(
    private val context: Context,
    mediaControllable: MediaControllable,
    modeControllable: ModeControllable
) : AVVStateObserver, MediaProgressUiUpdateListener, AVVPlayerControlsObservable, AVVTrackObserver,
    PlayerControlBinding {

    private val bindings = mutableListOf<PlayerControlElement<*, *>>()
    override val playerControlObservers = mutableListOf<AVVPlayerControlsObserver>()
    private val isPresentationModeOnly = modeControllable.presentationModeOnly()
    private val initialMode = modeControllable.currentMode
    lateinit var customUserMessages: CustomUserMessages
        private set

    /**
     * True if the configuration indicates the rewind button should be shown.
     * */
    var showRewindButton: Boolean = true
        private set

    /**
     * True if the configuration indicates the forward button should be shown.
     * */
    var showFastForwardButton: Boolean = true
        private set

    /**
     * True if the configuration indicates the chromecast button should be shown.
     * */
    var showCastButton: Boolean = false
        private set

    /**
     * The duration that the rewind button will skip backward.
     * */
    var maxRewindMs: Long = 0
        private set

    /**
     * The duration that the forward button will skip forward.
     * */
    var maxFastForwardMs: Long = 0
        private set

    /**
     * True if the configuration indicates the time label should be shown.
     * */
    var showTimeLabels: Boolean = true
        private set

    /**
     * True if the configuration indicates the progress bar should be shown.
     * */
    var showProgressBar: Boolean = true
        private set

    /**
     * True if the configuration indicates the promo button should be shown.
     * */
    var showPromoButton: Boolean = true
        private set

    /**
     * True if the control bar is allowed to be dragged.
     * */
    var isScrubberMovable: Boolean = false
        private set

    /**
     * True if the control bar is currently visible.
     * */
    override var controlsVisible: Boolean = true
        set(value) {
            field = value
            playerControlObservers.forEach {
                it.onControlVisibilityChanged(value)
            }
            // Replays the last known progress values when visibility changes, so labels and the
            // scrubber are not stale after being skipped while hidden; with no values yet nothing
            // is replayed.
            progressPresentation.mediaProgressUIValues?.let {
                onMediaProgressUiUpdate(it, false)
            }
        }

    /**
     * Listener allowing feature overlay events from the AVVPlayerControls to be
     * forwarded to the AVVPlayer skin.
     * */
    var featureOverlayCreator: FeatureOverlayCreator? = null

    /**
     * Passing this makes the binding the sink for progress updates; the controlsVisible setter and
     * onMediaProgressUiUpdate depend on progressPresentation already holding the latest values.
     */
    val progressPresentation = ProgressPresentation(this)

    /**
     * The same list instance is shared with the scrubber listener, so observers attached later and
     * elements bound later are seen by it without re-wiring.
     */
    val scrubberInteractionListener =
        ScrubberInteractionListenerImpl(
            mediaControllable = mediaControllable,
            playerControlObservers = playerControlObservers,
            progressPresentation = progressPresentation,
            bindings = bindings
        )

    val rewindClickListener = RewindClickListener(
        mediaControllable = mediaControllable,
    )

    val fastForwardClickListener = FastForwardClickListener(
        mediaControllable = mediaControllable,
    )

    val liveIndicatorClickListener = LiveIndicatorClickListenerImpl(
        mediaControllable = mediaControllable,
    )

    val playPauseClickListener =
        PlayPauseButtonClickListenerImpl(
            mediaControllable = mediaControllable,
            playerControlObservers = playerControlObservers
        )

    val trackListener = TrackSelectionListenerImpl(
        mediaControllable = mediaControllable,
    )

    val replayClickListener = ReplayButtonClickListenerImpl(
        mediaControllable = mediaControllable
    )

    val fullscreenButtonClickListener = FullscreenButtonClickListenerImpl(
        modeControllable = modeControllable,
    )

    /**
     * Apply configuration
     * */
    fun setConfig(config: AVVConfig) {
        // Bind calls read these flags when they run, so setConfig has to come first; controls
        // bound before it see the defaults.
        showRewindButton = config.timeSkip.enableSeekBehind
        showFastForwardButton = config.timeSkip.enableSeekForward
        showCastButton = CastButtonAvailability(config).isAvailable()
        // Seconds are converted to milliseconds, for example 10 seconds gives 10000 ms; both
        // directions always use the same configured distance.
        maxRewindMs = config.timeSkip.seekButtonSeconds * 1000L
        maxFastForwardMs = config.timeSkip.seekButtonSeconds * 1000L
        showProgressBar = config.timeSkip.enableProgressbar
        showTimeLabels = config.timeSkip.enableTimeLabels
        showPromoButton = PromoButtonAvailability(config.featureConfig).isAvailable
        // The scrubber can be dragged for any non-live stream, and for live streams only when DVR
        // is allowed.
        isScrubberMovable = config.streamMetaData.distributionType != AVVStreamType.LIVE || config.dvr.allowDvr
        progressPresentation.distributionType = config.streamMetaData.distributionType
        progressPresentation.streamStartDate = config.streamMetaData.date
        // Must run before bindPromotionButton(TextView), which reads this lateinit property and
        // would throw if setConfig had not been called.
        customUserMessages = config.customUserMessages
    }

    /**
     * Invoked when the controls are being disposed. Clean up any held references.
     * */
    fun release() {
        // Observers are cleared before the controls are unbound; after release no further
        // callbacks reach observers or bound elements.
        playerControlObservers.clear()
        unbindAllControls()
    }

    fun unbindAllControls() {
        // Listeners are detached so that views no longer forward clicks into the player after
        // unbinding.
        bindings.forEach {
            it.listener = null
        }
        bindings.clear()
    }

    override fun onMediaProgressUiUpdate(
        values: MediaProgressUIValues,
        fromScrubMovement: Boolean
    ) {
        // Skip distances are recomputed on every progress tick from the configured maximum, so a
        // skip near either end of the range can be shorter than maxFastForwardMs or maxRewindMs.
        fastForwardClickListener.fastForwardMs = values.getSkipForwardMs(maxFastForwardMs)
        rewindClickListener.rewindMs = values.getSkipBackwardsMs(maxRewindMs)
        liveIndicatorClickListener.liveEdgePosition = values.liveEdgePosition
        // While the controls are hidden, view updates and observer time bar callbacks are skipped,
        // but the skip distances and the live edge above are still kept current so clicks stay
        // correct.
        if (controlsVisible) {
            bindings.forEach {
                if (it is PositionLabel<*>) {
                    updatePositionLabel(it, fromScrubMovement, values)
                } else if (it is DurationLabel<*>) {
                    updateDurationLabel(it, values)
                } else if (it is PositionScrubber<*>) {
                    updateScrubber(it, values)
                } else if (it is LiveIndicatorButton<*>) {
                    updateLiveIndicator(it, values)
                }
            }
            playerControlObservers.forEach {
                it.onTimeBarUpdated(
                    values.timeBarProgress,
                    values.timeBarDuration
                )
                it.onDVRStateUpdated(values.liveIndicatorState)
            }
        }
    }

    private fun updateLiveIndicator(
        liveIndicatorButton: LiveIndicatorButton<*>,
        values: MediaProgressUIValues
    ) {
        // Elements opting out of updates keep their current look; the state is not queued and is
        // only applied on a later tick once allowUpdates is true again.
        if (liveIndicatorButton.allowUpdates) {
            when (values.liveIndicatorState) {
                LiveIndicatorState.DISABLED -> {
                    liveIndicatorButton.onStateDisabled()
                }
                LiveIndicatorState.LIVE -> {
                    // LIVE and DVR both re-enable first, since an earlier DISABLED state may have
                    // switched the button off.
                    liveIndicatorButton.onStateEnabled()
                    liveIndicatorButton.onStateLive()
                }
                LiveIndicatorState.DVR -> {
                    liveIndicatorButton.onStateEnabled()
                    liveIndicatorButton.onStateDVR()
                }
            }
        }
    }

    private fun updateScrubber(it: PositionScrubber<*>, values: MediaProgressUIValues) {
        if (it.allowUpdates) {
            it.onScrubberUpdate(
                values.timeBarProgress,
                values.timeBarBuffer,
                values.timeBarDuration,
                isScrubberMovable
            )
        }
    }

    private fun updateDurationLabel(
        it: DurationLabel<*>,
        values: MediaProgressUIValues
    ) {
        it.onDurationUpdate(values.readableDuration, values.liveIndicatorState)
    }

    private fun updatePositionLabel(
        it: PositionLabel<*>,
        fromScrubMovement: Boolean,
        values: MediaProgressUIValues
    ) {
        // A label that refuses regular updates still follows the scrubber while the user drags, so
        // the shown position matches the thumb.
        if (it.allowUpdates || fromScrubMovement) {
            it.onPositionUpdate(values.readablePosition)
        }
    }

    /**
     * Updates the view state using [AVVPlayerState] from the player.
     * */
    override fun onStateChanged(state: AVVPlayerState) {
        when (state) {
            is MediaPlaybackState -> {
                onMediaPlaybackStateChanged(state)
            }
            is PlayerMode -> {
                onPlayerModeStateChanged(state)
            }
        }
    }

    private fun onPlayerModeStateChanged(state: AVVPlayerState) {
        bindings.filterIsInstance<FullscreenButton<*>>().forEach {
            // Any mode other than INLINE is shown as presentation.
            if (state == PlayerMode.INLINE) {
                it.onStateInline()
            } else {
                it.onStatePresentation()
            }
        }
    }

    private fun onMediaPlaybackStateChanged(state: MediaPlaybackState) {
        when (state) {
            MediaPlaybackState.PLAYING -> {
                changeButtonStatesWhenMediaPlaybackStateIsPlaying()
            }
            MediaPlaybackState.PAUSED -> {
                changeButtonStatesWhenMediaPlaybackStateIsPaused()
            }
            MediaPlaybackState.ENDED -> {
                changeButtonStatesWhenMediaPlaybackStateIsEnded()
            }
            else -> {}
        }
    }

    private fun changeButtonStatesWhenMediaPlaybackStateIsEnded() {
        bindings.forEach {
            when (it) {
                is PlayPauseButton<*> -> it.onStateDisabled()
                is PauseButton<*> -> it.onStateDisabled()
                is PlayButton<*> -> it.onStateDisabled()
                is ReplayButton<*> -> it.onStateEnabled()
            }
        }
    }

    private fun changeButtonStatesWhenMediaPlaybackStateIsPaused() {
        bindings.forEach {
            when (it) {
                is PlayPauseButton<*> -> it.onStatePaused()
                is PauseButton<*> -> it.onStatePaused()
                is PlayButton<*> -> it.onStatePaused()
                is ReplayButton<*> -> it.onStateEnabled()
            }
        }
    }

    private fun changeButtonStatesWhenMediaPlaybackStateIsPlaying() {
        bindings.forEach {
            when (it) {
                is PlayPauseButton<*> -> it.onStatePlaying()
                is PauseButton<*> -> it.onStatePlaying()
                is PlayButton<*> -> it.onStatePlaying()
                is ReplayButton<*> -> it.onStateDisabled()
            }
        }
    }

    /**
     * Called with a list of tracks that should be used to perform the selection.
     *
     * */
    override fun onTracksChanged(tracks: AVVTracks) {
        bindings.filterIsInstance<TrackSelection<*>>().forEach {
            when (it) {
                is AudioTrackSelection<*> -> {
                    // An empty list disables the selector instead of showing an empty choice; the
                    // same rule applies to every track type below.
                    if (tracks.audioTracks.isEmpty()) {
                        it.onStateDisabled()
                    } else {
                        it.onStateEnabled()
                        it.onUpdateTracks(tracks.audioTracks)
                    }
                }
                is SubTitleTrackSelection<*> -> {
                    if (tracks.subtitleTracks.isEmpty()) {
                        it.onStateDisabled()
                    } else {
                        it.onStateEnabled()
                        it.onUpdateTracks(tracks.subtitleTracks)
                    }
                }
                is BitrateTrackSelection<*> -> {
                    if (tracks.bitrateTracks.isEmpty()) {
                        it.onStateDisabled()
                    } else {
                        it.onStateEnabled()
                        it.onUpdateTracks(tracks.bitrateTracks)
                    }
                }
            }
        }

        // Observers are told about every track change, even when no selection control is bound.
        playerControlObservers.forEach {
            it.onTracksChanged(tracks)
        }
    }

    private fun bindPlayerControlElement(controlElement: PlayerControlElement<*, *>) {
        // Duplicates are ignored, so binding the same element twice does not produce double
        // updates.
        if (!bindings.contains(controlElement)) {
            bindings.add(controlElement)
        }
    }

    /**
     * Bind a list of player controls, assigning each its matching listener.
     * */
    fun bindPlayerControlElements(controlElements: List<PlayerControlElement<*, *>>) {
        // Unlike the single bind methods, this path ignores the show flags from the configuration
        // and binds every element that is not yet present.
        controlElements.forEach {
            if (!bindings.contains(it)) {
                if (it is PositionScrubber<*>) {
                    it.listener = scrubberInteractionListener
                } else if (it is DurationLabel<*>) {
                    // The duration label shares the live indicator listener, so tapping the
                    // duration jumps to the live edge like the indicator does.
                    it.listener = liveIndicatorClickListener
                } else if (it is LiveIndicatorButton<*>) {
                    it.listener = liveIndicatorClickListener
                } else if (it is ReplayButton<*>) {
                    it.listener = replayClickListener
                } else if (it is PlayButton<*>) {
                    it.listener = playPauseClickListener
                } else if (it is PauseButton<*>) {
                    it.listener = playPauseClickListener
                } else if (it is PlayPauseButton<*>) {
                    it.listener = playPauseClickListener
                } else if (it is TrackSelection) {
                    it.listener = trackListener
                } else if (it is FullscreenButton<*>) {
                    it.listener = fullscreenButtonClickListener
                } else if (it is FastForwardSkipButton<*>) {
                    it.listener = fastForwardClickListener
                } else if (it is RewindSkipButton<*>) {
                    it.listener = rewindClickListener
                }
                // Elements matching no type are still bound; they get no listener but take part in
                // state updates.
                bindings.add(it)
            }
        }
    }

    /**
     * Bind a position scrubber control to the player
     * */
    override fun bindPositionScrubber(scrubber: PositionScrubber<*>) {
        // The listener is set even when the scrubber is disabled; a disabled scrubber is not added
        // to bindings, so it gets no progress updates and unbindAllControls never clears its
        // listener.
        scrubber.listener = scrubberInteractionListener
        if (!showProgressBar) {
            scrubber.onStateDisabled()
        } else {
            bindPlayerControlElement(scrubber)
        }
    }

    /**
     * Bind a time bar control to the player to show progress and allow scrubbing
     * */
    override fun bindTimeBar(timeBar: AVVTimebar, skin: Skin?) {
        bindPositionScrubber(PositionScrubberTimeBar(timeBar, skin))
    }

    /**
     * Bind a [SubTitleTrackSelection] control to the player to allow the user to choose the
     * subtitle language
     * */
    override fun bindSubtitleSelectionView(subtitleSelection: SubTitleTrackSelection<*>) {
        subtitleSelection.listener = trackListener
        bindPlayerControlElement(subtitleSelection)
    }

    /**
     * Bind a [SubTitleTrackSelection] to the player to show captions or allow the user to choose the
     * subtitle language
     * */
    override fun bindSubtitleSelectionView(
        titleView: View?,
        linearLayout: LinearLayout,
        textViewResource: Int,
        skin: Skin?
    ) {
        bindSubtitleSelectionView(
            SubTitleTrackSelectionLinearLayout(
                linearLayout = linearLayout,
                skin = skin,
                titleView = titleView,
                textViewResource = textViewResource
            )
        )
    }

    /**
     * Bind an [AudioTrackSelection] control to the player to allow the user to
     * choose the audio language
     * */
    override fun bindAudioSelectionView(audioSelection: AudioTrackSelection<*>) {
        audioSelection.listener = trackListener
        bindPlayerControlElement(audioSelection)
    }

    /**
     * Bind an [AudioTrackSelection] control to the player to allow the user to
     * choose the audio language
     * */
    override fun bindAudioSelectionView(
        titleView: View?,
        linearLayout: LinearLayout,
        textViewResource: Int,
        skin: Skin?
    ) {
        bindAudioSelectionView(
            AudioTrackSelectionLinearLayout(
                linearLayout = linearLayout,
                skin = skin,
                titleView = titleView,
                textViewResource = textViewResource
            )
        )
    }

    /**
     * Bind a [BitrateTrackSelection] control to the player to allow the user to choose the video
     * resolution
     * */
    override fun bindQualitySelectionView(qualitySelection: BitrateTrackSelection<*>) {
        qualitySelection.listener = trackListener
        bindPlayerControlElement(qualitySelection)
    }

    /**
     * Bind a linear layout based [BitrateTrackSelection] control to the player to allow the user to
     * choose the video resolution.
     * */
    override fun bindQualitySelectionView(
        titleView: View?,
        linearLayout: LinearLayout,
        textViewResource: Int,
        skin: Skin?
    ) {
        bindQualitySelectionView(
            BitrateTrackSelectionLinearLayout(
                linearLayout = linearLayout,
                skin = skin,
                titleView = titleView,
                textViewResource = textViewResource
            )
        )
    }

    /**
     * Binds the player position ui to the [PositionLabel] control
     * */
    override fun bindPositionView(positionLabel: PositionLabel<*>) {
        if (!showTimeLabels) {
            positionLabel.onStateDisabled()
        } else {
            bindPlayerControlElement(positionLabel)
        }
    }

    /**
     * Binds the player position ui to the TextView
     * */
    override fun bindPositionView(view: TextView, skin: Skin?) {
        bindPositionView(
            PositionLabelTextView(
                textView = view,
                skin = skin
            )
        )
    }

    /**
     * Binds the player duration ui to the [DurationLabel] control
     * */
    override fun bindDurationView(durationView: DurationLabel<*>) {
        durationView.listener = liveIndicatorClickListener
        if (!showTimeLabels) {
            durationView.onStateDisabled()
        } else {
            bindPlayerControlElement(durationView)
        }
    }

    /**
     * Binds the player duration ui to the TextView
     * */
    override fun bindDurationView(view: TextView, skin: Skin?) {
        bindDurationView(
            DurationLabelTextView(
                textView = view,
                skin = skin
            )
        )
    }

    /**
     * Binds a [LiveIndicatorButton] to the player to allow the behaviour to be customized.
     * */
    override fun bindLiveIndicatorView(liveIndicatorButton: LiveIndicatorButton<*>) {
        liveIndicatorButton.listener = liveIndicatorClickListener
        // The live indicator follows the progress bar setting rather than a setting of its own.
        if (!showProgressBar) {
            liveIndicatorButton.onStateDisabled()
        } else {
            bindPlayerControlElement(liveIndicatorButton)
        }
    }

    /**
     * Binds the live indicator to an [ImageView]
     * */
    override fun bindLiveIndicatorView(view: ImageView, drawable: Int, skin: Skin?) {
        bindLiveIndicatorView(
            LiveIndicatorButtonImageView(
                liveIndicatorButton = view,
                drawable = drawable,
                skin = skin
            )
        )
    }

    /**
     * Binds the live indicator to an [ImageView] with separate live and DVR drawables.
     * */
    override fun bindLiveIndicatorView(
        view: ImageView,
        liveDrawable: Int,
        dvrDrawable: Int,
        skin: Skin?
    ) {
        bindLiveIndicatorView(
            LiveIndicatorButtonImageView(
                liveIndicatorButton = view,
                liveDrawable = liveDrawable,
                dvrDrawable = dvrDrawable,
                skin = skin
            )
        )
    }

    /**
     * Binds a [RewindSkipButton] to the player to allow the behaviour to be customized.
     * */
    override fun bindRewindButton(rewindButton: RewindSkipButton<*>) {
        rewindButton.listener = rewindClickListener
        if (!showRewindButton) {
            rewindButton.onStateDisabled()
        } else {
            bindPlayerControlElement(rewindButton)
        }
    }

    /**
     * Binds the rewind [fastForwardButton] view to the [RewindSkipButton] control.
     * */
    override fun bindRewindButton(fastForwardButton: ImageView, skin: Skin?) {
        bindRewindButton(
            RewindSkipButtonImageView(
                timeSkipButton = fastForwardButton,
                skin = skin
            )
        )
    }

    /**
     * Binds a [FastForwardSkipButton] to the player to allow the behaviour to be customized.
     * */
    override fun bindFastForwardButton(fastForwardButton: FastForwardSkipButton<*>) {
        fastForwardButton.listener = fastForwardClickListener
        if (!showFastForwardButton) {
            fastForwardButton.onStateDisabled()
        } else {
            bindPlayerControlElement(fastForwardButton)
        }
    }

    /**
     * Binds the fast forward [fastForwardButton] view to the [FastForwardSkipButton] control.
     * */
    override fun bindFastForwardButton(fastForwardButton: ImageView, skin: Skin?) {
        bindFastForwardButton(
            FastForwardSkipButtonImageView(
                timeSkipButton = fastForwardButton,
                skin = skin
            )
        )
    }

    /**
     * Binds a [PlayButton] to the player to allow the behaviour to be customized.
     * */
    override fun bindPlayButton(button: PlayButton<*>) {
        button.listener = playPauseClickListener
        bindPlayerControlElement(button)
    }

    /**
     * Binds the [playButton] view to the [PlayButton] control.
     * */
    override fun bindPlayButton(playButton: ImageView, skin: Skin?) {
        bindPlayButton(
            PlayButtonImageView(
                playButton = playButton,
                skin = skin
            )
        )
    }

    /**
     * Binds a [PauseButton]  to the player to allow the behaviour to be customized.
     * */
    override fun bindPauseButton(pauseButton: PauseButton<*>) {
        pauseButton.listener = playPauseClickListener
        bindPlayerControlElement(pauseButton)
    }

    /**
     * Binds the [imageView] view to the [PauseButton] control.
     * */
    override fun bindPauseButton(imageView: ImageView, skin: Skin?) {
        bindPauseButton(
            PauseButtonImageView(
                pauseButton = imageView,
                skin = skin
            )
        )
    }

    /**
     * Binds a [PlayPauseButton]  to the player to allow the behaviour to be customized.
     * */
    override fun bindPlayPauseButton(playPauseButton: PlayPauseButton<*>) {
        playPauseButton.listener = playPauseClickListener
        bindPlayerControlElement(playPauseButton)
    }

    /**
     * Binds a [PlayPauseButton]  to the player to allow the behaviour to be customized.
     * */
    override fun bindPlayPauseButton(
        playPauseButton: ImageView,
        playDrawable: Int,
        pauseDrawable: Int,
        skin: Skin?
    ) {
        bindPlayPauseButton(
            PlayPauseButtonImageView(
                playPauseButton = playPauseButton,
                playDrawable = playDrawable,
                pauseDrawable = pauseDrawable,
                skin = skin
            )
        )
    }

    /**
     * Binds a [FullscreenButton] to the player to allow the behaviour to be customized.
     * */
    override fun bindFullscreenButton(fullscreenButton: FullscreenButton<*>) {
        fullscreenButton.listener = fullscreenButtonClickListener
        // In presentation-only mode the toggle is disabled and never bound, so later mode changes
        // do not reach it.
        if (isPresentationModeOnly) {
            fullscreenButton.onStateDisabled()
        } else {
            // The initial mode is captured when the object is built, so a button bound after a
            // mode change starts from that mode until the next mode state arrives.
            if (initialMode == PlayerMode.INLINE) {
                fullscreenButton.onStateInline()
            } else {
                fullscreenButton.onStatePresentation()
            }
            bindPlayerControlElement(fullscreenButton)
        }
    }

    /**
     * Binds the [modeToggleButton] view to control whether the player is displayed in fullscreen
     * or inline mode.
     * */
    override fun bindFullscreenButton(
        modeToggleButton: ImageView,
        enterFullscreenDrawableRes: Int,
        exitFullscreenDrawableRes: Int,
        skin: Skin?
    ) {
        bindFullscreenButton(
            FullscreenButtonImageView(
                modeToggleButton = modeToggleButton,
                exitFullscreenDrawableRes = exitFullscreenDrawableRes,
                enterFullscreenDrawableRes = enterFullscreenDrawableRes,
                skin = skin
            )
        )
    }

    /**
     * Binds a [ReplayButton] to the player to allow the behaviour to be customized.
     * */
    override fun bindReplayButton(replayButton: ReplayButton<*>) {
        replayButton.listener = replayClickListener
        bindPlayerControlElement(replayButton)
    }

    /**
     * Binds the replay [replayButton] view to the [ReplayButton] control.
     * */
    override fun bindReplayButton(replayButton: ImageView, skin: Skin?) {
        bindReplayButton(ReplayButtonImageView(
            replayButton = replayButton,
            skin = skin
        ))
    }

    /**
     * Binds a [PromoButton] to the player to allow the behaviour to be customized.
     * */
    override fun bindPromotionButton(promoButton: PromoButton<*>) {
        // The overlay creator is captured when the button is bound, so featureOverlayCreator must
        // be set before binding for promo clicks to reach the skin.
        promoButton.listener = PromoButtonClickListenerImpl(
            featureOverlayCreator = featureOverlayCreator
        )
        if (!showPromoButton) {
            promoButton.onStateDisabled()
        } else {
            bindPlayerControlElement(promoButton)
        }
    }

    /**
     * Binds the promo [promoButton] view to the [PromoButton] control.
     * */
    override fun bindPromotionButton(promoButton: TextView) {
        bindPromotionButton(
            PromoButtonTextView(
                promoButtonTextView = promoButton,
                customUserMessages = customUserMessages,
            )
        )
    }

    /**
     * Binds a [ChromecastButton] to the player to allow the behaviour to be customized.
     * */
    override fun bindChromecastButton(castButton: ChromecastButton<*>) {
        // Observers are told whether casting is available each time a cast button is bound,
        // whichever way the check turns out.
        if (showCastButton) {
            playerControlObservers.forEach {
                it.onChromeCastButtonAvailable(true)
            }
            bindPlayerControlElement(castButton)
            castButton.onStateEnabled()
        } else {
            playerControlObservers.forEach {
                it.onChromeCastButtonAvailable(false)
            }
            castButton.onStateDisabled()
        }
    }

    /**
     * Binds the cast [mediaRouteButton] view to the [ChromecastButton] control.
     * */
    override fun bindChromecastButton(mediaRouteButton: MediaRouteButton) {
        bindChromecastButton(
            DefaultChromecastButton(
                context = context.applicationContext,
                view = mediaRouteButton
            )
        )
    }

    /**
     * Applies the skin background color to the [backgroundView].
     * */
    override fun bindBackground(backgroundView: View, skin: Skin?) {
        // Without a skin or skin colors the background is left as it is.
        skin?.colors?.let {
            backgroundView.setBackgroundColor(it.background.graphicalColor)
        }
    }

    override fun attachPlayerControlsObserver(observer: AVVPlayerControlsObserver) {
        // An observer is added once at most, so it is never notified twice for one event.
        if (!playerControlObservers.contains(observer)) {
            playerControlObservers.add(observer)
        }
    }

    override fun detachPlayerControlsObserver(observer: AVVPlayerControlsObserver) {
        playerControlObservers.remove(observer)
    }

    /**
     * Notifies the skin that a feature overlay needs to be displayed.
     * */
    override fun showFeatureOverlay(feature: AVVFeatureType) {
        featureOverlayCreator?.create(feature)
    }
}
