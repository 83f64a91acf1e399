/*
 * Holds the heartbeat settings: whether it runs, the validation request sent on each interval, an
 * optional cancel request, and either an initialize request or a fixed ticket. Which of those two
 * applies is tracked in type. Assigning initializeRequest switches it to DEFAULT, and assigning
 * ticket switches it to VALIDATE_ONLY, so the last one set wins. Instances come only from Builder,
 * whose build() picks the private constructor that matches the chosen type. Interval values from
 * setTime and Builder.time both go through the companion helper, which converts them to
 * milliseconds and may add a random offset.
 */
package ag.obraria.avvplayer.player.mediasession.heartbeat

import ag.obraria.avvplayer.config.AVVConfigItem
import ag.obraria.avvplayer.task.http.AVVRequestDef
import ag.obraria.avvplayer.util.nextLongInRange
import java.util.Random
import java.util.concurrent.TimeUnit

class AVVHeartbeat private constructor(
    var enabled: Boolean,
    var validationRequest: AVVRequestDef,
    validationIntervalMs: Long,
    var cancelRequest: AVVRequestDef?
) : AVVConfigItem<AVVHeartbeat> {
    /**
     * Assigning this, even null, resets type to DEFAULT; the null initializer itself does not run
     * the setter.
     */
    var initializeRequest: AVVRequestDef? = null
        set(value) {
            field = value
            type = HeartbeatType.DEFAULT
        }

    /**
     * Assigning this, even null, resets type to VALIDATE_ONLY.
     */
    var ticket: String? = null
        set(value) {
            field = value
            type = HeartbeatType.VALIDATE_ONLY
        }

    var type: HeartbeatType = HeartbeatType.DEFAULT

    var validationIntervalMs: Long = validationIntervalMs
        /**
         * After construction, only setTime can change this.
         */
        private set

    private constructor(
        enabled: Boolean,
        validationRequest: AVVRequestDef,
        initializeRequest: AVVRequestDef,
        validationIntervalMs: Long,
        cancelRequest: AVVRequestDef?
    ) : this(enabled, validationRequest, validationIntervalMs, cancelRequest) {
        this.type = HeartbeatType.DEFAULT
        this.initializeRequest = initializeRequest
    }

    private constructor(
        enabled: Boolean,
        validationRequest: AVVRequestDef,
        ticket: String,
        validationIntervalMs: Long,
        cancelRequest: AVVRequestDef?
    ) : this(enabled, validationRequest, validationIntervalMs, cancelRequest) {
        this.type = HeartbeatType.VALIDATE_ONLY
        this.ticket = ticket
    }

    fun setTime(time: Long) {
        setTime(time, TimeUnit.SECONDS)
    }

    fun setTime(time: Long, timeUnit: TimeUnit) {
        setTime(time, 0, timeUnit)
    }

    /**
     * For example, time 30 with randomizeRange 10 in SECONDS gives 30000 ms plus what
     * nextLongInRange returns for the bounds 0 and 10000.
     */
    fun setTime(time: Long, randomizeRange: Int, timeUnit: TimeUnit) {
        this.validationIntervalMs = calculateRandomizedHeartbeatIntervalMs(time, randomizeRange, timeUnit)
    }

    class Builder {
        private var enabled: Boolean = false
        private var validationRequest: AVVRequestDef = AVVRequestDef()
        private var cancelRequest: AVVRequestDef? = null
        /**
         * This is 60 seconds unless time is called.
         */
        private var validationIntervalMs: Long = 60000.toLong()
        /**
         * It is non-null by default, so build() in DEFAULT mode works even when initializePath is
         * never called.
         */
        private var initializeRequest: AVVRequestDef? = AVVRequestDef()

        private var ticket: String? = null

        private var type: HeartbeatType = HeartbeatType.DEFAULT

        fun validationPath(validationUrl: String): Builder {
            this.validationRequest = AVVRequestDef(validationUrl)
            return this
        }

        fun cancelPath(cancelUrl: String): Builder {
            this.cancelRequest = AVVRequestDef(cancelUrl)
            return this
        }

        /**
         * initializePath and ticket each clear the other's field, so whichever is called last
         * decides the constructor that build() uses.
         */
        fun initializePath(initializeUrl: String): Builder {
            this.type = HeartbeatType.DEFAULT
            this.initializeRequest = AVVRequestDef(initializeUrl)
            this.ticket = null
            return this
        }

        fun ticket(ticket: String): Builder {
            this.type = HeartbeatType.VALIDATE_ONLY
            this.ticket = ticket
            this.initializeRequest = null
            return this
        }

        fun enabled(enabled: Boolean): Builder {
            this.enabled = enabled
            return this
        }

        fun time(time: Long): Builder {
            return time(time, TimeUnit.SECONDS)
        }

        fun time(time: Long, timeUnit: TimeUnit): Builder {
            return time(time, 0, timeUnit)
        }

        fun time(time: Long, randomizeRange: Int, timeUnit: TimeUnit): Builder {
            this.validationIntervalMs = calculateRandomizedHeartbeatIntervalMs(time, randomizeRange, timeUnit)
            return this
        }

        /**
         * Both !! hold because type and its matching field only change together, in initializePath
         * and ticket.
         */
        fun build(): AVVHeartbeat {
            return if (type == HeartbeatType.DEFAULT)
                AVVHeartbeat(enabled, validationRequest, initializeRequest!!, validationIntervalMs, cancelRequest)
            else
                AVVHeartbeat(enabled, validationRequest, ticket!!, validationIntervalMs, cancelRequest)
        }
    }

    companion object {
        private fun calculateRandomizedHeartbeatIntervalMs(time: Long, randomizeRange: Int, timeUnit: TimeUnit): Long {
            val timeInMs = TimeUnit.MILLISECONDS.convert(time, timeUnit)
            val randomizeRangeInMs =
                if (randomizeRange > 0) {
                    val randomizeRangeInMs = TimeUnit.MILLISECONDS.convert(randomizeRange.toLong(), timeUnit)
                    Random().nextLongInRange(0, randomizeRangeInMs)
                } else 0L

            return timeInMs + randomizeRangeInMs
        }
    }
}
