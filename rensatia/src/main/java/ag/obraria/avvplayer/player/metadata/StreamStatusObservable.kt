/*
 * Polls a stream status endpoint at a fixed interval and emits the parsed StreamStatus each time.
 * The first request fires immediately, then one fires every intervalMs on the given scheduler.
 * Each tick builds a fresh AVVHttpRequest and parses its response with AVVStreamStatusParser. The
 * stream completes right after it emits POST.
 */
package ag.obraria.avvplayer.player.metadata

import ag.obraria.avvplayer.task.http.AVVHttpRequest
import ag.obraria.avvplayer.task.http.AVVHttpResponse
import ag.obraria.avvplayer.task.http.AVVRequestDef
import ag.obraria.avvplayer.util.AVVLog
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class StreamStatusObservable(private val intervalMs: Long, private val statusUpdateRequest: AVVRequestDef)  {
    fun start(scheduler: Scheduler = Schedulers.computation()): Observable<StreamStatus> =
        Observable.interval(0L, intervalMs, TimeUnit.MILLISECONDS, scheduler).flatMap {
            AVVHttpRequest(statusUpdateRequest).apply {
                AVVLog.d(this@StreamStatusObservable.javaClass.simpleName, this.toString())
            }.loadObs()
        }.flatMap { response: AVVHttpResponse ->
            AVVLog.d(this@StreamStatusObservable.javaClass.simpleName, response.toString())
            // The parsed status passes downstream, where takeUntil emits POST and then completes,
            // which stops the interval.
            response.parseBodyObs(AVVStreamStatusParser())
        }.takeUntil { it == StreamStatus.POST }
}
