/*
 * Shows an IMA ad in an overlay above the player. onCreateAdView inflates the overlay, sets up the
 * optional play, pause and skip controls, then posts loadAd, which builds an ads loader and
 * requests the ad tag URL. The loader returns an AdsManager through onAdsManagerLoaded. onAdEvent
 * then drives playback and tells the AVVAdOverlayListener about start, finish and error. pauseAd,
 * resumeAd and togglePipMode set shared flags that decide whether the manager starts or is held
 * paused, and which controls are visible. A CountDownTimer gates the skip control.
 */
package ag.obraria.avvplayer.player.advertisement

import ag.obraria.avvplayer.R
import ag.obraria.avvplayer.util.AVVLog
import ag.obraria.avvplayer.util.AVVUrlUtil

import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings

open class AVVDefaultAdvertisementOverlayDelegate: AVVAdvertisementOverlayDelegate,
                                              AdErrorEvent.AdErrorListener,
                                              AdEvent.AdEventListener,
                                              AdsLoader.AdsLoadedListener {

    private val TAG = "AVVDefaultAdvertisementOverlayDelegate"

    /**
     * Created by loadAd for each ad; destroy only removes this delegate's listeners from it.
     */
    private var adsLoader: AdsLoader? = null
    /**
     * Non-null only between onAdsManagerLoaded and the next destroy, so pause, resume and start
     * calls do nothing outside that window.
     */
    private var manager: AdsManager? = null

    var adOverlay: View? = null

    private var isPipMode: Boolean = false
    private var isPausable: Boolean = false
    private var isPlaying: Boolean = false
    /**
     * Follows the host activity; while true, each event that could start playback pauses the
     * manager again.
     */
    private var isActivityPaused: Boolean = false
    private var isSkippable: Boolean = false
    /**
     * Set when the skip countdown ends, which swaps the countdown label for the skip text;
     * startTimer clears it.
     */
    private var isCountdownFinished: Boolean = false
    /**
     * Set on LOADED and cleared by destroy; adIsPlaying reports it, so it stays true while the ad
     * is paused.
     */
    private var hasStarted: Boolean = false

    private var skipCountDownTimer: CountDownTimer? = null
    private var defaultSkipTimer: Int = 0
    /**
     * Whole seconds left on the skip countdown at the last tick. -1 means no tick yet, so
     * startTimer reuses the timer from bindButtons. 0 lets a skip tap finish the ad.
     */
    private var lastTimerPosition: Long = -1

    /**
     * Set by onCreateAdView; the callbacks that report to the observer assume it has already run.
     */
    private lateinit var observer: AVVAdOverlayListener
    private lateinit var ad: AVVAdvertisement
    private lateinit var group: AdGroup

    /**
     * The getters below look up ids in this layout, and bindButtons disables any optional control
     * whose views are missing.
     */
    override fun adLayout(): Int? {
        return R.layout.avv_ad_overlay
    }

    /**
     * Every lookup goes through adOverlay, so each returns null until onCreateAdView inflates it.
     */
    override fun adContainer(): View? {
        return adOverlay?.findViewById(R.id.adContainer)
    }

    override fun pauseAdContainer(): View? {
        return adOverlay?.findViewById(R.id.pauseContainer)
    }

    override fun playAdContainer(): View? {
        return adOverlay?.findViewById(R.id.playContainer)
    }

    override fun skipAdContainer(): View? {
        return adOverlay?.findViewById(R.id.skipContainer)
    }

    override fun skipAdTimerTextView(): TextView? {
        return adOverlay?.findViewById(R.id.skipTimer)
    }

    override fun skipAdTextTextView(): TextView? {
        return adOverlay?.findViewById(R.id.skipText)
    }

    override fun onCreateAdView(parent: ViewGroup, ad: AVVAdvertisement, group: AdGroup,
                                listener: AVVAdOverlayListener, pauseEnabled: Boolean,
                                skipEnabled: Boolean, skipTimer: Int): View {

        AVVLog.d(TAG, "onCreateAdView: ${ad.id}")

        // Releases any manager left from an earlier ad before the new ad's state replaces the old.
        this.destroy()
        this.observer = listener
        this.ad = ad
        this.group = group

        // attachToRoot is false, so the view is only returned here, not added to parent.
        adOverlay = LayoutInflater.from(parent.context).inflate(adLayout() ?: R.layout.avv_ad_overlay, parent, false)
        // Runs before loadAd, so the flags and the skip timer are set before any ad event can
        // arrive.
        bindButtons(skipEnabled, pauseEnabled, skipTimer)
        // View.post runs this only after the overlay is attached, so loading waits until the
        // returned view is in the hierarchy.
        adOverlay?.post(kotlinx.coroutines.Runnable {
            loadAd(ad, adContainer() as ViewGroup)
        })

        return adOverlay ?: parent
    }

    override fun onSkipTimerFinish() {
        isCountdownFinished = true
        toggleVisibilityTimerFinished()
    }

    override fun adIsPlaying(): Boolean {
        return hasStarted
    }

    /**
     * destroy also removes this delegate's listeners from adsLoader before the new manager is
     * stored; after init, the manager's events arrive in onAdEvent.
     */
    override fun onAdsManagerLoaded(adsManagerLoadedEvent: AdsManagerLoadedEvent) {
        AVVLog.d(TAG, "onAdsManagerLoaded")
        this.destroy()
        this.manager = adsManagerLoadedEvent.adsManager
        this.manager?.addAdErrorListener(this)
        this.manager?.addAdEventListener(this)
        this.manager?.init()
    }

    override fun onAdEvent(adEvent: AdEvent?) {
        AVVLog.d(TAG, "onAdEvent: ${adEvent?.type}")
        // LOADED starts playback unless the activity is paused; STARTED, AD_PROGRESS and
        // AD_BUFFERING pause again while it is, so a paused activity keeps the ad paused.
        when (adEvent?.type) {
            AdEvent.AdEventType.LOADED -> {
                hasStarted = true
                if (isActivityPaused) manager?.pause() else manager?.start()
            }
            AdEvent.AdEventType.STARTED -> {
                if (isActivityPaused) {
                    // Keep the ad paused while the activity is paused
                    manager?.pause()
                } else {
                    // isPlaying must be set before the toggles so the play control hides and the
                    // pause control shows.
                    isPlaying = true
                    observer.onAdStart(group, ad)
                    toggleVisibilityPlayContainer()
                    toggleVisibilityPauseContainer()
                    // isSkippable already requires a skip container, so the countdown starts only
                    // when a skip control exists.
                    if (isSkippable) startTimer()
                }
            }
            AdEvent.AdEventType.AD_PROGRESS -> { if (isActivityPaused) manager?.pause() }
            AdEvent.AdEventType.AD_BUFFERING -> { if (isActivityPaused) manager?.pause() }
            AdEvent.AdEventType.ALL_ADS_COMPLETED -> {
                destroy()
                observer.onAdFinish(group, ad)
            }
            else -> {
            }
        }
    }

    override fun onAdError(adErrorEvent: AdErrorEvent?) {
        // The message is null when the event or its error is null; the observer is notified either
        // way.
        val message = adErrorEvent?.error?.message
        AVVLog.e(TAG, "onAdError: $message")
        destroy()
        observer.onAdError(group, ad)
    }

    /**
     * Resets only the loader listeners, hasStarted and the manager; the overlay, the flags and the
     * skip timer stay until the next bindButtons.
     */
    override fun destroy() {
        AVVLog.d(TAG, "destroy")
        adsLoader?.removeAdErrorListener(this)
        adsLoader?.removeAdsLoadedListener(this)
        hasStarted = false
        manager?.destroy()
        manager = null
    }

    /**
     * Each toggle hides its control while isPipMode is true and works out its state again when it
     * is false.
     */
    override fun togglePipMode(isPipMode: Boolean) {
        this.isPipMode = isPipMode
        toggleVisibilitySkipContainer()
        toggleVisibilityPlayContainer()
        toggleVisibilityPauseContainer()
    }

    override fun pauseAd(isActivityPaused: Boolean) {
        // Records the activity state at once; the rest does nothing until a manager exists.
        this.isActivityPaused = isActivityPaused
        manager?.let {
            isPlaying = false
            pauseTimer()
            it.pause()
        }
    }

    /**
     * Unlike pauseAd, this sets isPlaying and restarts the skip timer even when no manager exists
     * yet.
     */
    override fun resumeAd(isActivityPaused: Boolean) {
        this.isActivityPaused = isActivityPaused
        manager?.resume()
        isPlaying = true
        startTimer()
    }

    private fun bindButtons(isSkippable: Boolean, isPausable: Boolean, defaultSkipTimer: Int) {
        // Clears any countdown left from a previous ad, so the new ad counts down from
        // defaultSkipTimer.
        this.lastTimerPosition = -1
        this.skipCountDownTimer?.cancel()
        this.skipCountDownTimer = null
        // Each control is enabled only if the caller asked for it and the layout holds its views;
        // a negative skip time becomes 0.
        this.isSkippable = isSkippable && skipAdContainer() != null
        this.isPausable = isPausable && playAdContainer() != null && pauseAdContainer() != null
        this.defaultSkipTimer = if (defaultSkipTimer < 0) 0 else defaultSkipTimer

        if (this.isPausable) bindPlayPauseButton()
        if (this.isSkippable) bindSkipButton(this.defaultSkipTimer.toLong())
    }

    private fun bindSkipButton(defaultSkipTime: Long) {
        skipAdContainer()?.let { skipContainer ->
            skipContainer.setOnClickListener({
                // A tap ends the ad only when lastTimerPosition is 0, which onFinish sets; taps
                // while seconds remain are ignored.
                if (lastTimerPosition == 0L) {
                    destroy()
                    observer.onAdFinish(group, ad)
                }
            })
            createSkipCountDownTimer(defaultSkipTime)
        }
    }

    private fun bindPlayPauseButton() {
        playAdContainer()?.setOnClickListener({
            // Passing false also clears isActivityPaused, so later ad events no longer pause the
            // manager again.
            resumeAd(false)
            toggleVisibilityPlayContainer()
            toggleVisibilityPauseContainer()
        })
        pauseAdContainer()?.setOnClickListener({
            pauseAd(false)
            toggleVisibilityPlayContainer()
            toggleVisibilityPauseContainer()
        })
    }

    /**
     * Builds the timer but does not start it; startTimer does. For example, a skip time of 5 gives
     * a 5000 ms countdown ticking every 1000 ms, and a tick with 3400 ms left stores 3.
     */
    private fun createSkipCountDownTimer(defaultSkipTime: Long) {
        toggleVisibilitySkipContainer()
        skipCountDownTimer = object : CountDownTimer(defaultSkipTime * 1000, 1000) {
            override fun onTick(remaining: Long) {
                val remainingSeconds = remaining / 1000
                lastTimerPosition = remainingSeconds
                // The seconds are recorded before this check, so a pause or a switch to PiP still
                // leaves the right point to resume from; only the label update is skipped.
                if (isActivityPaused || !isPlaying || isPipMode) return
                val textView = skipAdTimerTextView()
                if (textView != null) textView.text = remainingSeconds.toString()
            }

            override fun onFinish() {
                lastTimerPosition = 0
                onSkipTimerFinish()
            }
        }
    }

    private fun pauseTimer() {
        skipCountDownTimer?.cancel()
    }

    private fun startTimer() {
        isCountdownFinished = false
        // After a pause, the timer is rebuilt from the seconds left. Pausing at 3 resumes with a
        // 3000 ms countdown.
        if (lastTimerPosition != -1L) createSkipCountDownTimer(lastTimerPosition)
        skipCountDownTimer?.start()
    }

    private fun toggleVisibilitySkipContainer() {
        val skipContainer = skipAdContainer()
        if (skipContainer != null) {
            // Visible only when skipping is enabled, not in PiP, and either a countdown label
            // exists or the countdown has ended.
            skipContainer.visibility = if (isSkippable && !isPipMode && (isCountdownFinished || skipAdTimerTextView() != null)) View.VISIBLE else View.GONE
        }
    }

    private fun toggleVisibilityPauseContainer() {
        val pauseContainer = pauseAdContainer()
        if (pauseContainer != null) {
            pauseContainer.visibility = if (isPausable && isPlaying && !isPipMode) View.VISIBLE else View.GONE
        }
    }

    private fun toggleVisibilityPlayContainer() {
        val playContainer = playAdContainer()
        if (playContainer != null) {
            playContainer.visibility = if (isPausable && !isPlaying && !isPipMode) View.VISIBLE else View.GONE
        }
    }

    private fun toggleVisibilityTimerFinished() {
        // In PiP the labels are left as they are; togglePipMode only updates the containers.
        if (isPipMode) return
        if (isCountdownFinished) {
            toggleVisibilitySkipContainer()
            skipAdTimerTextView()?.visibility = View.GONE
            skipAdTextTextView()?.visibility = View.VISIBLE
        } else {
            skipAdTimerTextView()?.visibility = View.VISIBLE
            skipAdTextTextView()?.visibility = View.GONE
        }
    }

    private fun loadAd(ad: AVVAdvertisement, adUiContainer: ViewGroup) {
        // Ad container
        val sdkFactory = ImaSdkFactory.getInstance()
        // The SDK-owned player renders the ad inside adUiContainer, so no player of this class
        // plays it.
        val adDisplayContainer: AdDisplayContainer =
            ImaSdkFactory.createAdDisplayContainer(adUiContainer,
                ImaSdkFactory.createSdkOwnedPlayer(
                    adUiContainer.context, adUiContainer))
        val settings: ImaSdkSettings = sdkFactory.createImaSdkSettings()
        adsLoader = sdkFactory.createAdsLoader(adUiContainer.context, settings, adDisplayContainer)
        val adTagUrl = AVVUrlUtil.addHttpToUrl(ad.url)
        val request = sdkFactory.createAdsRequest()
        request.adTagUrl = adTagUrl
        AVVLog.v(TAG, "Load Ad ${ad.id}: $adTagUrl")
        // Register listeners and load the ads
        adsLoader?.addAdErrorListener(this)
        adsLoader?.addAdsLoadedListener(this)
        adsLoader?.requestAds(request)
    }
}
