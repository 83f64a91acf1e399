/*
 * Runs the preview stage before playback: decides whether a preview is needed, has the delegate
 * build the view, and hands it to the adapter. For a PRE stream with a start time, it counts down
 * to that time, then polls stream status and forwards each change to the delegate. Both Rx
 * subscriptions go into one CompositeDisposable. Pausing only clears them so resuming can start
 * again, while ending the preview disposes the container for good. Results are observed on the
 * main thread because the delegates change views.
 */
package ag.obraria.avvplayer.player.preview

import ag.obraria.avvplayer.config.AVVConfig
import ag.obraria.avvplayer.player.metadata.StreamStatus
import ag.obraria.avvplayer.player.metadata.StreamStatusObservable
import ag.obraria.avvplayer.task.http.AVVRequestDef
import ag.obraria.avvplayer.util.AVVLog
import ag.obraria.avvplayer.util.CountdownObservable
import ag.obraria.avvplayer.util.print
import android.view.View
import android.view.ViewGroup
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.joda.time.DateTime

class PreviewFlow(
    private val config: AVVConfig,
    private val previewOverlayDelegate: AVVPreviewOverlayDelegate,
    private val adapter: Adapter
) {
    /**
     * After dispose, any disposable added here, as from a later resume, is disposed at once.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * This is the config's own object, so the status written during polling is what later checks
     * and resumes see.
     */
    private val metadata = config.streamMetaData

    interface Adapter {
        fun onPreviewViewCreated(view: View)
        fun onRemovePreviewView()
        fun onPreviewFinished()
        fun getParentView(): ViewGroup
    }

    fun create() {
        if (PreviewAvailability().isAvailable(config.playbackOptions.autoPlay, config.streamMetaData.status)) {
            createPreviewScreen(config)
        } else {
            // No view is created on this path; the adapter is only told the preview is done.
            adapter.onPreviewFinished()
            compositeDisposable.dispose()
        }
    }

    private fun createPreviewScreen(config: AVVConfig) {
        val callback = object : AVVPreviewCallback {
            // The view is removed before the adapter is told the preview finished, and only then
            // are the countdown and polling stopped.
            override fun finishPreview() {
                adapter.onRemovePreviewView()
                adapter.onPreviewFinished()
                compositeDisposable.dispose()
            }
        }
        val view = previewOverlayDelegate.onCreatePreview(adapter.getParentView(), config, callback)
        adapter.onPreviewViewCreated(view)

        checkStatusAndStartCountdown()
    }

    private fun checkStatusAndStartCountdown() {
        // Only a PRE stream with a known start time gets a countdown; otherwise the preview stays
        // static with no polling.
        if (metadata.status == StreamStatus.PRE) {
            val date = metadata.date

            date?.dateTime?.let {
                previewOverlayDelegate.onCountdownStarted()
                startCountdown(it, object : Observer<Long> {
                    override fun onSubscribe(d: Disposable) {
                        // Registering here lets pause and finish cancel the countdown.
                        compositeDisposable.add(d)
                    }

                    override fun onNext(millisUntilStart: Long) {
                        previewOverlayDelegate.onCountdownTick(millisUntilStart)
                    }

                    // A countdown error leaves the preview as it is and starts no polling.
                    override fun onError(e: Throwable) {
                        // Do nothing
                    }

                    override fun onComplete() {
                        // Without a status request, the delegate is told polling failed, so the
                        // default overlay then shows the play button or autoplays.
                        metadata.streamStatusRequest?.let { startStreamStatusUpdate(it) }
                            ?: previewOverlayDelegate.onStreamStatusUpdateFailed()
                    }
                })
            }
        }
    }

    private fun startCountdown(startDateTime: DateTime, observer: Observer<Long>) {
        // The countdown starts from the current time, so a resume counts only the remaining time.
        val now = DateTime.now()
        AVVLog.d(
            "Countdown",
            "countdown from ${now.print("d. MMMM, yyyy 'at' HH:mm")} to ${startDateTime.print(
                " d. MMMM, yyyy 'at' HH:mm"
            )}"
        )
        val countdownObservable = CountdownObservable()
        countdownObservable.start(
            now, startDateTime, previewOverlayDelegate.countDownIntervallMs
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    private fun startStreamStatusUpdate(statusUpdateRequestDef: AVVRequestDef) {
        val streamStatusRefresh =
            StreamStatusObservable(
                previewOverlayDelegate.statusUpdateIntervalMs,
                statusUpdateRequestDef
            )
        streamStatusRefresh.start()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<StreamStatus> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onNext(status: StreamStatus) {
                    // Only changes are forwarded, and the stored status is updated. A poll
                    // sequence PRE, LIVE, LIVE triggers one delegate call, for LIVE.
                    if (status != metadata.status) {
                        metadata.status = status
                        previewOverlayDelegate.onStreamStatusUpdate(status)
                    }
                }

                override fun onError(e: Throwable) {
                    // The observer is finished after an error, so polling stops and the delegate
                    // shows its fallback.
                    previewOverlayDelegate.onStreamStatusUpdateFailed()
                }

                override fun onComplete() {}

            })
    }

    fun onActivityResumed() {
        // Once polling has moved the status away from PRE, a resume starts neither a countdown nor
        // polling again.
        checkStatusAndStartCountdown()
    }

    fun onActivityPaused() {
        dispose()
    }

    fun dispose() {
        // clear keeps the container reusable for the next resume; dispose would make it reject
        // later subscriptions.
        compositeDisposable.clear()
    }
}
