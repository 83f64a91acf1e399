/*
 * A single callback that fires when the player's playback ends.
 */
package com.welnovio.tceverywhere.bingewatch.ui.view;

/**
 * The up-next panel, as the player's playback reaches it.
 */
public interface UpNextEventListener {

    void onPlaybackEnded();
}
