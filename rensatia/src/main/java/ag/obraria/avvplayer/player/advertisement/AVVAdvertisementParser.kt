/*
 * Builds one AVVAdvertisement from a JSON entry, requiring id and url and applying time and loop
 * only when they are present.
 */
package ag.obraria.avvplayer.player.advertisement

import org.json.JSONObject

class AVVAdvertisementParser {

    fun parseAdvertisement(advertisementJSONObject: JSONObject?) : AVVAdvertisement? {
        var advertisement: AVVAdvertisement? = null
        advertisementJSONObject?.run {
            // Returning from run leaves advertisement null, so a null object or one missing id or
            // url yields null.
            if (!has("id") || !has("url")) {
                return@run
            }

            val id: String = optString("id")
            val url: String = optString("url")
            val builder = AVVAdvertisement.Builder(id, url)
            // The has checks let an absent time or loop keep the AVVAdvertisement.Builder's own
            // value instead of optInt's 0 or optBoolean's false.
            if (has("time")) {
                val time: Int = optInt("time")
                builder.time(time)
            }
            if (has("loop")) {
                val loop: Boolean = optBoolean("loop")
                builder.loop(loop)
            }
            advertisement = builder.build()
        }
        return advertisement
    }
}
