/*
 * Plays ads from three sources: configured pre-rolls and post-rolls, timed mid-rolls from
 * AVVMidRollTimer, and mid-rolls fetched over HTTP when ID3 event metadata arrives. Each group is
 * copied into currentAds and played one ad at a time by startAd, which shows the ad in the
 * ADVERTISEMENT layer. When one ad finishes, the overlay listener moves currentAdIndex on to the
 * next. The group's listener gets STARTED for the first ad and FINISHED after the last one. An
 * ERROR drops the rest of the group. Pre-rolls and post-rolls are emptied after they are copied,
 * so each group plays once.
 */
package ag.obraria.avvplayer.player.advertisement

import ag.obraria.avvplayer.player.ui.AVVPlayerView
import ag.obraria.avvplayer.player.ui.OverlayType
import ag.obraria.avvplayer.task.http.AVVHttpRequest
import ag.obraria.avvplayer.task.http.AVVRequestDef

import androidx.media3.common.Metadata
import androidx.media3.common.Player
import androidx.media3.extractor.metadata.id3.TextInformationFrame

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.net.URLEncoder

internal class AVVAdManager(
    private val adConfig: AVVAdvertisementConfiguration,
    private val layerManger: AVVPlayerView,
    private val adOverlayDelegate: AVVAdvertisementOverlayDelegate
) : AVVMidRollTimer.AVVAdTimerUpdateListener, Player.Listener {

    /**
     * Receives state changes for mid-roll ads from both the timer and metadata triggers; while it
     * is null those ads still play, but nobody is notified.
     */
    var midRollListener: AVVAdvertisementListener? = null

    private val midRollAdTimer = AVVMidRollTimer(this, adConfig.ads.midRolls)
    private val preRolls = adConfig.ads.preRolls
    private val postRolls = adConfig.ads.postRolls
    /**
     * The queue of the group now playing; startAd reads the entry at currentAdIndex, so the index
     * must stay within its bounds.
     */
    private var currentAds: MutableList<AVVAdvertisement> = mutableListOf()
    /**
     * Stays -1 until a group starts; each group start sets it to 0.
     */
    private var currentAdIndex = -1
    /**
     * Holds the subscriptions of pending trigger requests; clearing it in destroy or interrupt
     * drops results that have not arrived yet.
     */
    private val disposables = CompositeDisposable()

    fun destroy() {
        disposables.clear()
        currentAds.clear()
        layerManger.removeLayer(OverlayType.ADVERTISEMENT)
        adOverlayDelegate.destroy()
        midRollAdTimer.reset()
    }

    /**
     * Unlike destroy, this keeps the queue and only pauses the timer; resume() restarts the timer
     * but does not replay the ad that was removed.
     */
    fun interrupt() {
        disposables.clear()
        layerManger.removeLayer(OverlayType.ADVERTISEMENT)
        adOverlayDelegate.destroy()
        pauseMidRollAdTimer()
    }

    fun resume() {
        startMidRollAdTimer()
    }

    fun startPreRolls(listener: AVVAdvertisementListener) {
        // When ads are disabled or the list is empty, the listener is not called at all, unlike
        // startPostRolls, which reports onNoAdsForGroup.
        if (preRolls.isNotEmpty() && adConfig.enabled) {
            currentAds = preRolls.toMutableList()
            // Emptying the source list makes a second call find nothing, so pre-rolls play at most
            // once.
            preRolls.clear()
            currentAdIndex = 0
            startAd(AdGroup.PRE_ROLL, listener)
        }
    }

    private fun startInstantMidRolls(ads: MutableList<AVVAdvertisement>) {
        if (ads.isNotEmpty() && adConfig.enabled) {
            currentAds = ads.toMutableList()
            currentAdIndex = 0
            startAd(AdGroup.MID_ROLL, midRollListener)
        }
    }

    fun startPostRolls(listener: AVVAdvertisementListener) {
        if (postRolls.isNotEmpty() && adConfig.enabled) {
            currentAds = postRolls.toMutableList()
            postRolls.clear()
            currentAdIndex = 0
            startAd(AdGroup.POST_ROLL, listener)
        } else {
            listener.onNoAdsForGroup(AdGroup.POST_ROLL)
        }
    }

    override fun onMidRollTimeReached(ad: AVVAdvertisement) {
        // Pausing keeps the timer from firing again during this ad; only startMidRollAdTimer or
        // resume() restarts it.
        midRollAdTimer.pause()
        currentAds = mutableListOf(ad)
        currentAdIndex = 0
        startAd(AdGroup.MID_ROLL, midRollListener)
    }

    private fun startAd(group: AdGroup, listener: AVVAdvertisementListener?) {
        val overlayListener = object : AVVAdOverlayListener {
            override fun onAdStart(group: AdGroup, ad: AVVAdvertisement) {
                // The check keeps STARTED to one event per group: with three ads, STARTED is sent
                // at index 0 and FINISHED after index 2.
                if (currentAdIndex == 0) {
                    listener?.onAdStateChanged(AdState(ad.id, group, AdState.State.STARTED))
                }
            }

            override fun onAdError(group: AdGroup, ad: AVVAdvertisement) {
                // An error clears the whole queue, so the ads left in the group are skipped and no
                // FINISHED is sent.
                removeCurrentAd()
                listener?.onAdStateChanged(AdState(ad.id, group, AdState.State.ERROR))
            }

            override fun onAdFinish(group: AdGroup, ad: AVVAdvertisement) {
                // For a queue of size 3, indexes 0 and 1 move on to the next ad; at index 2 the
                // test 2 < 2 fails and the group ends.
                if (currentAdIndex < currentAds.size - 1) {
                    currentAdIndex++
                    startAd(group, listener)
                } else {
                    removeCurrentAd()
                    listener?.onAdStateChanged(AdState(ad.id, group, AdState.State.FINISHED))
                }
            }
        }

        val adView = adOverlayDelegate.onCreateAdView(
            layerManger,
            currentAds[currentAdIndex],
            group,
            overlayListener,
            adConfig.pauseEnabled,
            adConfig.skipEnabled,
            adConfig.skipTimer
        )
        layerManger.addLayer(OverlayType.ADVERTISEMENT, adView)
    }

    fun startMidRollAdTimer() {
        if (adConfig.enabled) {
            midRollAdTimer.start()
        }
    }

    fun pauseMidRollAdTimer() {
        midRollAdTimer.pause()
    }

    /**
     * Builds a map from ID3 text-frame description to value; a later frame with the same
     * description overwrites an earlier one.
     */
    override fun onMetadata(metadata: Metadata) {
        val metaData: MutableMap<String, String?> = HashMap()
        for (i in 0 until metadata.length()) {
            (metadata.get(i) as? TextInformationFrame)?.let { id3Frame ->
                id3Frame.description?.let {
                    metaData[it] = id3Frame.value
                }
            }
        }
        // Only an event frame that carries a name triggers a request; the name is URL-encoded as
        // UTF-8 and appended to adTriggerUrl, so "pre roll" becomes "pre+roll".
        if (metaData.containsKey("type") && metaData["type"].equals("event")) {
            if (metaData.containsKey("name")) {
                val eventName = metaData["name"]
                val requestUrl =
                    adConfig.adTriggerUrl + URLEncoder.encode(eventName, "utf-8")
                val single = Single.create { emitter: SingleEmitter<MutableList<AVVAdvertisement>> ->
                    try {
                        val requestDef: AVVRequestDef = AVVRequestDef(requestUrl)
                        val response = AVVHttpRequest(requestDef).load()
                        val ads: List<AVVAdvertisement>? = response.parseBody(AVVAdTriggerParser())
                        // Checked after the blocking load, so a request cleared by destroy or
                        // interrupt emits nothing.
                        if (emitter.isDisposed) {
                            return@create
                        }
                        ads?.let {
                            emitter.onSuccess(it.toMutableList())
                        } ?: emitter.onError(IllegalArgumentException("AdTrigger response body is null"))
                    } catch (e: Exception) {
                        if (emitter.isDisposed) {
                            return@create
                        }
                        emitter.onError(e)
                    }
                }

                val observer: SingleObserver<MutableList<AVVAdvertisement>> =
                    object : SingleObserver<MutableList<AVVAdvertisement>> {
                        override fun onSubscribe(d: Disposable) {
                            disposables.add(d)
                        }

                        override fun onSuccess(mutableList: MutableList<AVVAdvertisement>) {
                            startInstantMidRolls(mutableList)
                        }

                        // Failed requests are ignored, so no mid-roll plays for that event.
                        override fun onError(e: Throwable) {}
                    }

                // The request runs on an IO thread and the result is delivered on the main thread,
                // where startInstantMidRolls works with views.
                single
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer)
            }
        }
    }

    /**
     * currentAdIndex is left as it is; the next group start resets it to 0.
     */
    private fun removeCurrentAd() {
        currentAds.clear()
        layerManger.removeLayer(OverlayType.ADVERTISEMENT)
    }
}
