/*
 * Lists the initialization stages the player reports as states. Every constant's message is
 * "InitState: " plus its name, for example "InitState: CONFIG_LOADED".
 */
package ag.obraria.avvplayer.player.states

enum class InitState(): AVVPlayerState {
    READY_TO_INITIALIZE {
        override fun message(): String {
            return "InitState: ${this.name}"
        }
    },
    LOADING_CONFIG {
        override fun message(): String {
            return "InitState: ${this.name}"
        }
    },
    CONFIG_LOADED {
        override fun message(): String {
            return "InitState: ${this.name}"
        }
    },
    STREAM_URL_PROVIDED {
        override fun message(): String {
            return "InitState: ${this.name}"
        }
    },
    CONFIG_PREPARED {
        override fun message(): String {
            return "InitState: ${this.name}"
        }
    },
    /**
     * PLAYER_DESTROYED is stored like any other InitState; nothing here stops later changes.
     */
    PLAYER_DESTROYED {
        override fun message(): String {
            return "InitState: ${this.name}"
        }
    }
}
