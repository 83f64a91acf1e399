/*
 * Player state saying that an ad, known by id and group, started, finished or failed; message()
 * formats it as text.
 */
package ag.obraria.avvplayer.player.advertisement

import ag.obraria.avvplayer.player.states.AVVPlayerState

class AdState(val adId: String, val group: AdGroup, val state: State) : AVVPlayerState {
    enum class State {
        STARTED,
        FINISHED,
        ERROR
    }

    override fun message(): String {
        return "AdState for $adId: $state"
    }
}
