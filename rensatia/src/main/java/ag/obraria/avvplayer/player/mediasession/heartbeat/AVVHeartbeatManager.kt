package ag.obraria.avvplayer.player.mediasession.heartbeat

import ag.obraria.avvplayer.player.error.AVVError
import ag.obraria.avvplayer.task.http.AVVHttpRequest
import ag.obraria.avvplayer.task.http.AVVHttpResponse
import ag.obraria.avvplayer.task.http.AVVPostRequestData
import ag.obraria.avvplayer.task.http.AVVRequestDef
import ag.obraria.avvplayer.util.AVVLog
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Creates heartbeats for player sessions.
 */
class AVVHeartbeatManager(private val heartbeatConfig: AVVHeartbeat) {
    /**
     * Read once here, so setTime on the config after construction does not change this manager's
     * interval.
     */
    private val tag = "HeartbeatManager"
    private val validateIntervalMs: Long = heartbeatConfig.validationIntervalMs
    private var intervalDisposable: Disposable? = null
    /**
     * Empty means no ticket is held; cancel() then completes without sending anything.
     */
    private var ticket: String = ""
    private var tokenHeader: Map<String, String> = emptyMap()

    /**
     * Creates the Observable consisting of heartbeat states
     *
     * @param scheduler the scheduler to be used for the interval logic of the heartbeat. Keep in mind to always use
     * the same scheduler as is used for 'observeOn' of the observable later.
     * @return Observable for observing the heartbeat states and errors
     */
    fun start(scheduler: Scheduler = Schedulers.computation(), tokenHeader: Map<String, String> = emptyMap())
            : Observable<AVVHeartbeatState> {
        // Stored for cancel(), which adds the same header to the cancel request.
        this.tokenHeader = tokenHeader

        return Observable.create { emitter ->
            if (!heartbeatConfig.enabled) {
                emitNext(emitter, AVVHeartbeatState.Inactive)
                emitComplete(emitter)
            } else {
                emitNext(emitter, AVVHeartbeatState.Initializing)

                if (heartbeatConfig.type == HeartbeatType.DEFAULT) {
                    // Headers are added to the shared request definition, so repeated start calls
                    // write them again into the same map.
                    heartbeatConfig.initializeRequest!!.requestData.headers.putAll(tokenHeader)

                    // The blocking initialize request is skipped if the subscriber already
                    // disposed during the Initializing emission.
                    if (!isDisposed(emitter)) {
                        val httpResponse = loadRequest(heartbeatConfig.initializeRequest!!, emitter)
                        val response: AVVHeartbeatResponse? =
                            httpResponse?.parseBody(AVVHeartbeatResponseParser())

                        if (httpResponse?.isStatusOk() == true && response != null && response.data != null &&
                            response.data!!.isNotEmpty()) {
                            emitNext(emitter, AVVHeartbeatState.Active)
                            ticket = response.data!!
                            prepareValidation(emitter, ticket, scheduler)
                        } else {
                            // A code of -1 marks a failure with no parsed response, for example
                            // after an I/O error.
                            emitError(emitter, AVVError.create(
                                    AVVError.Type.HeartbeatInitError, response?.message.orEmpty(),
                                    response?.code ?: -1))
                        }
                    }
                } else {
                    emitNext(emitter, AVVHeartbeatState.Active)
                    ticket = heartbeatConfig.ticket!!
                    prepareValidation(emitter, ticket, scheduler)
                }
            }
        }
    }

    /**
     * Cancels the observable of the heartbeats returned by the start method.
     *
     * @return Observable reporting the cancellation status. When no ticket is present, the observable completes
     * right away. Otherwise it will emit a heartbeat state of type 'Inactive' and complete, unless loading the
     * cancel request fails with an I/O error, in which case an error will be emitted by the observable.
     */
    fun cancel(): Observable<AVVHeartbeatState> {
        if (ticket.isEmpty()) {
            // Completes without emitting Inactive, unlike the two branches below.
            return Observable.create(ObservableOnSubscribe { emitter -> emitter.onComplete() })
        }

        intervalDisposable?.dispose()
        val cancelRequest = heartbeatConfig.cancelRequest

        return if (cancelRequest != null) {
            Observable.create { emitter ->
                addTicketToPostBody(cancelRequest, ticket)
                // An I/O error here emits an error, after which the Inactive emission below is
                // skipped because the emitter is terminated.
                loadRequest(cancelRequest, emitter)
                ticket = ""
                emitHeartbeatInactiveAndComplete(emitter)
            }
        } else {
            // We must emit heartbeat inactive state and complete
            Observable.create { emitter ->
                ticket = ""
                emitHeartbeatInactiveAndComplete(emitter)
            }
        }
    }

    private fun loadRequest(requestDef: AVVRequestDef, emitter: ObservableEmitter<AVVHeartbeatState>)
            : AVVHttpResponse? {
        val request = AVVHttpRequest(requestDef)
        AVVLog.d(tag, request.toString())
        // Only IOException is turned into a HeartbeatIOError emission; the caller gets null and
        // must treat it as failure.
        return try {
            request.load().apply {
                if (isStatusOk())
                    AVVLog.d(tag, this.toString())
                else
                    AVVLog.e(tag, this.toString())
            }
        } catch (e: IOException) {
            emitError(emitter, AVVError.create(AVVError.Type.HeartbeatIOError))
            null
        }
    }

    /**
     * Adds the token header to a request and loads the ticket into its post data (not in the header): either in
     * the 'ticket' field for json post data or, for multipart post data, by replacing the occurrence of
     * '{request_id}' with the ticket.
     */
    private fun addTicketToPostBody(requestDef: AVVRequestDef, ticket: String) {
        // The ticket is written into the stored request body, so later calls operate on the
        // already edited body.
        requestDef.requestData.headers.putAll(tokenHeader)

        val postRequestData = requestDef.requestData as? AVVPostRequestData

        postRequestData?.apply {
            if (this.bodyType == AVVPostRequestData.BodyType.MULTIPART) {
                editMultiPartPostBody(object : AVVPostRequestData.EditMultiPartBodyCallback {
                    override fun edit(postParams: MutableMap<String, String>): MutableMap<String, String> {
                        // Once replaced, the placeholder is gone, so a second ticket on the same
                        // body is not inserted.
                        postParams.replaceAll { _, value -> value.replace("{request_id}", ticket) }
                        return postParams
                    }
                })
            } else if (this.bodyType == AVVPostRequestData.BodyType.JSON) {
                postRequestData.editJSONPostBody(object : AVVPostRequestData.EditJsonBodyCallback {
                    override fun edit(postBody: JSONObject): String {
                        postBody.put("ticket", ticket)
                        return postBody.toString()
                    }
                })
            }
        }
    }

    private fun prepareValidation(emitter: ObservableEmitter<AVVHeartbeatState>, ticket: String, scheduler: Scheduler) {
        addTicketToPostBody(heartbeatConfig.validationRequest, ticket)

        // The first validation happens one full interval after activation, not immediately.
        intervalDisposable = Observable.interval(validateIntervalMs, TimeUnit.MILLISECONDS, scheduler)
            .subscribe { validate(emitter) }
    }

    /**
     * Runs on the given scheduler; any failed validation ends the stream with an error and stops
     * the interval.
     */
    private fun validate(emitter: ObservableEmitter<AVVHeartbeatState>) {
        if (!emitter.isDisposed) {
            val httpResponse = loadRequest(heartbeatConfig.validationRequest, emitter)
            val response: AVVHeartbeatResponse? =
                httpResponse?.parseBody(AVVHeartbeatResponseParser())

            if (httpResponse?.isStatusOk() == true && response != null && response.success()) {
                emitNext(emitter, AVVHeartbeatState.Beating)
            } else {
                emitError(emitter, AVVError.create(
                        AVVError.Type.HeartbeatValidationError, response?.message ?: "", response?.code ?: -1))
                intervalDisposable?.dispose()
                // No effect after the onError above, since the emitter is already terminated; the
                // dispose before it is what stops the timer.
                emitter.onComplete()
            }
        } else {
            // Disposal of the subscriber stops the interval on the next tick instead of
            // immediately.
            intervalDisposable?.dispose()
        }
    }

    private inline fun isDisposed(emitter: ObservableEmitter<AVVHeartbeatState>) = emitter.isDisposed

    private fun emitHeartbeatInactiveAndComplete(emitter: ObservableEmitter<AVVHeartbeatState>) {
        if (!isDisposed(emitter)) {
            emitter.onNext(AVVHeartbeatState.Inactive)
            emitter.onComplete()
        }
    }

    /**
     * All emit helpers drop events once the emitter is disposed, so late callbacks after
     * unsubscribe do not throw.
     */
    private fun emitNext(emitter: ObservableEmitter<AVVHeartbeatState>, state: AVVHeartbeatState) {
        if (!isDisposed(emitter)) {
            emitter.onNext(state)
        }
    }

    private fun emitError(emitter: ObservableEmitter<AVVHeartbeatState>, error: AVVError) {
        if (!isDisposed(emitter)) {
            emitter.onError(error)
        }
    }

    private fun emitComplete(emitter: ObservableEmitter<AVVHeartbeatState>) {
        if (!isDisposed(emitter)) {
            emitter.onComplete()
        }
    }
}
