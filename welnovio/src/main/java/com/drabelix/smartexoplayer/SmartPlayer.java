/*
 * Wraps an ExoPlayer SimpleExoPlayer and manages its life cycle, its media sources and its
 * playback reporting. The constructor builds the pieces that outlive any one player: the bandwidth
 * meter, the data source factories, the track selector and the event logger. initializePlayer
 * creates a player only when none exists, then loads a source made of the main media, any
 * side-loaded subtitles, an optional IMA ad wrapper and optional DRM. releasePlayer saves the
 * window, the position and the play-when-ready flag, so the next initializePlayer can restore
 * them. As the player's listener it turns state changes into PlayerListener calls, tracks
 * wall-clock play time and start-up time, turns errors into messages and forwards ID3 TXXX
 * metadata.
 */
package com.drabelix.smartexoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.drabelix.smartexoplayer.ads.AdListenerImpl;
import com.drabelix.smartexoplayer.ads.SmartAdListener;
import com.drabelix.smartexoplayer.httpoverrides.HttpDataSourceFactoryProvider;
import com.drabelix.smartexoplayer.httpoverrides.HttpOverride;
import com.drabelix.smartexoplayer.httpoverrides.HttpOverrideDataSourceFactory;
import com.drabelix.smartexoplayer.model.DrmConfiguration;
import com.drabelix.smartexoplayer.model.PlayerConfigurationModel;
import com.drabelix.smartexoplayer.model.PlayerSourceModel;
import com.drabelix.smartexoplayer.model.SmartHttpMediaDrmCallback;
import com.drabelix.smartexoplayer.model.SmartMediaDrmCallback;
import com.drabelix.smartexoplayer.model.SubtitlesModel;
import com.drabelix.smartexoplayer.model.TrackInfo;
import com.drabelix.smartexoplayer.model.TrackPreference;
import com.drabelix.smartexoplayer.model.TrackPreferences;
import com.drabelix.smartexoplayer.ui.SmartExoPlayerView;
import com.drabelix.smartexoplayer.utils.SmartTrackSelector;
import com.drabelix.smartexoplayer.utils.TrackSelector;

import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.google.android.exoplayer2.metadata.MetadataOutput;

import com.google.android.exoplayer2.metadata.id3.TextInformationFrame;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;

import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;

import com.google.android.exoplayer2.source.ads.AdsMediaSource;

import com.google.android.exoplayer2.audio.AudioAttributes;

import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;

import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;

public class SmartPlayer implements Player.EventListener, MetadataOutput
{
  /**
   * Listener attached to the current ImaAdsLoader. removeAdListeners detaches it before that
   * loader is released or replaced.
   */
  private AdListenerImpl adListener;
  /**
   * One meter shared by every player this object creates and by HTTP factories built with
   * useBandwidthMeter true. Its events feed onBitrateData.
   */
  private DefaultBandwidthMeter BANDWIDTH_METER;
  private AudioAttributes audioAttributes;
  /**
   * Passed to the default HTTP factory. A custom httpDataSourceFactoryProvider is not given this
   * flag.
   */
  private boolean allowCrossProtocolRedirects = false;
  private AnalyticsPlayerCallback analyticsPlayerCallback;
  private ImaAdsLoader imaAdsLoader;
  /**
   * Null means buildHttpDataSourceFactory falls back to a DefaultHttpDataSourceFactory.
   */
  private HttpDataSourceFactoryProvider httpDataSourceFactoryProvider;
  /**
   * Wall-clock ms set by playSource and read once on the first ready-and-playing state to report
   * start-up time. It is 0 when nothing is pending.
   */
  private long initializeTime;
  private EventLogger eventLogger;
  /**
   * Built once in the constructor with the bandwidth meter. It is used for HLS, progressive media,
   * DASH and SmoothStreaming chunks, and subtitles.
   */
  private DataSource.Factory mediaDataSourceFactory;
  private Handler mainHandler;
  private SimpleExoPlayer player;
  /**
   * Set when a new player is created or after a player error. Cleared by playSource, so
   * initializePlayer loads a source only when one is needed.
   */
  private boolean playerNeedsSource;
  private SmartExoPlayerListener.PlayerListener playerListener;
  private com.drabelix.smartexoplayer.utils.SmartTrackSelector trackSelector;
  private com.drabelix.smartexoplayer.utils.TrackSelector trackSelectionDialog;
  /**
   * Window and position saved by releasePlayer for the next initializePlayer. seekTo and stop also
   * write playerPosition while no player exists, and getCurrentPosition returns it then.
   */
  private int playerWindow;
  private long playerPosition;
  /**
   * overallPlaybackTime holds finished play intervals in ms. lastOnPlayerPlay is the wall-clock
   * start of the running interval, or 0 when none is running.
   */
  private long overallPlaybackTime;
  private long lastOnPlayerPlay;
  private SmartExoPlayerView view;
  /**
   * Copied from the player in releasePlayer and applied to the next player. It starts false, so a
   * first player does not play until start is called.
   */
  private boolean shouldAutoPlay;
  /**
   * Set only by releasePlayer, and only when the current window is not dynamic. It both triggers
   * the seek in initializePlayer and stops prepare from resetting the position.
   */
  private boolean shouldRestorePosition;
  private String userAgent;
  private Context context;
  /**
   * Null until the first initializePlayer. changeSubtitleTrack and changeAudioTrack dereference
   * it, so they need a player to have been set up.
   */
  private TrackPreferences trackPreferences;
  private DaiVideoPlayerCallback daiVideoPlayerCallback;
  /**
   * getSmartAdListeners returns this list itself, so callers see later additions and removals.
   */
  private List<SmartAdListener> smartAdListeners = new ArrayList<SmartAdListener>();

  /**
   * @param context  the application context
   * @param listener the listener
   */
  public SmartPlayer(Context context, SmartExoPlayerListener.PlayerListener listener)
  {
    // A null provider makes every HTTP factory use the DefaultHttpDataSourceFactory path.
    this(context, listener, null, false);
  }

  public SmartPlayer(Context context, SmartExoPlayerListener.PlayerListener listener,
      HttpOverride httpOverride)
  {
    this(context, listener, HttpOverrideDataSourceFactory.getFactoryProvider(httpOverride), false);
  }

  public SmartPlayer(Context context, SmartExoPlayerListener.PlayerListener listener,
      HttpDataSourceFactoryProvider httpDataSourceFactoryProvider,
      boolean allowCrossProtocolRedirects)
  {
    this.context = context;
    this.playerListener = listener;
    this.httpDataSourceFactoryProvider = httpDataSourceFactoryProvider;
    this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;

    // The meter and, below, userAgent must exist before buildDataSourceFactory runs, because that
    // method reads both.
    BANDWIDTH_METER = new DefaultBandwidthMeter.Builder(context).build();
    // A Handler built with no arguments uses the looper of the constructing thread, so bitrate
    // events are delivered there. The estimate is read from the meter, not taken from the callback
    // arguments.
    BANDWIDTH_METER.addEventListener(new Handler(), (elapsedMs, bytes, bitrateEstimate) ->
    {
      long bitrate = BANDWIDTH_METER.getBitrateEstimate();
      if (analyticsPlayerCallback != null)
      {
        analyticsPlayerCallback.onBitrateData(bitrate);
      }
    });
    userAgent = com.google.android.exoplayer2.util.Util.getUserAgent(context, "smartexoplayer");
    mediaDataSourceFactory = buildDataSourceFactory(true, allowCrossProtocolRedirects);
    mainHandler = new Handler();

    com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory trackSelectionFactory =
        new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory();

    // Created once and reused by every player, so preferences and the translator set in
    // initializePlayer carry over to recreated players.
    trackSelector = new SmartTrackSelector(trackSelectionFactory);

    eventLogger = new EventLogger(trackSelector);
  }

  /**
   * Does nothing when no player exists. Otherwise it saves what the next initializePlayer needs
   * before the player is dropped.
   */
  public void releasePlayer()
  {
    if (player == null)
    {
      return;
    }

    view.recreateSurfaceView(context);

    // Lets a recreated player resume in the same play or pause state.
    shouldAutoPlay = player.getPlayWhenReady();
    shouldRestorePosition = false;
    Timeline timeline = player.getCurrentTimeline();
    if (timeline != null)
    {
      try
      {
        // playerWindow is assigned inside the call, so the window index is saved even when the
        // position is not. If getWindow throws, playerWindow may keep its older value.
        Timeline.Window w = timeline.getWindow(playerWindow = player.getCurrentWindowIndex(), new Timeline.Window());
        // Only a window for which this flag is false is marked for restore, and its current
        // position is saved. Any failure reading the timeline leaves shouldRestorePosition false.
        if (!w.isDynamic)
        {
          shouldRestorePosition = true;
          playerPosition = player.getCurrentPosition();
        }
      }
      catch(Exception e)
      {

      }
    }

    // Only the listeners are detached here. The ImaAdsLoader itself stays until a new ad source
    // replaces and releases it.
    removeAdListeners();

    player.release();
    player = null;
    trackSelectionDialog = null;
    // An unfinished play interval is dropped instead of being added to overallPlaybackTime, so
    // play-time totals restart with each player.
    initializeTime = 0;
    overallPlaybackTime = 0;
    lastOnPlayerPlay = 0;
  }

  public void initializePlayer(PlayerConfigurationModel configuration, PlayerSourceModel source, SmartExoPlayerView view)
  {
    this.view = view;

    // Built at most once per call. It is reused for the source when this call also created the
    // player.
    DrmSessionManager drmSessionManager = null;
    // The player and track selection are set up only when no player exists. On later calls
    // the existing player is reused, and a source is loaded only when playerNeedsSource is set.
    if (player == null)
    {
      // On a DRM setup failure the error is reported and the method returns before any player
      // exists, so player stays null.
      if (configuration.getDrm() != null)
      {
        try
        {
          drmSessionManager = buildDrmSessionManager(configuration.getDrm());
        }
        catch (UnsupportedDrmException e)
        {
          playerListener.onPlayerError(e.getMessage());
          return;
        }
      }

      // get all track preferences
      trackPreferences = configuration.getTrackPreferences();
      if (trackPreferences == null)
      {
        trackPreferences = new TrackPreferences();
      }

      // The same TrackPreferences object goes to both the track selector and the selection dialog,
      // so changeSubtitleTrack and changeAudioTrack update what both see.
      trackSelector.setPreferences(trackPreferences);
      trackSelector.setTrackTranslator(configuration.getTrackTranslator());

      trackSelectionDialog = new TrackSelector(context);
      trackSelectionDialog.setTrackPreferences(trackPreferences);

      view.setTrackSelector(trackSelectionDialog);

      // extension renderers off
      int extensionRenderMode = 0;
      com.google.android.exoplayer2.DefaultRenderersFactory p = new com.google.android.exoplayer2.DefaultRenderersFactory(context);
      p.setExtensionRendererMode(extensionRenderMode);

      // The track selector and shared bandwidth meter are handed to the builder, so adaptive
      // selection uses this object's meter and preferences.
      player = new SimpleExoPlayer.Builder(context, p,
          trackSelector, null, new DefaultLoadControl(), BANDWIDTH_METER,
          new com.google.android.exoplayer2.analytics.AnalyticsCollector(com.google.android.exoplayer2.util.Clock.DEFAULT))
              .setTrackSelector(trackSelector).build();

      long seekTolerance = configuration.getSeekTolerance();
      // The same tolerance is used before and after the target, so seeks may snap to a nearby sync
      // point within that range.
      player.setSeekParameters(new SeekParameters(seekTolerance, seekTolerance));
      // This object gets state, error, track and metadata events. The event logger gets player,
      // audio and video events.
      player.addListener(this);
      player.addListener(eventLogger);
      player.addAudioListener(eventLogger);
      player.addVideoListener(eventLogger);
      player.addMetadataOutput(this);

      view.setPlayer(player, trackSelector);

      // Restores the state saved by releasePlayer. Example: releasePlayer saved window 0 at 42 000
      // ms, then seekTo(10 000) ran with no player; the new player seeks to window 0 at 10 000 ms.
      if (shouldRestorePosition)
      {
        // position unset: restore only the window
        if (playerPosition == -9223372036854775807L)
        {
          player.seekToDefaultPosition(playerWindow);
        }
        else
        {
          player.seekTo(playerWindow, playerPosition);
        }
      }

      // Attributes stored by setAudioAttributes are reapplied with audio focus handling on,
      // whatever flag was passed originally.
      if (audioAttributes != null)
      {
        player.setAudioAttributes(audioAttributes, true);
      }
      player.setPlayWhenReady(shouldAutoPlay);

      // A freshly built player has no media, so the block below always loads a source on this
      // path.
      playerNeedsSource = true;
    }

    if (playerNeedsSource)
    {
      // A DRM manager is built here only when this call did not already build one. This happens
      // when an existing player needs a new source after an error.
      if (drmSessionManager == null && configuration.getDrm() != null)
      {
        try
        {
          drmSessionManager = buildDrmSessionManager(configuration.getDrm());
        }
        catch (UnsupportedDrmException e)
        {
          playerListener.onPlayerError(e.getMessage());
          return;
        }
      }
      // Called only when player is non-null, because every path that reaches here either created a
      // player or found one.
      playSource(source, drmSessionManager);
    }

    // Muting is applied on every call, but a false flag never restores the volume.
    if (configuration.isMuted())
    {
      player.setVolume(0.0f);
    }
  }

  /**
   * Builds the full source and prepares the player with it.
   */
  private void playSource(PlayerSourceModel source, DrmSessionManager drmSessionManager)
  {
    List<MediaSource> mediaSources = new ArrayList<>();
    // The main media is added first, so it is the first child of any merge.
    mediaSources.add(buildMediaSource(source.getUri(), source.getExtensionOverride(), drmSessionManager));

    for (SubtitlesModel subtitle : source.getSubtitles())
    {
      // The player duration in ms becomes µs for the subtitle sample. For example, 90 000 ms gives
      // 90 000 000 µs. It is read before the new source is prepared.
      long durationUs = player.getDuration() * 1000;
      Format textFormat =
          Format.createTextSampleFormat(subtitle.getName(), subtitle.getMimeType(),
              -1, subtitle.getLanguage());
      SingleSampleMediaSource subtitleSource =
          new SingleSampleMediaSource.Factory(mediaDataSourceFactory).createMediaSource(
              subtitle.getUri(), textFormat, durationUs);
      mediaSources.add(subtitleSource);
    }

    MediaSource finalMediaSource;
    // With no subtitles the main source is used as is. Otherwise all sources are merged, so the
    // subtitle tracks play alongside the content.
    if (mediaSources.size() == 1)
    {
      finalMediaSource = mediaSources.get(0);
    }
    else
    {
      Object[] sources = mediaSources.toArray(new MediaSource[mediaSources.size()]);
      finalMediaSource = new MergingMediaSource((MediaSource[]) sources);
    }

    // add ad source if exists
    if (!TextUtils.isEmpty(source.getAdUrl()))
    {
      // The ad wrapper goes around the merged source, so ads cover the content and its subtitles
      // together.
      finalMediaSource = getAdMediaSource(finalMediaSource, source.getAdUrl());
    }

    // Start point for the load-time report sent on the first ready-and-playing state.
    initializeTime = new Date().getTime();
    // resetPosition is false when a position is being restored, so the seek done in
    // initializePlayer survives prepare. resetState is false.
    player.prepare(finalMediaSource, !shouldRestorePosition, false);
    playerNeedsSource = false;
  }

  /**
   * Each call replaces the ad loader, so only the newest ad source has a live loader and listener.
   */
  private MediaSource getAdMediaSource(MediaSource contentMediaSource, String adTagUrl)
  {
    // build the imaAdsLoader
    // cleanup old listeners
    removeAdListeners();
    if (imaAdsLoader != null)
    {
      imaAdsLoader.release();
    }
    imaAdsLoader = new ImaAdsLoader(context, Uri.parse(adTagUrl));
    adListener = new AdListenerImpl(this, view);

    // add listeners
    imaAdsLoader.getAdsLoader().addAdsLoadedListener(adListener);
    imaAdsLoader.getAdsLoader().addAdErrorListener(adListener);

    // The ad tag URL is used both as the ad URI and as the ad id. Ads draw into the view's ad
    // overlay, and no overlay infos are declared.
    return new AdsMediaSource(
        contentMediaSource,
        new com.google.android.exoplayer2.upstream.DataSpec(Uri.parse(adTagUrl)), adTagUrl,
        new com.google.android.exoplayer2.source.DefaultMediaSourceFactory(mediaDataSourceFactory),
        imaAdsLoader,
        new com.google.android.exoplayer2.ui.AdViewProvider()
        {
          @Override
          public ViewGroup getAdViewGroup()
          {
            return view.getAdOverlay();
          }

          @Override
          public List<com.google.android.exoplayer2.ui.AdOverlayInfo> getAdOverlayInfos()
          {
            return new ArrayList<>();
          }
        });
  }

  /**
   * Safe to call with no loader. It uses the current adListener, which must be the one added to
   * this loader.
   */
  private void removeAdListeners()
  {
    if (imaAdsLoader != null)
    {
      imaAdsLoader.getAdsLoader().removeAdsLoadedListener(adListener);
      imaAdsLoader.getAdsLoader().removeAdErrorListener(adListener);
    }
  }

  /**
   * Does nothing without a player and does not update shouldAutoPlay. releasePlayer reads the flag
   * from the player instead.
   */
  public void start()
  {
    if (player == null)
    {
      return;
    }

    player.setPlayWhenReady(true);
  }

  public void pause()
  {
    if (player == null)
    {
      return;
    }

    shouldAutoPlay = false;
    player.setPlayWhenReady(false);
  }

  public void stop()
  {
    // The stored position is cleared even when no player exists, so getCurrentPosition returns 0
    // afterwards.
    playerPosition = 0;
    if (player == null)
    {
      return;
    }

    player.stop();
  }

  public void seekTo(long position)
  {
    // Stored even without a player. If a release has set shouldRestorePosition, the next
    // initializePlayer seeks to this value.
    playerPosition = position;
    com.google.android.exoplayer2.BasePlayer player = this.player;
    if (player == null)
    {
      return;
    }
    // Seeks within the current window.
    player.seekTo(position);
  }

  /**
   * The long parameter is a position in the current window; it is not a window index.
   */
  public void seekToWindowIndex(long position)
  {
    SimpleExoPlayer player = this.player;
    if (player == null)
    {
      return;
    }

    this.seekToWindowIndex(player.getCurrentWindowIndex(), position);
  }

  public void seekToWindowIndex(int window, long position)
  {
    SimpleExoPlayer player = this.player;
    if (player == null)
    {
      return;
    }

    player.seekTo(window, position);
  }

  /**
   * With no player this returns the position last saved by releasePlayer, seekTo or stop.
   */
  public long getCurrentPosition()
  {
    if (player == null)
    {
      return playerPosition;
    }
    return player.getCurrentPosition();
  }

  /**
   * Converts the window position into a position within the current period. For example, 65 000 ms
   * in a window whose period starts at 60 000 ms gives 5 000. It returns -1 without a player and
   * the window position when the timeline is empty.
   */
  public long getCurrentPositionPeriod()
  {
    if (player == null)
    {
      return -1L;
    }

    long position = player.getCurrentPosition();
    Timeline timeline = player.getCurrentTimeline();
    if (!timeline.isEmpty())
    {
      Timeline.Period period = new Timeline.Period();
      timeline.getPeriod(player.getCurrentPeriodIndex(), period);
      position -= period.getPositionInWindowMs();
    }
    return position;
  }

  /**
   * Returns 0 without a player. Otherwise it returns whatever the player reports, which may not be
   * positive while the duration is unknown.
   */
  public long getDuration()
  {
    if (player == null)
    {
      return 0;
    }

    return player.getDuration();
  }

  /**
   * Seconds since the running play interval began, rounded down. For example, 90 500 ms gives 90.
   * It returns 0 when no interval is running.
   */
  public long getLastPlaybackTime()
  {
    if (lastOnPlayerPlay == 0)
    {
      return 0;
    }

    return TimeUnit.MILLISECONDS.toSeconds(new Date().getTime() - lastOnPlayerPlay);
  }

  /**
   * Returns ms, unlike getLastPlaybackTime. For example, 30 000 ms already counted plus 12 000 ms
   * in the running interval gives 42 000.
   */
  public long getOverallPlaybackTime()
  {
    long countUntilNow = 0;

    if (lastOnPlayerPlay > 0)
    {
      countUntilNow = new Date().getTime() - lastOnPlayerPlay;
    }

    return overallPlaybackTime + countUntilNow;
  }

  public void addSmartAdListener(SmartAdListener smartAdListener)
  {
    smartAdListeners.add(smartAdListener);
  }

  public void removeSmartAdListener(SmartAdListener smartAdListener)
  {
    smartAdListeners.remove(smartAdListener);
  }

  public void clearSmartAdListeners()
  {
    smartAdListeners.clear();
  }

  public List<SmartAdListener> getSmartAdListeners()
  {
    return smartAdListeners;
  }

  /**
   * Sets an optional {@link e_2} for audio playback. It is applied to the current
   * player right away and to players created later.
   *
   * @param audioAttributes media audioAttributes.
   * @param handleAudioFocus passed to the current player together with the attributes.
   */
  public void setAudioAttributes(AudioAttributes audioAttributes, boolean handleAudioFocus)
  {
    // The attributes are stored even when no player exists, so initializePlayer can apply them
    // later.
    this.audioAttributes = audioAttributes;

    if (player != null)
    {
      player.setAudioAttributes(audioAttributes, handleAudioFocus);
    }
  }

  /**
   * A language of "off" disables subtitles; any other value becomes a preference for that track.
   * getLanguage must not return null, and initializePlayer must have run first.
   */
  public void changeSubtitleTrack(TrackInfo trackInfo)
  {
    TrackPreference trackPreference;

    if (trackInfo.getLanguage().equals("off"))
    {
      trackPreference = TrackPreference.DISABLED;
    }
    else
    {
      trackPreference = TrackPreference.forTrackInfo(trackInfo);
    }
    trackPreferences.setSubtitles(trackPreference);
  }

  public void changeAudioTrack(TrackInfo trackInfo)
  {
    TrackPreference preference = TrackPreference.forTrackInfo(trackInfo);

    trackPreferences.setAudio(preference);
  }

  public boolean isAdPlaying()
  {
    // False without a player.
    return player != null && player.isPlayingAd();
  }

  public boolean isPlaying()
  {
    if (player == null)
    {
      return false;
    }

    // Reports play-when-ready, not actual playback, so it is also true while the player is
    // buffering.
    return player.getPlayWhenReady();
  }

  public boolean isCurrentWindowDynamic()
  {
    return player != null && player.isCurrentWindowDynamic();
  }

  // Internal methods
  private void internalOnPlayStop()
  {
    // Closes the running interval and adds its length to the total. For example, a start at 1 000
    // and a stop at 6 000 adds 5 000. Zeroing the start makes repeated calls harmless.
    if (lastOnPlayerPlay > 0)
    {
      long currentTime = new Date().getTime();

      long playedTime = currentTime - lastOnPlayerPlay;
      overallPlaybackTime += playedTime;
      lastOnPlayerPlay = 0;
    }
  }

  /**
   * Returns null below API 18, for a null configuration, or when no scheme UUID is set. Callers
   * then play without DRM.
   */
  private DrmSessionManager buildDrmSessionManager(DrmConfiguration drmConfiguration) throws UnsupportedDrmException
  {
    if (com.google.android.exoplayer2.util.Util.SDK_INT < 18 || drmConfiguration == null || drmConfiguration.getDrmSchemeUuid() == null)
    {
      return null;
    }

    // The default license callback uses an HTTP factory without the bandwidth meter, so license
    // traffic does not affect the bitrate estimate.
    SmartMediaDrmCallback drmCallback =
        new SmartHttpMediaDrmCallback(drmConfiguration.getDrmLicenseUrl(), true,
            buildHttpDataSourceFactory(/* useBandwidthMeter= */ false, this.allowCrossProtocolRedirects));
    // A callback supplied in the configuration replaces the default, and it still receives the key
    // request properties below.
    if (drmConfiguration.getMediaDrmCallback() != null)
    {
      drmCallback = drmConfiguration.getMediaDrmCallback();
    }

    if (drmConfiguration.getKeyRequestProperties() != null)
    {
      for (Map.Entry<String, String> entry : drmConfiguration.getKeyRequestProperties().entrySet())
      {
        drmCallback.setKeyRequestProperty(entry.getKey(), entry.getValue());
      }
    }
    // The framework MediaDrm is created for the same scheme UUID as the session manager.
    return new DefaultDrmSessionManager(drmConfiguration.getDrmSchemeUuid(),
        FrameworkMediaDrm.newInstance(drmConfiguration.getDrmSchemeUuid()), drmCallback, null);
  }

  /**
   * The default path passes 8000 as the connect and read timeouts in ms. The provider path
   * receives only the user agent and the optional meter.
   */
  private HttpDataSource.Factory buildHttpDataSourceFactory(boolean useBandwidthMeter, boolean allowCrossProtocolRedirects)
  {
    DefaultBandwidthMeter bandwidthMeter = useBandwidthMeter ? BANDWIDTH_METER : null;
    if (httpDataSourceFactoryProvider == null)
    {
      return new DefaultHttpDataSourceFactory(
          userAgent, bandwidthMeter, 8000, 8000, allowCrossProtocolRedirects);
    }

    return httpDataSourceFactoryProvider.getHttpDataSourceFactory(userAgent, bandwidthMeter);
  }

  /**
   * DefaultDataSourceFactory serves non-HTTP URIs such as local files itself and sends HTTP(S) to
   * the factory built here.
   */
  private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter, boolean allowCrossProtocolRedirects)
  {
    DefaultBandwidthMeter bandwidthMeter = useBandwidthMeter ? BANDWIDTH_METER : null;
    return new DefaultDataSourceFactory(context, bandwidthMeter,
        buildHttpDataSourceFactory(useBandwidthMeter, allowCrossProtocolRedirects));
  }

  /**
   * The content type comes from the override extension with a dot added, else from the URI's last
   * path segment. For example, the override "m3u8" becomes ".m3u8", which selects HLS.
   */
  private MediaSource buildMediaSource(Uri uri, String overrideExtension, DrmSessionManager drmSessionManager)
  {
    int type = !TextUtils.isEmpty(overrideExtension)
        ?
        com.google.android.exoplayer2.util.Util.inferContentType("." + overrideExtension)
        : com.google.android.exoplayer2.util.Util.inferContentType(uri.getLastPathSegment());
    switch (type)
    {
      case 1: // SmoothStreaming
        // SmoothStreaming chunks use the shared factory. The manifest uses one without the meter,
        // as in the DASH case.
        return addEventListener(new SsMediaSource.Factory(
            new DefaultSsChunkSource.Factory(mediaDataSourceFactory),
            buildDataSourceFactory(false, allowCrossProtocolRedirects))
            .setDrmSessionManager(drmSessionManager)
            .createMediaSource(uri), mainHandler, eventLogger);
      case 0: // DASH
        return addEventListener(new DashMediaSource.Factory(
            new DefaultDashChunkSource.Factory(mediaDataSourceFactory),
            // disable bandwidth tracking
            buildDataSourceFactory(false, allowCrossProtocolRedirects))
            .setDrmSessionManager(drmSessionManager)
            .createMediaSource(uri), mainHandler, eventLogger);
      case 2: // HLS
        // HLS uses one factory for playlists and segments, so both are measured by the meter.
        return addEventListener(new HlsMediaSource.Factory(mediaDataSourceFactory)
            .setDrmSessionManager(drmSessionManager)
            .createMediaSource(uri), mainHandler, eventLogger);
      // Progressive media is built without the DRM session manager.
      case com.google.android.exoplayer2.C.TYPE_OTHER: // other
        return addEventListener(new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(
            mediaDataSourceFactory).createMediaSource(uri), mainHandler, eventLogger);
      default:
      {
        // Any other type (RTSP) throws here.
        throw new IllegalStateException("Unsupported type: " + type);
      }
    }
  }

  /**
   * Registers the listener on the given handler and returns the same source so it can be used
   * inline.
   */
  private MediaSource addEventListener(MediaSource mediaSource, Handler handler,
      com.google.android.exoplayer2.source.MediaSourceEventListener listener)
  {
    mediaSource.addEventListener(handler, listener);
    return mediaSource;
  }

  /**
   * Walks the cause chain and returns the first non-null message. The self-cause check stops a
   * loop. For example, a wrapper with no message around an IOException("timeout") yields
   * "timeout". It returns null when no message is found.
   */
  private String buildErrorMessage(Throwable error)
  {
    while (error != null)
    {
      String message = error.getMessage();
      if (message != null)
      {
        return message;
      }
      if ((error.getCause() == null) || (error.getCause() == error))
      {
        break;
      }
      error = error.getCause();
    }
    return null;
  }

  // Listener implementation
  @Override
  public void onTimelineChanged(Timeline timeline, Object manifest, int reason)
  {

  }

  @Override
  public void onLoadingChanged(boolean isLoading)
  {

  }

  @Override
  public void onPlayerStateChanged(boolean playWhenReady, int playbackState)
  {
    // With no playerListener the whole body is skipped, including play-time and start-up
    // accounting.
    if (playerListener != null)
    {
      // ended
      if (playbackState == 4)
      {
        this.internalOnPlayStop();
        playerListener.onPlayerEnded();
      }

      // ready
      if (playbackState == 3)
      {
        // Read through getCurrentPosition, which is never the saved value here because an event
        // implies a live player.
        long position = getCurrentPosition();
        if (playWhenReady)
        {
          // Make sure resume is not called when in zero position
          if (position > 1)
          {
            playerListener.onPlayerResume(position);
          }
          playerListener.onPlayerPlay();
          view.updateProgress();

          // initializeTime is non-zero only for the first ready-and-playing state after
          // playSource. Zeroing it reports start-up time once per source.
          if (initializeTime > 0)
          {
            long playerStartUpTime = (new Date().getTime()) - initializeTime;
            initializeTime = 0;

            if (analyticsPlayerCallback != null)
            {
              analyticsPlayerCallback.onLoadTimeReport(playerStartUpTime);
            }
          }

          // Starts a new play interval that internalOnPlayStop will close.
          lastOnPlayerPlay = new Date().getTime();
        }
        else
        {
          // Ready but not set to play counts as a pause, and the running interval is closed.
          playerListener.onPlayerPause(position);
          view.removeTimeUpdateCallback();
          internalOnPlayStop();
        }
      }
      // buffering
      if (playbackState == 2)
      {
        // Buffering time is not counted as playback. A new interval starts on the next
        // ready-and-playing state.
        internalOnPlayStop();
      }
    }
  }

  public void onRepeatModeChanged(int repeatMode)
  {
  }

  public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled)
  {
  }

  @Override
  public void onSeekProcessed()
  {

  }

  @Override
  public void onPositionDiscontinuity(int reason)
  {
  }

  @Override
  public void onPlaybackParametersChanged(PlaybackParameters playbackParameters)
  {

  }

  @Override
  public void onPlayerError(ExoPlaybackException exception)
  {
    // A decoder-specific string is chosen first, and buildErrorMessage is the fallback when none
    // applies.
    String msg = null;

    // renderer error
    if (exception.type == 1)
    {
      Exception cause = exception.getRendererException();

      if (cause instanceof com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException)
      {
        com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException decoderException = (com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException) cause;
        MediaCodecInfo codecInfo = decoderException.codecInfo;

        // With no codec info the message depends on the cause: a failed decoder query, a missing
        // secure decoder, or a missing decoder for the MIME type.
        if (codecInfo == null)
        {
          if (decoderException.getCause() instanceof com.google.android.exoplayer2.mediacodec.MediaCodecUtil.DecoderQueryException)
          {
            msg = context.getString(R.string.error_querying_decoders);
          }
          else if (decoderException.secureDecoderRequired)
          {
            msg = context.getString(R.string.error_no_secure_decoder, decoderException.mimeType);
          }
          else
          {
            msg = context.getString(R.string.error_no_decoder, decoderException.mimeType);
          }
        }
        else
        {
          msg = context.getString(R.string.error_instantiating_decoder, codecInfo.name);
        }
      }
    }
    else if (exception.getCause() instanceof com.google.android.exoplayer2.source.BehindLiveWindowException)
    {
      // Cause is a behind-live-window exception => recover the playing
      this.player.seekToDefaultPosition();
      this.player.prepare();
      return;
    }

    // get message from build in
    if (msg == null)
    {
      msg = buildErrorMessage(exception);
    }

    // The next initializePlayer reuses the existing player but loads the source again.
    playerNeedsSource = true;
    playerListener.onPlayerError(msg);
  }

  @Override
  public void onTracksChanged(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections)
  {
    // Both checks run independently, so one track change can report both the video error and the
    // audio error.
    com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();
    if (trackInfo != null)
    {
      // video type with no tracks
      if (trackInfo.getTypeSupport(2) == 1)
      {
        debugTracksBroken(trackInfo);
        playerListener.onPlayerError(
            context.getString(R.string.error_unsupported_video));
      }
      // audio type with no tracks
      if (trackInfo.getTypeSupport(1) == 1)
      {
        debugTracksBroken(trackInfo);
        playerListener.onPlayerError(
            context.getString(R.string.error_unsupported_audio));
      }
    }
  }

  /**
   * Logs the support level of every track in every group of every renderer, to show why a type was
   * rejected.
   */
  private void debugTracksBroken(com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo trackInfo)
  {
    Log.e("SmartPlayer", "debugTracksBroken");
    int renderer = trackInfo.getRendererCount();
    for (int rendererIndex = 0; rendererIndex < renderer; rendererIndex++)
    {
      trackInfo.getRendererType(rendererIndex);
      for (int groupIndex = 0; groupIndex < trackInfo.getTrackGroups(rendererIndex).length; groupIndex++)
      {
        for (int trackIndex = 0; trackIndex < trackInfo.getTrackGroups(rendererIndex).get(groupIndex).length; trackIndex++)
        {
          Log.e("SmartPlayer",
              "getTrackSupport i=" + rendererIndex + " x=" + groupIndex + " z=" + trackIndex + " trackSupport=" +
                  trackInfo.getTrackSupport(rendererIndex, groupIndex, trackIndex));
        }
      }
    }
  }

  @Override
  public void onMetadata(com.google.android.exoplayer2.metadata.Metadata metadata)
  {
    // Only ID3 TXXX text frames are forwarded, and only their value. Other entries are ignored, as
    // is everything when no DAI callback is set.
    for (int i = 0; i < metadata.length(); i++)
    {
      com.google.android.exoplayer2.metadata.Metadata.Entry entry = metadata.get(i);
      if (entry instanceof TextInformationFrame)
      {
        TextInformationFrame textInformationFrame = (TextInformationFrame) entry;

        if ("TXXX".equals(textInformationFrame.id))
        {
          if (daiVideoPlayerCallback != null)
          {
            daiVideoPlayerCallback.onDaiUserTextReceived(textInformationFrame.value);
          }
        }
      }
    }
  }

  public void setDaiVideoPlayerCallback(DaiVideoPlayerCallback daiVideoPlayerCallback)
  {
    this.daiVideoPlayerCallback = daiVideoPlayerCallback;
  }

  public DaiVideoPlayerCallback getDaiVideoPlayerCallback()
  {
    return daiVideoPlayerCallback;
  }

  public void setAnalyticsPlayerCallback(AnalyticsPlayerCallback analyticsPlayerCallback)
  {
    this.analyticsPlayerCallback = analyticsPlayerCallback;
  }

  public AnalyticsPlayerCallback getAnalyticsPlayerCallback()
  {
    return analyticsPlayerCallback;
  }

  public SimpleExoPlayer getPlayer()
  {
    return player;
  }

  public interface DaiVideoPlayerCallback
  {
    void onDaiSeek(int window, long msec);
    void onDaiUserTextReceived(String text);
  }

  /**
   * onBitrateData receives the meter's estimate on each bandwidth event. onLoadTimeReport receives
   * the ms from playSource to the first ready-and-playing state.
   */
  public interface AnalyticsPlayerCallback
  {
    void onBitrateData(long bitrate);

    void onLoadTimeReport(long loadTimeMillis);
  }
}
