/*
 * Turns an ad-trigger JSON response into a list of ads, taking at most activeSlots entries from
 * trigger.slots.
 */
package ag.obraria.avvplayer.player.advertisement

import ag.obraria.avvplayer.task.parser.AVVParser
import ag.obraria.avvplayer.util.isJson

import org.json.JSONObject

class AVVAdTriggerParser : AVVParser<List<AVVAdvertisement>> {

    override fun parse(input: String): List<AVVAdvertisement> {
        val ads = mutableListOf<AVVAdvertisement>()
        // Input that is not JSON gives an empty list instead of an error, so no mid-roll starts.
        if (!input.isJson()) {
            return ads
        }
        val body = JSONObject(input)
        val triggerSlots = body.optInt("activeSlots", 0)
        val triggerObj = body.optJSONObject("trigger")
        val array = triggerObj?.optJSONArray("slots")
        if (array != null) {
            // Takes the smaller of the two counts: activeSlots 5 with 3 slots gives 3, and a
            // missing activeSlots defaults to 0, which gives no ads.
            val max = if (triggerSlots > array.length()) {
                array.length()
            } else {
                triggerSlots
            }
            for (i in 0 until max) {
                val adResponse = AVVAdvertisementParser().parseAdvertisement(array.getJSONObject(i))
                // Slots that parse to null are skipped, so the list can be shorter than max.
                adResponse?.let {
                    ads.add(it)
                }
            }
        }
        return ads
    }
}
