/*
 * Sends one HTTP request built from an AVVRequestDef and returns its status and body text as an
 * AVVHttpResponse. The init block copies headers, content type, method and body into a
 * Request.Builder once. The URL is checked and set only in load, which makes a blocking call.
 * loadObs and loadSingle wrap that same blocking call for RxJava, so it runs on whichever thread
 * subscribes.
 */
package ag.obraria.avvplayer.task.http

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.net.MalformedURLException
import java.util.concurrent.TimeUnit

class AVVHttpRequest
// constructors
constructor(
    private val httpClient: OkHttpClient = OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).build(),
    private val requestDef: AVVRequestDef) {

    private var requestBuilder: Request.Builder = Request.Builder()

    init {
        for (headerEntry in requestDef.requestData.headers.entries) requestBuilder.addHeader(
            headerEntry.key,
            headerEntry.value
        )

        requestDef.requestData.contentType?.let {
            requestBuilder.addHeader("Content-Type", it)
        }

        requestBuilder.method(requestDef.requestData.method, requestDef.requestData.requestBody)
    }

    // Given only a definition, this constructor uses a plain OkHttpClient rather than the
    // 30-second connect timeout of the primary default.
    constructor(requestDef: AVVRequestDef) : this(
        httpClient = OkHttpClient(),
        requestDef = requestDef
    )

    @Throws(IOException::class, MalformedURLException::class)
    fun load(): AVVHttpResponse {

        if (!requestDef.isUrlValid()) throw MalformedURLException("${requestDef.url} is not a valid URL")

        val request = requestBuilder.url(requestDef.url).build()

        val response = httpClient.newCall(request).execute()
        // The body is read fully into a String here, and a missing body gives null.
        return AVVHttpResponse(response.code, response.body?.string())
    }

    fun loadObs(): Observable<AVVHttpResponse> = Observable.create<AVVHttpResponse> {
        val response = load()
        if (!it.isDisposed) {
            it.onNext(response)
            it.onComplete()
        }
    }

    fun loadSingle(): Single<AVVHttpResponse> = Single.create<AVVHttpResponse> {
        val response = load()
        if (!it.isDisposed) {
            it.onSuccess(response)
        }
    }

    override fun toString(): String =
        "url: ${requestDef.url}\n${requestDef.requestData}\n\n\n"

}
