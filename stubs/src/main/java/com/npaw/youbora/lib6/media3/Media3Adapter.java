// Stand-in for the NPAW Youbora library's Media3Adapter (com.npaw.youbora.lib6.media3), which is
// not served. Written from this tree's callers only (Media3PolynetAdapter, Media3StreamrootAdapter
// extend it; PlayerAnalyticsListener takes one): a content adapter of a media3 ExoPlayer that fires
// start, join, pause, resume, buffer, stop and error from the player's own callbacks and answers
// the playback getters from the player.
package com.npaw.youbora.lib6.media3;

import android.net.Uri;
import android.os.SystemClock;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaLibraryInfo;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.npaw.youbora.lib6.YouboraLog;
import com.npaw.youbora.lib6.YouboraUtil;
import com.npaw.youbora.lib6.adapter.PlayerAdapter;

/** Follows one ExoPlayer and reports its playback. */
public class Media3Adapter extends PlayerAdapter<ExoPlayer> implements Player.Listener {

    /** How long after skipNextBufferInsideTimePeriod() a buffer is taken as not a real stall. */
    public static final long SKIP_BUFFER_PERIOD_MS = 2000;

    private boolean listening;
    private volatile long skipBufferUntil = -1;

    public Media3Adapter(ExoPlayer player) {
        super(player);
        attach();
    }

    @Override
    public void registerListeners() {
        super.registerListeners();
        attach();
    }

    @Override
    public void unregisterListeners() {
        ExoPlayer player = getPlayer();
        if (listening && player != null) {
            player.removeListener(this);
        }
        listening = false;
        super.unregisterListeners();
    }

    private void attach() {
        ExoPlayer player = getPlayer();
        if (listening || player == null) {
            return;
        }
        listening = true;
        player.addListener(this);
    }

    /**
     * The next buffer that begins within SKIP_BUFFER_PERIOD_MS is not reported (a renderer
     * re-enabled after join buffers briefly without the viewer seeing a stall).
     */
    public void skipNextBufferInsideTimePeriod() {
        skipBufferUntil = SystemClock.elapsedRealtime() + SKIP_BUFFER_PERIOD_MS;
    }

    @Override
    public void fireBufferBegin() {
        if (skipBufferUntil >= 0) {
            boolean inside = SystemClock.elapsedRealtime() <= skipBufferUntil;
            skipBufferUntil = -1;
            if (inside) {
                YouboraLog.debug("Buffer skipped: inside the skip period");
                return;
            }
        }
        super.fireBufferBegin();
    }

    // Player.Listener

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        ExoPlayer player = getPlayer();
        boolean playWhenReady = player != null && player.getPlayWhenReady();
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                if (!getFlags().isStarted()) {
                    if (playWhenReady) {
                        fireStart();
                    }
                } else {
                    fireBufferBegin();
                }
                break;
            case Player.STATE_READY:
                if (!getFlags().isStarted() && playWhenReady) {
                    fireStart();
                }
                if (playWhenReady) {
                    fireJoin();
                }
                fireBufferEnd();
                break;
            case Player.STATE_ENDED:
                fireStop();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        ExoPlayer player = getPlayer();
        int state = player == null ? Player.STATE_IDLE : player.getPlaybackState();
        if (playWhenReady) {
            if (!getFlags().isStarted() && (state == Player.STATE_BUFFERING || state == Player.STATE_READY)) {
                fireStart();
            }
            fireResume();
            if (state == Player.STATE_READY) {
                fireJoin();
            }
        } else {
            firePause();
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // A playback exception stops the player, so it ends the view.
        fireFatalError(error.getErrorCodeName(), error.getMessage(), null);
    }

    // What the player says of its playback

    @Override
    public Double getPlayhead() {
        ExoPlayer player = getPlayer();
        return player == null ? null : player.getCurrentPosition() / 1000.0;
    }

    @Override
    public Double getDuration() {
        ExoPlayer player = getPlayer();
        if (player == null) {
            return null;
        }
        long duration = player.getDuration();
        return duration == C.TIME_UNSET ? null : duration / 1000.0;
    }

    @Override
    public Long getBitrate() {
        ExoPlayer player = getPlayer();
        Format format = player == null ? null : player.getVideoFormat();
        return format == null || format.bitrate == Format.NO_VALUE ? null : (long) format.bitrate;
    }

    @Override
    public String getRendition() {
        ExoPlayer player = getPlayer();
        Format format = player == null ? null : player.getVideoFormat();
        if (format == null) {
            return null;
        }
        Long bitrate = getBitrate();
        return YouboraUtil.buildRenditionString(format.width, format.height, bitrate == null ? 0 : bitrate);
    }

    @Override
    public String getResource() {
        ExoPlayer player = getPlayer();
        MediaItem item = player == null ? null : player.getCurrentMediaItem();
        Uri uri = item == null || item.localConfiguration == null ? null : item.localConfiguration.uri;
        return uri == null ? null : uri.toString();
    }

    @Override
    public String getTitle() {
        ExoPlayer player = getPlayer();
        MediaItem item = player == null ? null : player.getCurrentMediaItem();
        CharSequence title = item == null ? null : item.mediaMetadata.title;
        return title == null ? null : title.toString();
    }

    @Override
    public String getPlayerName() {
        return "Media3";
    }

    @Override
    public String getPlayerVersion() {
        return "Media3-" + MediaLibraryInfo.VERSION;
    }
}
