/*
 * Holds the analytics handler configs from the player config, keyed by handler type, and provides
 * a Builder to assemble them.
 */
package ag.obraria.avvplayer.player.analytics

import ag.obraria.avvplayer.config.AVVConfigItem

import org.json.JSONObject

class AVVAnalytics private constructor(
    var enabled: Boolean,
    private val handlers: Map<String, JSONObject>
) : AVVConfigItem<AVVAnalytics> {

    fun findHandler(type: String): JSONObject? {
        // Returns null for every type while enabled is false, even if handlers were added.
        return if (enabled) handlers[type] else null
    }

    fun handlerCount(): Int {
        return handlers.size
    }

    class Builder {
        private var enabled: Boolean = false
        private val handlers = mutableMapOf<String, JSONObject>()

        fun enabled(enabled: Boolean): Builder {
            this.enabled = enabled
            return this
        }

        fun addHandler(type: String, handler: JSONObject): Builder {
            // A later handler with the same type replaces the earlier one.
            handlers[type] = handler
            return this
        }

        fun build(): AVVAnalytics {
            // The builder's own map is passed in, not copied.
            return AVVAnalytics(enabled, handlers)
        }
    }

}
