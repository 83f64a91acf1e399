/*
 * Keeps the latest value of each of seven state kinds and broadcasts every change to attached
 * observers. changeState is the single entry point. It stores the state in the slot for its type,
 * gives errors a restore handle first, and then calls observers in attach order. The CurrentStates
 * getters return these slots. They start as READY_TO_INITIALIZE, RELEASED, IDLE, Inactive, no
 * error, no ad, and the mode passed to the constructor.
 */
package ag.obraria.avvplayer.player.states

import ag.obraria.avvplayer.player.advertisement.AdState
import ag.obraria.avvplayer.player.error.AVVRestorablePlayer
import ag.obraria.avvplayer.player.error.AVVRestorePlayer
import ag.obraria.avvplayer.player.mediasession.MediaPlaybackState
import ag.obraria.avvplayer.player.mediasession.MediaSessionState
import ag.obraria.avvplayer.player.mediasession.heartbeat.AVVHeartbeatState
import ag.obraria.avvplayer.player.modes.PlayerMode

internal class AVVStateObservable(
    val restoreable: AVVRestorablePlayer,
    initPlayerMode: PlayerMode
) : CurrentStates {

    /**
     * The list is public and mutable; only attachStateObserver guards it against duplicates.
     */
    val stateObserverList = ArrayList<AVVStateObserver>()

    private var initState: InitState = InitState.READY_TO_INITIALIZE
    private var mediaSessionState: MediaSessionState = MediaSessionState.RELEASED
    private var mediaPlaybackState: MediaPlaybackState = MediaPlaybackState.IDLE
    private var heartbeatState: AVVHeartbeatState = AVVHeartbeatState.Inactive
    private var errorState: StateError? = null
    private var adState: AdState? = null
    private var modeState: PlayerMode = initPlayerMode

    fun attachStateObserver(observer: AVVStateObserver) {
        // Attaching the same observer twice still yields one callback per change.
        if (!stateObserverList.contains(observer)) {
            stateObserverList.add(observer)
        }
    }

    fun detachStateObserver(observer: AVVStateObserver) {
        stateObserverList.remove(observer)
    }

    /**
     * Returns false when the list was already empty, so the result tells whether anything was
     * detached.
     */
    fun removeAllStateObservers(): Boolean {
        if (stateObserverList.size > 0) {
            stateObserverList.clear()
            return true
        }

        return false
    }

    /**
     * A state whose type matches no branch below still reaches observers, but leaves every stored
     * slot unchanged.
     */
    fun changeState(state: AVVPlayerState) {
        when (state) {
            is InitState -> {
                initState = state
            }
            is MediaSessionState -> {
                mediaSessionState = state
            }
            is MediaPlaybackState -> {
                mediaPlaybackState = state
            }
            is StateError -> {
                // Every error gets a fresh AVVRestorePlayer around the restoreable before it is
                // stored and broadcast, so observers receive it with this already set.
                state.setRestorePlayer(AVVRestorePlayer(restoreable))
                errorState = state
            }
            is AdState -> {
                adState = state
            }
            is AVVHeartbeatState -> {
                heartbeatState = state
            }
            is PlayerMode -> {
                modeState = state
            }
        }

        // Iterates a snapshot of the list, so an observer that attaches or detaches during this loop
        // takes effect from the next change on.
        for (observer: AVVStateObserver in stateObserverList.toList()) {
            observer.onStateChanged(state)
        }
    }

    override fun getCurrentInitState() : InitState {
        return initState
    }

    override fun getCurrentMediaSessionState(): MediaSessionState {
        return mediaSessionState
    }

    override fun getCurrentMediaPlaybackState(): MediaPlaybackState {
        return mediaPlaybackState
    }

    /**
     * Stays null until the first StateError arrives; nothing in this class resets it.
     */
    override fun getCurrentErrorState(): StateError? {
        return errorState
    }

    override fun getCurrentHeartbeatState(): AVVHeartbeatState {
        return heartbeatState
    }

    /**
     * Stays null until an AdState is passed to changeState.
     */
    override fun getCurrentAdState(): AdState? {
        return adState
    }

    override fun getCurrentModeState(): PlayerMode {
        return modeState
    }

}
