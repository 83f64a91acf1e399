// Stand-in for the Bitmovin Analytics collector for media3 ExoPlayer
// (com.bitmovin.analytics.media3.exoplayer.api), which is not served. Only the members the AVV
// player uses are declared. It records the attached player's playback states in memory; there is
// no analytics backend here to send them to.
package com.bitmovin.analytics.media3.exoplayer.api;

import android.content.Context;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.bitmovin.analytics.api.AnalyticsConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Collects playback analytics of one ExoPlayer at a time. */
public interface IMedia3ExoPlayerCollector {

    void attachPlayer(ExoPlayer player);

    void detachPlayer();

    /** The playback states seen so far, as "state@positionMs". */
    List<String> getSamples();

    final class Factory {
        private Factory() {
        }

        public static IMedia3ExoPlayerCollector create(Context context, AnalyticsConfig config) {
            // The context is ignored in this stub, unlike Bitmovin's factory.
            return new Collector(config);
        }
    }

    /** Records each playback state change of the attached player. */
    final class Collector implements IMedia3ExoPlayerCollector, Player.Listener {
        private final AnalyticsConfig config;
        private final List<String> samples = new ArrayList<>();
        private ExoPlayer player;

        Collector(AnalyticsConfig config) {
            this.config = config;
        }

        public AnalyticsConfig getConfig() {
            return config;
        }

        @Override
        public void attachPlayer(ExoPlayer player) {
            detachPlayer();
            this.player = player;
            player.addListener(this);
        }

        @Override
        public void detachPlayer() {
            if (player != null) {
                player.removeListener(this);
                player = null;
            }
        }

        /**
         * Not part of Bitmovin's collector API; this stub adds it so tests can read the recorded
         * states.
         */
        @Override
        public List<String> getSamples() {
            return Collections.unmodifiableList(samples);
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            if (player != null) {
                samples.add(playbackState + "@" + player.getCurrentPosition());
            }
        }
    }
}
