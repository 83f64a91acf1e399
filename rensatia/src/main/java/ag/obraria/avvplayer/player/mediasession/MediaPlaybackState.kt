package ag.obraria.avvplayer.player.mediasession

import ag.obraria.avvplayer.player.states.AVVPlayerState

/**
 * Holds information about Playback state of currently played media.
 */
enum class MediaPlaybackState : AVVPlayerState {
    /**
     * LocalController
     * The media is currently buffering and just started preparing.
     * This could be the first time where position and duration information is provided.
     *
     * RemoteController
     * The remote receiver is responding to remote request(s).
     */
    BUFFERING {
        // Each constant repeats the same message body, giving text such as "MediaPlaybackState:
        // BUFFERING" built from the enum name.
        override fun message() = "MediaPlaybackState: $name"
    },

    /**
     * LocalController
     * The player has not been prepared.
     *
     * RemoteController
     * The remote receiver is idling.
     */
    IDLE {
        // IDLE covers both an unprepared local player and an idling remote receiver, so it alone
        // does not tell which controller is meant.
        override fun message() = "MediaPlaybackState: $name"

    },

    /**
     * LocalController
     * Once playback of the currently active media has reached the end of media concerning end of video data,
     * this state is set to [ENDED].
     *
     * RemoteController
     * The remote receiver is idling.
     */
    ENDED {
        // ENDED is a distinct local state, while a remote receiver that finished shows up as
        // idling, per the notes above.
        override fun message() = "MediaPlaybackState: $name"
    },

    /**
     * LocalController
     * The player is reading progress data from the currently active media. (This is the last state after Media was loaded successfully and a
     * Play-event was fired). Media Session now has provided progress data.
     *
     * RemoteController
     * The remote receiver is responding to remote request(s).
     */
    PLAYING {
        // Progress data is expected once this state is reached on the local player.
        override fun message() = "MediaPlaybackState: $name"
    },

    /**
     * LocalController
     * The player changed to [PAUSED] as soon as play event finished buffering after an (auto-)play event.
     *
     * RemoteController
     * The remote receiver is ready to respond to remote request(s).
     */
    PAUSED {
        // Renaming a constant changes the message text, since the text is taken from the name.
        override fun message() = "MediaPlaybackState: $name"
    };
}
