/*
 * A config item that names the stream url provider to use, the parameters it is built with and the
 * request it sends.
 */
package ag.obraria.avvplayer.streamurlproviding

import ag.obraria.avvplayer.config.AVVConfigItem
import ag.obraria.avvplayer.task.http.AVVGetRequestData
import ag.obraria.avvplayer.task.http.AVVRequestData

/**
 * Names the stream url provider to use ([providerClass], the type it is registered under) and the
 * data it needs. The params are copied, so later changes to the caller's map do not reach it.
 */
class StreamUrlProviderInfo(
    identifier: String,
    buildParams: Map<String, Any>
) : AVVConfigItem<StreamUrlProviderInfo> {

    /**
     * Stored exactly as given; nothing here checks that it names an existing provider.
     */
    val providerClass: String = identifier

    /**
     * This is a shallow copy: the map is new, but the value objects are shared with the caller's
     * map.
     */
    val data: HashMap<String, Any> = HashMap(buildParams)

    /**
     * The request the provider sends; the player adds the stream access token headers to it.
     */
    var requestData: AVVRequestData = AVVGetRequestData()
}
