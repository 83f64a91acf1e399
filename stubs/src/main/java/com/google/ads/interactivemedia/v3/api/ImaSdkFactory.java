// Stand-in for the IMA SDK's ImaSdkFactory (com.google.ads.interactivemedia.v3), which is not served.
// No ad server can be reached here: every ad or stream request ends in an ad error, which the
// players handle by going on with their content.
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Creates the SDK's objects. */
public final class ImaSdkFactory {

    private static final ImaSdkFactory INSTANCE = new ImaSdkFactory();

    private ImaSdkFactory() {
    }

    public static ImaSdkFactory getInstance() {
        return INSTANCE;
    }

    public static AdDisplayContainer createAdDisplayContainer(final ViewGroup adContainer, final VideoAdPlayer player) {
        return new AdDisplayContainer() {
            @Override
            public ViewGroup getAdContainer() {
                return adContainer;
            }

            @Override
            public VideoAdPlayer getPlayer() {
                return player;
            }
        };
    }

    /**
     * Both arguments are dropped in this stub and the returned container has no members, whereas
     * the SDK's stream display container keeps the view group and the stream player it is given.
     */
    public static StreamDisplayContainer createStreamDisplayContainer(ViewGroup adContainer, VideoStreamPlayer player) {
        return new StreamDisplayContainer() {
        };
    }

    /** The SDK's own ad player; with no ad media to play it only keeps its callbacks. */
    public static VideoAdPlayer createSdkOwnedPlayer(Context context, ViewGroup adContainer) {
        // The context and view group are ignored in this stub, whereas the SDK's own player shows
        // its ads in that view group.
        return new SdkOwnedPlayer();
    }

    public ImaSdkSettings createImaSdkSettings() {
        return new Settings();
    }

    /**
     * The context and display container are ignored in this stub, whereas the SDK's loader uses
     * the container to show the ads it loads.
     */
    public AdsLoader createAdsLoader(Context context, ImaSdkSettings settings, BaseDisplayContainer container) {
        return new Loader(settings);
    }

    public AdsRequest createAdsRequest() {
        return new Request();
    }

    /**
     * The API key is ignored in this stub and only goes unused here.
     */
    public StreamRequest createVodStreamRequest(String contentSourceId, String videoId, String apiKey) {
        return new Stream("vod:" + contentSourceId + "/" + videoId);
    }

    public StreamRequest createLiveStreamRequest(String assetKey, String apiKey) {
        return new Stream("live:" + assetKey);
    }

    private static final class Settings implements ImaSdkSettings {
        private String language = "en";

        @Override
        public String getLanguage() {
            return language;
        }

        @Override
        public void setLanguage(String language) {
            this.language = language;
        }
    }

    private static final class Request implements AdsRequest {
        private String adTagUrl;
        private ContentProgressProvider contentProgressProvider;

        @Override
        public String getAdTagUrl() {
            return adTagUrl;
        }

        @Override
        public void setAdTagUrl(String adTagUrl) {
            this.adTagUrl = adTagUrl;
        }

        @Override
        public ContentProgressProvider getContentProgressProvider() {
            return contentProgressProvider;
        }

        @Override
        public void setContentProgressProvider(ContentProgressProvider provider) {
            this.contentProgressProvider = provider;
        }
    }

    private static final class Stream implements StreamRequest {
        private final String name;
        private final Map<String, String> adTagParameters = new HashMap<>();

        Stream(String name) {
            this.name = name;
        }

        @Override
        public void setAdTagParameters(Map<String, String> parameters) {
            adTagParameters.clear();
            if (parameters != null) {
                adTagParameters.putAll(parameters);
            }
        }

        @Override
        public String toString() {
            return name;
        }
    }

    private static final class SdkOwnedPlayer implements VideoAdPlayer {
        private final List<VideoAdPlayerCallback> callbacks = new ArrayList<>();

        @Override
        public void loadAd(AdMediaInfo adMediaInfo, AdPodInfo adPodInfo) {
        }

        @Override
        public void playAd(AdMediaInfo adMediaInfo) {
        }

        @Override
        public void pauseAd(AdMediaInfo adMediaInfo) {
        }

        @Override
        public void stopAd(AdMediaInfo adMediaInfo) {
        }

        @Override
        public void release() {
            callbacks.clear();
        }

        @Override
        public void addCallback(VideoAdPlayerCallback callback) {
            callbacks.add(callback);
        }

        @Override
        public void removeCallback(VideoAdPlayerCallback callback) {
            callbacks.remove(callback);
        }

        @Override
        public VideoProgressUpdate getAdProgress() {
            return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }

        @Override
        public int getVolume() {
            return 100;
        }
    }

    /** Answers every request with an ad error on the main thread, as the SDK reports asynchronously. */
    private static final class Loader implements AdsLoader {
        private final ImaSdkSettings settings;
        private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();
        private final List<AdsLoadedListener> loadedListeners = new ArrayList<>();
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        Loader(ImaSdkSettings settings) {
            this.settings = settings;
        }

        @Override
        public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
            errorListeners.add(listener);
        }

        @Override
        public void removeAdErrorListener(AdErrorEvent.AdErrorListener listener) {
            errorListeners.remove(listener);
        }

        @Override
        public void addAdsLoadedListener(AdsLoadedListener listener) {
            loadedListeners.add(listener);
        }

        @Override
        public void removeAdsLoadedListener(AdsLoadedListener listener) {
            loadedListeners.remove(listener);
        }

        @Override
        public void requestAds(AdsRequest request) {
            // No ad tag is fetched in this stub, so loaded listeners are never called, whereas the
            // SDK requests the ad tag and reports the ads it gets.
            fail("No ads for " + request.getAdTagUrl() + ": there is no ad server to ask.");
        }

        @Override
        public String requestStream(StreamRequest request) {
            fail("No stream for " + request + ": there is no ad server to ask.");
            return String.valueOf(request);
        }

        @Override
        public void contentComplete() {
        }

        @Override
        public void release() {
            errorListeners.clear();
            loadedListeners.clear();
        }

        @Override
        public ImaSdkSettings getSettings() {
            return settings;
        }

        private void fail(String message) {
            final AdError error = new AdError(AdError.AdErrorType.LOAD, AdError.AdErrorCode.FAILED_TO_REQUEST_ADS, message);
            mainHandler.post(() -> {
                AdErrorEvent event = () -> error;
                for (AdErrorEvent.AdErrorListener listener : new ArrayList<>(errorListeners)) {
                    listener.onAdError(event);
                }
            });
        }
    }
}
