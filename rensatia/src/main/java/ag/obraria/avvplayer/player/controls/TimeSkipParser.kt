/*
 * Builds a TimeSkip from a JSON object by starting a fresh Builder, passing each value read to the
 * matching setter and calling build, so any setter not reached keeps the Builder default.
 */
package ag.obraria.avvplayer.player.controls

import ag.obraria.avvplayer.config.ConfigItemParser
import ag.obraria.avvplayer.util.getOrSkipBoolean
import ag.obraria.avvplayer.util.getOrSkipInt

import java.util.concurrent.TimeUnit

import org.json.JSONObject

class TimeSkipParser: ConfigItemParser<TimeSkip> {
    override fun parse(json: JSONObject): TimeSkip {
        val timeSkipBuilder = TimeSkip.Builder()

        json.getOrSkipInt("seekButtonSeconds") { timeSkipBuilder.seekButtonSeconds(it) }
        json.getOrSkipBoolean("enableSeekBehind") { timeSkipBuilder.enableSeekBehind(it) }
        json.getOrSkipBoolean("enableSeekForward") { timeSkipBuilder.enableSeekForward(it) }
        // The JSON keys differ from the builder names: enableProgressBar feeds enableProgressbar
        // and enableTime feeds enableTimeLabels.
        json.getOrSkipBoolean("enableProgressBar") { timeSkipBuilder.enableProgressbar(it) }
        json.getOrSkipBoolean("enableTime") { timeSkipBuilder.enableTimeLabels(it) }
        // The value is read as whole seconds and converted, e.g. 7 becomes a 7000 ms hide delay.
        json.getOrSkipInt("controlBarHideDelay") {
            timeSkipBuilder.controlBarHideDelay(it.toLong(), TimeUnit.SECONDS)
        }

        return timeSkipBuilder.build()
    }
}
