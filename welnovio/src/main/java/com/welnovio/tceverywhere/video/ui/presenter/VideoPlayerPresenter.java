/*
 * Drives the player screen. Load calls go through SinclairDal and answer through the
 * PlaybackListener; preparePlayer builds the source, setAds the ad bundle, and play creates a
 * SmartPlayer and gives content and ads to a VideoPlayerAdController. Player callbacks return here
 * as PlayerListener and PlayerProgressListener and update completion and the up-next countdown.
 * The restriction text, the live footer and analytics events are exposed through
 * RestrictionStatus, the playback view and PlayerEvents. init or attachPlayer must set the
 * listener before any load or playback callback, and attachPlayer must run before preparePlayer
 * and play, which use its views.
 */
package com.welnovio.tceverywhere.video.ui.presenter;

import android.net.Uri;
import android.text.TextUtils;

import com.welnovio.tceverywhere.analytics.AnalyticsEvent;
import com.welnovio.tceverywhere.global.utils.ThemeRepository;
import com.welnovio.tceverywhere.video.ui.model.FooterData;
import com.welnovio.tceverywhere.video.ui.view.PlaybackListener;
import com.welnovio.tceverywhere.video.ui.view.VideoPlayerPlaybackView;
import com.drabelix.androidcore.epg.model.EpgEvent;
import com.drabelix.androidcore.utils.BasisObservable;
import com.drabelix.dal.ApiCallback;
import com.drabelix.dal.SinclairDal;
import com.drabelix.dal.model.teaser.ApiTeaserModel;
import com.drabelix.dal.model.teaser.TeaserRestrictionModel;
import com.drabelix.dal.model.teaser.TeaserStatusModel;
import com.drabelix.dal.model.teaser.TeaserThumbnail;
import com.drabelix.dal.model.teaser.UpNextModel;
import com.drabelix.dal.model.theme.ThemeAPIModel;
import com.drabelix.sinclairapi.data.response.drm.DrmValidateResponse;
import com.drabelix.smartexoplayer.SmartExoPlayerListener;
import com.drabelix.smartexoplayer.SmartPlayer;
import com.drabelix.smartexoplayer.ads.ManualAdBreakController;
import com.drabelix.smartexoplayer.ads.VideoPlayerAdController;
import com.drabelix.smartexoplayer.ads.VideoPlayerWithAdPlayback;
import com.drabelix.smartexoplayer.model.PlayerConfigurationModel;
import com.drabelix.smartexoplayer.model.PlayerSourceModel;
import com.drabelix.smartexoplayer.ui.SmartExoPlayerView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The player screen's presenter: loads a teaser's VOD document or a channel's status, validates
 * DRM, finds the next teaser, and runs the player with its ads (content plays when the ads fail).
 */
public class VideoPlayerPresenter extends BasisObservable
        implements SmartExoPlayerListener.PlayerListener, SmartExoPlayerListener.PlayerProgressListener {

    /** A live channel's playback. */
    public static final int PLAYBACK_MODE_LIVE = 4;
    /** An on-demand video's playback: its end leaves the screen unless a next teaser plays. */
    public static final int PLAYBACK_MODE_VOD = 8;
    /**
     * Sent as the player value in the ad parameters and the DAI parameters, and returned by
     * getPlayerType.
     */
    private static final String PLAYER_TYPE = "smartexoplayer";

    private final SinclairDal dal;
    private final ThemeRepository themeRepository;
    /**
     * Made once and kept, so bound views observe the same instance for the presenter's whole life.
     */
    private final RestrictionStatus statusView = new RestrictionStatus();
    /**
     * Inner-class instance whose events read mediaId and mediaTitle when each event is built, not
     * when this object is made.
     */
    private final PlayerEvents events = new PlayerEvents();
    private PlaybackListener listener;
    private SmartExoPlayerView playerView;
    private VideoPlayerPlaybackView playbackView;
    private VideoPlayerWithAdPlayback adPlayback;
    private SmartPlayer playerController;
    private VideoPlayerAdController adController;
    /**
     * Null means nothing playable, and play then returns early.
     */
    private PlayerSourceModel source;
    /**
     * Null when the video has no ads; passed to requestAndPlayAds as it stands.
     */
    private ManualAdBreakController.AdBundle adBundle;
    private EpgEvent currentEvent;
    private String channelImageUrl;
    private String channelNumber;
    private String mediaTitle;
    private String mediaId;
    /**
     * VOD until setMediaInfo says otherwise; only VOD gets the up-next countdown.
     */
    private int playbackMode = PLAYBACK_MODE_VOD;
    private boolean muted;
    /**
     * Makes onPlayerEnded report completion once per video.
     */
    private boolean completed;
    private boolean inBackground;
    /**
     * Makes showUpNext fire once per approach to the end; resetPlayer and onUpNextHidden clear it.
     */
    private boolean upNextShown;

    public VideoPlayerPresenter(SinclairDal dal, ThemeRepository themeRepository) {
        this.dal = dal;
        this.themeRepository = themeRepository;
    }

    /**
     * Sets only the listener, which attachPlayer replaces later.
     */
    public void init(PlaybackListener listener, String buttonColor) {
        this.listener = listener;
    }

    /**
     * Applied at the next attachPlayer and the next play.
     */
    public void setInitialMute(boolean muted) {
        this.muted = muted;
    }

    public void attachPlayer(SmartExoPlayerView playerView, VideoPlayerPlaybackView playbackView,
                             VideoPlayerWithAdPlayback adPlayback, PlaybackListener listener, boolean smartPhone) {
        this.playerView = playerView;
        this.playbackView = playbackView;
        this.adPlayback = adPlayback;
        this.listener = listener;
        // Controls and progress callbacks are wired before the listener is told, so
        // onPlayerInitialized can rely on them.
        playerView.setPlaybackControlUI(playbackView);
        playerView.setPlayerProgressListener(this);
        // The view's sound flag is the inverse of muted.
        playbackView.setSoundTurnedOn(!muted);
        listener.onPlayerInitialized();
    }

    private ThemeAPIModel theme() {
        return themeRepository.getTheme().getThemeAPIModel();
    }

    // Loading

    /** Loads a teaser's VOD document; the MVPD token, when there is one, goes with the request. */
    public void loadDocument(String url, String accessToken, boolean activated) {
        // The token is stored in the DAL before the request is made; a null token skips the store.
        if (accessToken != null) {
            dal.setMvpdCacheToken(accessToken);
        }
        dal.getVodDocument(url, teaserCallback(activated));
    }

    /** Loads the status of a live channel: what is on, and its stream when the viewer may watch. */
    public void loadChannel(String channelId, String accessToken, boolean activated) {
        if (accessToken != null) {
            dal.setMvpdCacheToken(accessToken);
        }
        // The channel-status endpoint is read from the current theme at call time.
        dal.getChannelStatus(theme().getChannelStatus(), channelId, teaserCallback(activated));
    }

    /**
     * Shared by both loads: success passes the teaser with a null error, failure a null teaser
     * with the throwable's message, and activated is handed back unchanged either way.
     */
    private ApiCallback<ApiTeaserModel> teaserCallback(boolean activated) {
        return new ApiCallback<ApiTeaserModel>() {
            @Override
            public void onResponse(ApiTeaserModel response) {
                listener.onTeaserLoaded(response, null, activated);
            }

            @Override
            public void onFailure(Throwable throwable) {
                listener.onTeaserLoaded(null, throwable.getMessage(), activated);
            }
        };
    }

    /** Asks the DRM service for the streams and licence of the content; a failure answers null. */
    public void validateDrm(String id, String drmMetadata, String drmUrl) {
        dal.getDrmValidate(id, drmMetadata, drmUrl, new ApiCallback<DrmValidateResponse>() {
            @Override
            public void onResponse(DrmValidateResponse response) {
                listener.onDrmValidated(response);
            }

            @Override
            public void onFailure(Throwable throwable) {
                // The failure's cause is not passed on; the listener sees only null.
                listener.onDrmValidated(null);
            }
        });
    }

    /** Finds the teaser after this one, from the up-next service or else the teaser's own stream. */
    public void loadUpNext(String teaserId, List<UpNextModel> upNextModels) {
        // The up-next URL is read from the theme on each call; failure also reports null, so null
        // covers both no next teaser and an error.
        dal.getUpNextTeaser(theme().getUpnext_url(), teaserId, upNextModels, new ApiCallback<ApiTeaserModel>() {
            @Override
            public void onResponse(ApiTeaserModel response) {
                listener.onNextTeaserLoaded(response);
            }

            @Override
            public void onFailure(Throwable throwable) {
                listener.onNextTeaserLoaded(null);
            }
        });
    }

    // Playback

    public void setMediaInfo(boolean live, String title, String id, boolean completed) {
        // Only two modes exist, and VOD is what enables the countdown in onPlayerTimeUpdate.
        this.playbackMode = live ? PLAYBACK_MODE_LIVE : PLAYBACK_MODE_VOD;
        this.mediaTitle = title;
        this.mediaId = id;
        // Passing true here suppresses the next completion report from onPlayerEnded.
        this.completed = completed;
    }

    public void preparePlayer(ApiTeaserModel teaser, String videoUrl, List<TeaserThumbnail> thumbnails, boolean live,
                              String title, String summary, boolean autoPlay, String id, boolean plus) {
        // A null or empty URL clears the source, so a later play does nothing, and the listener
        // hears about it in place of setup.
        if (TextUtils.isEmpty(videoUrl)) {
            source = null;
            listener.onStreamUrlMissing();
            return;
        }
        source = new PlayerSourceModel(Uri.parse(videoUrl), null);
        playbackView.setLiveContent(live);
        // Live content gets no summary line.
        playbackView.setVideoTitles(title, live ? null : summary);
        listener.onPlayerSetup();
    }

    /** The ads of the video: pre-roll, mid-rolls at the given breaks (seconds), post-roll. */
    public void setAds(String daiUrl, String prerollLink, String midrollLink, String postrollLink,
                       String midrollBreaks, String customTargetParameters) {
        ArrayList<ManualAdBreakController.MidrollAd> midrolls = new ArrayList<>();
        // Mid-rolls need both a link and a break list; e.g. breaks "30, ,90" give two mid-rolls at
        // 30 and 90 numbered 1 and 2, since blank entries use no position, while a non-numeric
        // entry throws NumberFormatException out of this method.
        if (!TextUtils.isEmpty(midrollLink) && !TextUtils.isEmpty(midrollBreaks)) {
            int position = 1;
            for (String seconds : midrollBreaks.split(",")) {
                if (!seconds.trim().isEmpty()) {
                    midrolls.add(new ManualAdBreakController.MidrollAd(midrollLink, Integer.parseInt(seconds.trim()), position++));
                }
            }
        }
        // With no pre-roll, mid-roll or post-roll the bundle is null rather than empty.
        if (TextUtils.isEmpty(prerollLink) && midrolls.isEmpty() && TextUtils.isEmpty(postrollLink)) {
            adBundle = null;
        } else {
            adBundle = new ManualAdBreakController.AdBundle(prerollLink, midrolls, postrollLink);
        }
    }

    /** Starts the prepared video at the given position (ms), after its ads. */
    public void play(long position) {
        // Without a source or a context nothing starts, and any earlier player stays in place.
        if (source == null || listener.getContext() == null) {
            return;
        }
        // Each call creates a new SmartPlayer and ad controller; releaseSession and resetPlayer
        // are what release them.
        playerController = new SmartPlayer(listener.getContext(), this);
        adPlayback.setPlayer(playerController);
        adController = new VideoPlayerAdController(listener.getContext(), adPlayback, "en", message -> { });
        PlayerConfigurationModel configuration = new PlayerConfigurationModel();
        configuration.setMuted(muted);
        adController.setContentVideo(source, configuration);
        // Content is set on the controller before ads are requested, so one controller handles
        // both.
        adController.requestAndPlayAds(adBundle);
        // The seek follows the ad request straight away; zero or negative positions start from the
        // beginning.
        if (position > 0) {
            playerController.seekTo(position);
        }
    }

    public void resetPlayer() {
        // The ad session ends first; the ad playback is released only when a player exists, since
        // play is what attached one.
        releaseSession();
        if (adPlayback != null && playerController != null) {
            adPlayback.release();
        }
        playerController = null;
        // Clearing the flag lets the next video show its up-next again.
        upNextShown = false;
    }

    /** Ends the ads session of the current video. */
    public void releaseSession() {
        if (adController != null) {
            adController.release();
            adController = null;
        }
    }

    public void pausePlayback(boolean byUser) {
        // Pauses only through the ad controller, so with no session it does nothing.
        if (adController != null) {
            adController.pause();
        }
    }

    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }

    public void onExit() {
        resetPlayer();
    }

    public boolean isPlaying() {
        // False when there is no player yet.
        return playerController != null && playerController.isPlaying();
    }

    public SmartPlayer getPlayerController() {
        return playerController;
    }

    public int getPlaybackMode() {
        return playbackMode;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        // The view updates at once; a running player takes the new value only at the next play.
        if (playbackView != null) {
            playbackView.setSoundTurnedOn(!muted);
        }
    }

    public void onUpNextHidden() {
        upNextShown = false;
    }

    @Override
    public void onPlayerPlay() {
        listener.onPlaybackStarted();
    }

    @Override
    public void onPlayerResume(long playbackPosition) {
    }

    @Override
    public void onPlayerPause(long playbackPosition) {
    }

    @Override
    public void onPlayerEnded() {
        // Example: the end reported twice gives one onPlaybackCompleted; setCompleted(false) or
        // setMediaInfo with completed false re-arms it.
        if (!completed) {
            completed = true;
            listener.onPlaybackCompleted();
        }
    }

    @Override
    public void onPlayerError(String type) {
        listener.onError(type);
    }

    /** On-demand videos offer the next teaser in their last seconds (the listener's offset). */
    @Override
    public void onPlayerTimeUpdate(long milliseconds, long duration) {
        // Live playback, and a zero or unknown duration, never count down.
        if (playbackMode != PLAYBACK_MODE_VOD || duration <= 0) {
            return;
        }
        // Example: duration 600000 ms at position 590000 leaves 10000; with an offset of 15000 the
        // up-next shows once and the countdown gets 10000 on this and every later update.
        long left = duration - milliseconds;
        if (left <= listener.getUpNextOffsetMillis()) {
            if (!upNextShown) {
                upNextShown = true;
                listener.showUpNext();
            }
            listener.onUpNextCountdown(left);
        }
    }

    // Ads

    /** The parameters that go after each ad link of the teaser. */
    public String getAdTagParameters(ApiTeaserModel teaser, String advertisingId, boolean live, String appVersion,
                                     String deviceId, String playerType) {
        // Values are joined as they are, so a null id or version appears as the text null.
        return "?vid=" + teaser.getId() + "&live=" + live + "&app=" + appVersion + "&did=" + deviceId
                + "&rdid=" + advertisingId + "&player=" + playerType;
    }

    public String getCustomTargetParameters(ApiTeaserModel teaser, String advertisingId, boolean live, String playerType) {
        // Has no leading question mark, unlike getAdTagParameters.
        return "vid=" + teaser.getId() + "&live=" + live + "&player=" + playerType;
    }

    public String getPlayerType() {
        return PLAYER_TYPE;
    }

    /** The page type the cast receiver plays the video as. */
    public String getPlaybackConfig() {
        // Follows the mode from the last setMediaInfo.
        return playbackMode == PLAYBACK_MODE_LIVE ? "live" : "vod";
    }

    /** The DAI stream's ad tag parameters for the cast receiver. */
    public java.util.Map<String, String> getDaiApiKey() {
        // A new map on each call with only the player entry, so callers may change it.
        java.util.Map<String, String> parameters = new java.util.HashMap<>();
        parameters.put("player", PLAYER_TYPE);
        return parameters;
    }

    // Restrictions and the live footer

    public RestrictionStatus getStatusView() {
        return statusView;
    }

    /** Shows the restriction of a blocked teaser over the player; success or no status hides it. */
    public void updateStatus(List<TeaserRestrictionModel> restrictions, TeaserStatusModel status, boolean success,
                             List<TeaserThumbnail> thumbnails) {
        // Example: success false with a status shows its display text; success true, or a null
        // status, passes null and hides the overlay.
        statusView.update(success || status == null ? null : status.getDisplayText());
    }

    public void updateEventInfo(EpgEvent event, String imageUrl, String channelNumber) {
        this.currentEvent = event;
        this.channelImageUrl = imageUrl;
        this.channelNumber = channelNumber;
        // The footer refreshes at once when a view exists.
        updateRemainingTime();
    }

    public void updateRemainingTime() {
        // Until attachPlayer has run and an event exists, the stored values wait for the next
        // call.
        if (playbackView == null || currentEvent == null) {
            return;
        }
        // Start and end are epoch milliseconds, as Date expects, shown as short times in the
        // default locale and joined with a dash.
        DateFormat format = DateFormat.getTimeInstance(DateFormat.SHORT);
        String time = format.format(new Date(currentEvent.getStartTime())) + " - "
                + format.format(new Date(currentEvent.getEndTime()));
        playbackView.setEventTitle(currentEvent.getTitle());
        playbackView.setFootersData(new FooterData(channelNumber, channelImageUrl, time));
    }

    public void resetInfo() {
        currentEvent = null;
        if (playbackView != null) {
            // Falls back to the title from setMediaInfo and clears the footer.
            playbackView.setEventTitle(mediaTitle);
            playbackView.setFootersData(null);
        }
    }

    public PlayerEvents getEvents() {
        return events;
    }

    /** The restriction shown over the player: its message (null: hidden) and button text. */
    public static class RestrictionStatus extends BasisObservable {
        private String message;
        private String buttonText;

        /**
         * Package-private, so only this presenter's package changes the message; null hides the
         * overlay.
         */
        void update(String message) {
            this.message = message;
            notifyChange();
        }

        public String getMessage() {
            return message;
        }

        /**
         * Visibility follows the message alone; the button text does not affect it.
         */
        public boolean isVisible() {
            return message != null;
        }

        public String getButtonText() {
            return buttonText;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
            notifyChange();
        }
    }

    /** The analytics events of playback. */
    public class PlayerEvents {

        public AnalyticsEvent adsFreeze(String errorMessage) {
            // Adds the error message to the id and title that every event carries.
            return event("ads_freeze").with("message", errorMessage);
        }

        public AnalyticsEvent playbackExited() {
            return event("playback_exited");
        }

        public RestrictionEvents restrictionEvents() {
            return new RestrictionEvents();
        }

        private AnalyticsEvent event(String name) {
            // Every event carries the current media id and title; e.g. after setMediaInfo(false,
            // title, id, false), adsFreeze carries that id and title plus the message.
            return new AnalyticsEvent(name).with("id", mediaId).with("title", mediaTitle);
        }

        /**
         * Built through restrictionEvents, a new one per call, and uses the same presenter's media
         * fields through event.
         */
        public class RestrictionEvents {
            public AnalyticsEvent loginClicked() {
                return event("restriction_login_clicked");
            }
        }
    }
}
