/*
 * Describes where playback should begin as a type plus a millisecond value, built only through the
 * companion factories. toSettings and fromSettings turn a position into a small JSON object and
 * back, for example type ABSOLUTE_POSITION_MS with value 90000, for the preference store. Equality
 * compares type and value.
 */
package ag.obraria.avvplayer.player.playbackoptions

import ag.obraria.avvplayer.player.metadata.AVVDate
import ag.obraria.avvplayer.util.isJson
import java.util.concurrent.TimeUnit
import org.json.JSONObject

class PlayPosition private constructor(val type: PlayPositionType, val value: Long) {

    fun toSettings(): String = JSONObject().apply {

        put(TYPE, type.name)
        put(VALUE, value)

    }.toString()

    companion object {

        // Placeholder value for LIVE and UNSET positions, which carry no meaningful number.
        const val UNSET: Long = -1

        fun live() = PlayPosition(PlayPositionType.LIVE,UNSET)

        fun unix(value: Long) = PlayPosition(PlayPositionType.UNIX_TIMESTAMP_MS,value)

        fun unset() = PlayPosition(PlayPositionType.UNSET, UNSET)

        fun fromStart() = PlayPosition(PlayPositionType.ABSOLUTE_POSITION_MS, 0L)

        // A non-positive value collapses to fromStart, so this factory never yields a negative
        // value. For example, 90 seconds becomes 90000 ms.
        fun absolute(
            value: Long,
            timeUnit: TimeUnit
        ) =
            if (value > 0) {
                PlayPosition(
                    PlayPositionType.ABSOLUTE_POSITION_MS, TimeUnit.MILLISECONDS.convert(value,timeUnit)
                )
            } else {
                fromStart()
            }



        private const val VALUE = "value"
        private const val TYPE = "type"

        // Throws if the string is not JSON, lacks either key, or names a type missing from
        // PlayPositionType.
        fun fromSettings(settings: String): PlayPosition {
            require(settings.isJson()) { "settings need to be a json" }
            val settingsJson = JSONObject(settings)
            val type = settingsJson.getString(TYPE).let {
                PlayPositionType.valueOf(it)
            }
            val value = settingsJson.getLong(VALUE)
            return PlayPosition(type, value )
        }

        // Turns a stream start date into the time already elapsed. With currentMillis 10000 and a
        // start at 4000 millis, the result is absolute 6000 ms. A null date, a null dateTime or a
        // start in the future returns fallbackPosition, and a start exactly now gives fromStart.
        fun fakeLive(streamStartDate: AVVDate?, currentMillis:Long, fallbackPosition: PlayPosition): PlayPosition {
            return streamStartDate?.dateTime?.let {
                (currentMillis - it.millis).takeIf { it>=0 }?.let {
                    absolute(it, TimeUnit.MILLISECONDS)
                }
            }?:fallbackPosition
        }
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PlayPosition

        if (type != other.type) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }
}
