package ag.obraria.avvplayer.player.mediasession

import ag.obraria.avvplayer.player.states.AVVPlayerState

/**
 * Holds information about Playback state of currently played media.
 */
internal enum class MediaSessionState : AVVPlayerState {
    /**
     * AVVMediaSession is creating a new session.
     */
    CREATING {
        // Messages share the "MediaSessionState:" prefix, keeping them apart from
        // MediaPlaybackState messages that share the AVVPlayerState type.
        override fun message() = "MediaSessionState: $name"
    },

    /**
     * AVVMediaSession is switching to cast session.
     */
    SWITCHING_TO_CAST {
        // Marks the move of an active session onto a cast receiver.
        override fun message() = "MediaSessionState: $name"
    },

    /**
     * AVVMediaSession is switching to local session.
     */
    SWITCHING_TO_LOCAL {
        // Marks the move back from a cast receiver to the local player.
        override fun message() = "MediaSessionState: $name"
    },

    /**
     * AVVMediaSession was initialized successfully. Media Session is ready to set media (URL).
     */
    INITIALIZED {
        override fun message() = "MediaSessionState: $name"
    },

    /**
     * Prepared player according to new media session data (new media item). Media source/is set to the player.
     * A media session is prepared with new media (e.g. whenever user selects new media whereas previous media is still playing).
     * Player will change to [INITIALIZED] state once media is set and player will go back playing.
     */
    PREPARED {
        // PREPARED comes before INITIALIZED when new media replaces playing media.
        override fun message() = "MediaSessionState: $name"
    },

    /**
     * AVVMediaSession release was requested and freed all data from memory. Media Session must be prepared again to use the player.
     */
    RELEASED {
        // After RELEASED the session must be prepared again before any further playback.
        override fun message() = "MediaSessionState: $name"
    };
}
