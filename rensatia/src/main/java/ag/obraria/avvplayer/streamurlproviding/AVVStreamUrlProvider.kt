/*
 * Contract for a stream URL source: a type name, request data, and a Single that yields the URL
 * result from a data map.
 */
package ag.obraria.avvplayer.streamurlproviding

import ag.obraria.avvplayer.task.http.AVVRequestData

import io.reactivex.rxjava3.core.Single

interface AVVStreamUrlProvider {

    var requestData: AVVRequestData
    fun getType(): String

    fun streamUrl(data: HashMap<String, Any>): Single<AVVStreamUrlProviderResult>
}
