package ag.obraria.avvplayer.player.mediasession.heartbeat

import ag.obraria.avvplayer.player.states.AVVPlayerState

/**
 * AVVHeartbeatState
 * Available states a heartbeat instance can have.
 */
enum class AVVHeartbeatState : AVVPlayerState {
    /**
     * The heartbeat instance is 'initializing' and doesn't yet send any heartbeat pings.
     */
    Initializing {
        override fun message(): String {
            // Every constant gives the same format, e.g. "HeartbeatState: Active", so renaming a
            // constant changes the message text.
            return "HeartbeatState: ${this.name}"
        }
    },

    /**
     * The heartbeat instance sends heartbeat pings every few seconds but doesn't yet receive answer
     * back with a success code.
     */
    Beating {
        override fun message(): String {
            return "HeartbeatState: ${this.name}"
        }
    },

    /**
     * The heartbeat instance has received heartbeat updates back from the server and
     * the host app doesn't need to care any more about the heartbeat.
     */
    Active {
        override fun message(): String {
            return "HeartbeatState: ${this.name}"
        }
    },

    /**
     * The heartbeat instance detected a heartbeat fail and is now inactive. This status has a timespan
     * of milli seconds till the next heartbeat request will be triggered. Please notice that all heartbeats
     * are stopped before this status occurs.
     */
    Inactive {
        override fun message(): String {
            // The message carries only the name; the delay before the next request is not part of
            // this text.
            return "HeartbeatState: ${this.name}"
        }
    },

    /**
     * This instance of the heartbeat stopped its interval for sending heartbeats and is now canceled.
     * This is a final state and a new instance of a heartbeat should be created if a new heartbeat is needed.
     */
    Canceled {
        override fun message(): String {
            // Canceled is final: an instance in this state is not reused, and a new heartbeat
            // instance is needed instead.
            return "HeartbeatState: ${this.name}"
        }
    }
}
