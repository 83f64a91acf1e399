/*
 * A read-only view of the most recent state in each category: init, media session, playback,
 * error, heartbeat, ad and player mode. Callers read one getter per category when they need the
 * current state rather than the stream of changes. The interface has getters only, so nothing here
 * sets or clears a value.
 */
package ag.obraria.avvplayer.player.states;

import ag.obraria.avvplayer.player.advertisement.AdState;
import ag.obraria.avvplayer.player.mediasession.MediaPlaybackState;
import ag.obraria.avvplayer.player.mediasession.MediaSessionState;
import ag.obraria.avvplayer.player.mediasession.heartbeat.AVVHeartbeatState;
import ag.obraria.avvplayer.player.modes.PlayerMode;

/**
 * The latest state of each kind. Declared in Java, so Kotlin callers read the getters as
 * properties (currentInitState) while implementations override the getters.
 */
public interface CurrentStates {
    InitState getCurrentInitState();

    MediaSessionState getCurrentMediaSessionState();

    MediaPlaybackState getCurrentMediaPlaybackState();

    /** Null until an error has occurred. */
    StateError getCurrentErrorState();

    AVVHeartbeatState getCurrentHeartbeatState();

    /** Null until an ad has reported a state. */
    AdState getCurrentAdState();

    PlayerMode getCurrentModeState();
}
