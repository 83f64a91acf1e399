/*
 * Turns a caller-supplied map into a stream URL result without any network call. streamUrl checks
 * the "streamUrl" entry inside a Single, and emitStreamUrl packs a valid value as the Main URL of
 * a fresh result.
 */
package ag.obraria.avvplayer.streamurlproviding.impl

import ag.obraria.avvplayer.streamurlproviding.AVVStreamUrlProvider
import ag.obraria.avvplayer.streamurlproviding.AVVStreamUrlProviderResult
import ag.obraria.avvplayer.task.http.AVVGetRequestData
import ag.obraria.avvplayer.task.http.AVVRequestData

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter

internal class AVVStreamUrlProviderBase : AVVStreamUrlProvider {
    override fun getType() = "Base"

    override var requestData: AVVRequestData = AVVGetRequestData()

    override fun streamUrl(data: HashMap<String, Any>): Single<AVVStreamUrlProviderResult> {
        return Single.create {
            val streamUrl = data["streamUrl"]
            // A missing key reads as null, which also fails this check, so absent and wrongly
            // typed values get the same error.
            if (streamUrl !is String) {
                it.onError(IllegalArgumentException("Input Data: ${data.javaClass.simpleName} does not include expected Type for key streamUrl : String"))
                return@create
            }

            if (streamUrl.isEmpty()) {
                it.onError(IllegalArgumentException("Input Data: ${data.javaClass.simpleName} stream Url is empty"))
                return@create
            }

            emitStreamUrl(it, streamUrl)
        }
    }

    private fun emitStreamUrl(
        emitter: SingleEmitter<AVVStreamUrlProviderResult>,
        url: String
    ) {
        // Each subscription builds a new result, so emitted results are not shared between calls.
        val resultItem = AVVStreamUrlProviderResult()
        resultItem.addStreamUrl(AVVStreamUrlProviderResult.Type.Main, url)
        emitter.onSuccess(resultItem)
    }
}
