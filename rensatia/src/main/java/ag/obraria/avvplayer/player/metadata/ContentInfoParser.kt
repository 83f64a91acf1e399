/*
 * Builds AVVContentInfo from the nested metaInformation object of a config JSON. Each string key
 * found there is passed to the matching builder setter through getOrSkipString callbacks. Some
 * JSON keys differ from the setter names, so when renaming, keep the key strings exactly as they
 * are.
 */
package ag.obraria.avvplayer.player.metadata

import ag.obraria.avvplayer.config.ConfigItemParser
import ag.obraria.avvplayer.util.getOrSkipString
import org.json.JSONObject

class ContentInfoParser : ConfigItemParser<AVVContentInfo> {
    override fun parse(json: JSONObject): AVVContentInfo {
        val builder = AVVContentInfo.Builder()
        // optJSONObject gives null when the key is absent or not an object, and then an empty
        // builder is built.
        json.optJSONObject("metaInformation")?.let { metaInformation ->
            metaInformation.getOrSkipString("sports") { builder.sports(it) }
            metaInformation.getOrSkipString("organisation") { builder.organisation(it) }
            // JSON key liga feeds the league setter.
            metaInformation.getOrSkipString("liga") { builder.league(it) }
            metaInformation.getOrSkipString("competition") { builder.competition(it) }
            metaInformation.getOrSkipString("season") { builder.season(it) }
            metaInformation.getOrSkipString("pool") { builder.pool(it) }
            metaInformation.getOrSkipString("round") { builder.round(it) }
            metaInformation.getOrSkipString("court") { builder.court(it) }
            metaInformation.getOrSkipString("gender") { builder.gender(it) }
            metaInformation.getOrSkipString("stage") { builder.stage(it) }
            metaInformation.getOrSkipString("division") { builder.division(it) }
            // JSON key mediatyp, without a trailing e, feeds mediaType.
            metaInformation.getOrSkipString("mediatyp") { builder.mediaType(it) }
            metaInformation.getOrSkipString("commentator") { builder.commentator(it) }
            metaInformation.getOrSkipString("teamA") { builder.teamA(it) }
            metaInformation.getOrSkipString("teamB") { builder.teamB(it) }
        }
        return builder.build()
    }
}
