package us.rensatia.ui.util

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * This is a util that adds timers to rxJava.  Use this local
 * to a presenter (and not abstracted in base like a good kid)
 * as you need it.
 */
class RxTimerHelper(var listener: IRxTimerHelper) {

    /**
     * Starts a rx timer with the provided listener.
     * Be sure to unsubscribe at the appropriate time.
     *
     * @param duration how long til the event
     */
    fun startTimer(duration: Long): Disposable {
        // The single empty emission exists only to carry the delay; its value is ignored and the
        // listener runs once.
        val obs: Observable<String> =
            Observable.create(ObservableOnSubscribe { oe: ObservableEmitter<String> ->
                oe.onNext("")
                oe.onComplete()
            })
        // Subscribing immediately starts the countdown; disposing the returned handle before it
        // fires means timerFinished is never called.
        val subscription = obs.subscribeOn(Schedulers.io())
            .delay(duration, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {s: String? ->
                listener.timerFinished()
            }
        return subscription
    }

    /**
     * Starts a repeating rx timer with the provided listener.
     * Be sure to unsubscribe at the appropriate time.
     *
     * @param delay how long til the first event
     * @param repeat how long between events
     */
    fun startRepeatableTimerWithDelay(delay: Long, repeat: Long): Disposable {
        // Emits on the computation scheduler regardless of subscribeOn, then hops to the main
        // thread, so timerFinished runs there every repeat milliseconds until disposed.
        val subscription: Disposable =
            Observable.interval(delay, repeat, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { listener.timerFinished() }
        return subscription
    }
}
