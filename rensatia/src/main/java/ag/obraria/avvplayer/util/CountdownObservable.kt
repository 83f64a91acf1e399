package ag.obraria.avvplayer.util

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.functions.Predicate
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.joda.time.DateTime

internal class CountdownObservable {

    /**
     * @param millisUntilFinish the number of millis in the future from now until the ticks
     * @param intervalMs the interval (millis) you need to receive onNext calls
     */
    fun start(
        millisUntilFinish: Long,
        intervalMs: Long = 1000,
        scheduler: Scheduler = Schedulers.computation()
    ): Observable<Long> {

        // Emits right away, then counts down by intervalMs; the last value can go below zero, for
        // example 2500 with 1000 gives 2500, 1500, 500, -500.
        return Observable.interval(0, intervalMs, TimeUnit.MILLISECONDS, scheduler)
            .map { millisUntilFinish - (it * intervalMs) }
            .takeUntil(Predicate<Long> { it <= 0 })
    }

    fun start(
        now: DateTime,
        then: DateTime = DateTime.now(),
        intervalMs: Long = 1000,
        scheduler: Scheduler = Schedulers.computation()
    ): Observable<Long> {
        // When the start lies after the end, a single 0 is emitted and the stream completes.
        if (now.isAfter(then)) return Observable.create { if (!it.isDisposed) {
            it.onNext(0)
            it.onComplete()
        } }
        return start(then.millis - now.millis, intervalMs, scheduler)
    }

}
