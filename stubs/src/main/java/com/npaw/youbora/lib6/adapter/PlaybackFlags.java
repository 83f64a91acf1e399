// Stand-in for the NPAW Youbora library's playback flags, which are not served. Written from this
// tree's callers only (they read adapter.flags.isJoined): the state of one view, kept by BaseAdapter.
package com.npaw.youbora.lib6.adapter;

/** Where the adapter's current view is: started, joined (first frame shown), paused, buffering. */
public class PlaybackFlags {
    private volatile boolean started;
    private volatile boolean joined;
    private volatile boolean paused;
    private volatile boolean buffering;

    public boolean isStarted() {
        return started;
    }

    public boolean isJoined() {
        return joined;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isBuffering() {
        return buffering;
    }

    void setStarted(boolean started) {
        this.started = started;
    }

    void setJoined(boolean joined) {
        this.joined = joined;
    }

    void setPaused(boolean paused) {
        this.paused = paused;
    }

    void setBuffering(boolean buffering) {
        this.buffering = buffering;
    }

    /** Back to "no view". */
    public void reset() {
        started = false;
        joined = false;
        paused = false;
        buffering = false;
    }

    @Override
    public String toString() {
        return "PlaybackFlags{started=" + started + ", joined=" + joined + ", paused=" + paused
                + ", buffering=" + buffering + "}";
    }
}
