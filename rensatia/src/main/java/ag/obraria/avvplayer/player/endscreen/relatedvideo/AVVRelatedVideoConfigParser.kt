/*
 * Turns one related-video JSON object into an AVVRelatedVideo through its Builder, copying only
 * the keys that are present, so absent keys keep the builder's defaults.
 */
package ag.obraria.avvplayer.player.endscreen.relatedvideo

import org.json.JSONObject

class AVVRelatedVideoConfigParser {

    // Key related values
    private val id = "id"
    private val title = "title"
    private val startDate = "startDate"
    private val image = "image"

    fun parse(rootJson: JSONObject): AVVRelatedVideo {
        val builder = AVVRelatedVideo.Builder()

        if (rootJson.has(id)) {
            // A present id that cannot be read as an int makes getInt throw JSONException, which
            // is not caught here.
            builder.id(rootJson.getInt(id))
        }
        if (rootJson.has(title)) {
            builder.title(rootJson.getString(title))
        }
        if (rootJson.has(startDate)) {
            builder.startDate(rootJson.getString(startDate))
        }
        if (rootJson.has(image)) {
            builder.image(rootJson.getString(image))
        }

        return builder.build()
    }
}
