/*
 * Drives the end screen's lifecycle. create shows the overlay view through the adapter, then
 * counts down toward the first related video when the countdown is on and such a video exists.
 * Ticks update the overlay on the main thread, and completion selects the next video exactly as a
 * click would. Replay and selection cancel the countdown and have the adapter remove the view.
 * Pause cancels the countdown subscription, and resume restarts it from the last remaining time
 * stored in countdownMillis.
 */
package ag.obraria.avvplayer.player.endscreen

import ag.obraria.avvplayer.config.AVVConfig
import ag.obraria.avvplayer.config.AVVPlayerConfigConvertible
import ag.obraria.avvplayer.player.endscreen.relatedvideo.AVVRelatedVideo
import ag.obraria.avvplayer.util.CountdownObservable

import android.view.View
import android.view.ViewGroup

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The end screen flow control.
 * @param config The AVV config.
 * @param adapter The callback adapter.
 * @param endScreenOverlay The end screen overlay.
 */
class EndScreenFlow(
    private val config: AVVConfig,
    private val endScreenOverlay: AVVEndScreenOverlayDelegate,
    private val adapter: Adapter
) {
    /**
     * Holds the countdown subscription so pause and the user actions can cancel it.
     */
    private val countdownDisposable = CompositeDisposable()
    private val endScreenConfig = config.endScreen
    /**
     * For example, 10 seconds gives 10000; each tick overwrites it, so a resume starts from the
     * time left.
     */
    private var countdownMillis: Long = endScreenConfig.countdownSeconds * 1000L
    /**
     * True from view creation until replay or selection; it gates the restart in
     * onActivityResumed.
     */
    private var endScreenShown = false

    interface Adapter {
        fun getParentView(): ViewGroup

        fun onPlayStream(configConvertible: AVVPlayerConfigConvertible?)

        fun onReplayStream()

        fun onEndScreenViewCreated(view: View)

        fun onRemoveEndScreenView()
    }

    /**
     * Does nothing when the end screen is disabled.
     */
    fun create() {
        if (endScreenConfig.enabled) {
            createEndScreen()
        }
    }

    private fun createEndScreen() {
        val endScreenView = endScreenOverlay.onCreateEndscreen(
            adapter.getParentView(),
            config,
            endScreenCallback
        )
        // The view is handed on and the inflater's countdown views exist before any tick can
        // arrive.
        adapter.onEndScreenViewCreated(endScreenView)
        endScreenShown = true
        startCountdownIfAvailable(endScreenCallback)
    }

    private fun startCountdownIfAvailable(endScreenCallback: AVVEndscreenCallback) {
        val nextRelated = getNextVideoIfCountdownEnabled()
        if (nextRelated != null) {
            // Counting runs on the io scheduler, and values are delivered on the main thread
            // because onCountdownTick updates views.
            CountdownObservable().start(countdownMillis, endScreenOverlay.countDownIntervalMs)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    override fun onSubscribe(d: Disposable) {
                        // Adding the subscription to the composite is what lets clear and dispose
                        // stop it.
                        countdownDisposable.add(d)
                    }

                    override fun onNext(t: Long) {
                        countdownMillis = t
                        endScreenOverlay.onCountdownTick(t)
                    }

                    override fun onComplete() {
                        // Completion goes through the same callback as a user click, so disposal,
                        // playback and view removal are shared.
                        endScreenCallback.selectRelatedVideo(nextRelated)
                    }

                    override fun onError(e: Throwable) {
                    }
                })
            endScreenOverlay.onCountdownStarted()
        } else {
            // Reached when the countdown is off or there is no related video; the overlay then
            // hides its countdown UI.
            endScreenOverlay.onCountdownNotAvailable()
        }
    }

    /**
     * Checks enabled again because the resume path also calls this method.
     */
    private fun getNextVideoIfCountdownEnabled(): AVVRelatedVideo? =
        if (endScreenConfig.countdown && endScreenConfig.enabled) endScreenConfig.getNextVideo() else null

    /**
     * The default end screen callback implementation.
     */
    val endScreenCallback: AVVEndscreenCallback = object : AVVEndscreenCallback {
        override fun stopCountdown() {
            countdownDisposable.dispose()
        }

        override fun replayVideo() {
            countdownDisposable.dispose()
            // Cleared before the view is removed so a later resume does not restart the countdown.
            endScreenShown = false
            adapter.onRemoveEndScreenView()
            adapter.onReplayStream()
        }

        override fun selectRelatedVideo(relatedVideo: AVVRelatedVideo) {
            countdownDisposable.dispose()
            // The overlay's result, possibly null, goes straight to the adapter.
            adapter.onPlayStream(endScreenOverlay.onRelatedVideoSelected(relatedVideo))
            endScreenShown = false
            adapter.onRemoveEndScreenView()
        }
    }

    fun onActivityResumed() {
        // Restarts only while the end screen is shown; the persisted countdownMillis is the
        // start value.
        if (endScreenShown) {
            startCountdownIfAvailable(endScreenCallback)
        }
    }

    fun onActivityPaused() {
        // clear cancels the current subscription but, unlike dispose, leaves the composite able to
        // accept the one added on resume.
        countdownDisposable.clear()
    }
}
