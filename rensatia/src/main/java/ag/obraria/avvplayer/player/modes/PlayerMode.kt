/*
 * The two player modes. Each is also a player state whose message is its name after "PlayerMode",
 * for example "PlayerMode INLINE".
 */
package ag.obraria.avvplayer.player.modes

import ag.obraria.avvplayer.player.states.AVVPlayerState

enum class PlayerMode: AVVPlayerState {
    INLINE {
        override fun message(): String {
            return "PlayerMode ${this.name}"
        }
    },
    PRESENTATION {
        override fun message(): String {
            return "PlayerMode ${this.name}"
        }
    }
}
