// Stand-in for the IMA SDK's VideoStreamPlayer (com.google.ads.interactivemedia.v3), which is not served.
package com.google.ads.interactivemedia.v3.api.player;

import java.util.HashMap;
import java.util.List;

/** The app's player of a DAI stream, driven by the SDK. */
public interface VideoStreamPlayer extends ContentProgressProvider {
    void loadUrl(String url, List<HashMap<String, String>> subtitles);

    void pause();

    void resume();

    void seek(long timeMs);

    void onAdBreakStarted();

    void onAdBreakEnded();

    void onAdPeriodStarted();

    void onAdPeriodEnded();

    void addCallback(VideoStreamPlayerCallback callback);

    void removeCallback(VideoStreamPlayerCallback callback);

    int getVolume();

    /** How the app's stream player reports back to the SDK. */
    interface VideoStreamPlayerCallback {
        void onUserTextReceived(String userText);
    }
}
