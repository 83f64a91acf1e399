package com.drabelix.smartexoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.c_2;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.a_2;
import com.google.android.exoplayer2.upstream.k_2;
import com.google.android.exoplayer2.upstream.p_2;
import com.google.android.exoplayer2.upstream.s_2;
import com.google.android.exoplayer2.upstream.u_2;
import com.google.android.exoplayer2.upstream.x_2;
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

import j4.j_2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import k4.f_2;

import p4.m_2;

import s3.f1_2;
import s3.g1_2;
import s3.n_2;
import s3.q0_2;
import s3.q1_2;
import s3.q_2;
import s3.r1_2;
import s3.w1_2;

import s4.f0_2;
import s4.t0_2;
import s4.t_2;
import s4.v0_2;

import t4.g_2;

import u3.e_2;

import w3.d0_2;
import w3.i0_2;
import w3.i_2;
import w3.v_2;

import x3.b_2;

public class SmartPlayer implements g1_2.b_2, f_2
{
  private AdListenerImpl adListener;
  private p_2 BANDWIDTH_METER;
  private e_2 audioAttributes;
  private boolean allowCrossProtocolRedirects = false;
  private AnalyticsPlayerCallback analyticsPlayerCallback;
  private b_2 imaAdsLoader;
  private HttpDataSourceFactoryProvider httpDataSourceFactoryProvider;
  private long initializeTime;
  private EventLogger eventLogger;
  private k_2.a_2 mediaDataSourceFactory;
  private Handler mainHandler;
  private r1_2 player;
  private boolean playerNeedsSource;
  private SmartExoPlayerListener.PlayerListener playerListener;
  private com.drabelix.smartexoplayer.utils.SmartTrackSelector trackSelector;
  private com.drabelix.smartexoplayer.utils.TrackSelector trackSelectionDialog;
  private int playerWindow;
  private long playerPosition;
  private long overallPlaybackTime;
  private long lastOnPlayerPlay;
  private SmartExoPlayerView view;
  private boolean shouldAutoPlay;
  private boolean shouldRestorePosition;
  private String userAgent;
  private Context context;
  private TrackPreferences trackPreferences;
  private DaiVideoPlayerCallback daiVideoPlayerCallback;
  private List<SmartAdListener> smartAdListeners = new ArrayList<SmartAdListener>();

  /**
   * @param context  the application context
   * @param listener the listener
   */
  public SmartPlayer(Context context, SmartExoPlayerListener.PlayerListener listener)
  {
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

    BANDWIDTH_METER = new p_2.b_2(context).a();
    // Each bandwidth sample passes the meter's current estimate to the analytics callback, if one
    // is set.
    BANDWIDTH_METER.g(new Handler(), (elapsedMs, bytes, bitrateEstimate) ->
    {
      long bitrate = BANDWIDTH_METER.e();
      if (analyticsPlayerCallback != null)
      {
        analyticsPlayerCallback.onBitrateData(bitrate);
      }
    });
    userAgent = m5.i0_2.d0(context, "smartexoplayer");
    // The shared factory feeds the bandwidth meter. Manifest loaders and the DRM callback get
    // factories built without the meter.
    mediaDataSourceFactory = buildDataSourceFactory(true, allowCrossProtocolRedirects);
    mainHandler = new Handler();

    com.google.android.exoplayer2.trackselection.a_2.d_2 trackSelectionFactory =
        new com.google.android.exoplayer2.trackselection.a_2.d_2();

    trackSelector = new SmartTrackSelector(trackSelectionFactory);

    eventLogger = new EventLogger(trackSelector);
  }

  public void releasePlayer()
  {
    if (player == null)
    {
      return;
    }

    // The surface view is recreated before the player is released.
    view.recreateSurfaceView(context);

    // The play state and window are captured before release. The next initializePlayer uses them
    // to restore playback.
    shouldAutoPlay = player.f();
    shouldRestorePosition = false;
    w1_2 timeline = player.w();
    if (timeline != null)
    {
      try
      {
        w1_2.c_2 w = timeline.m(playerWindow = player.n(), new w1_2.c_2());
        // Only a window for which this flag is false is marked for restore, and its position
        // restarts at 0. Any failure reading the timeline leaves shouldRestorePosition false.
        if (!w.i)
        {
          shouldRestorePosition = true;
          playerPosition = 0L;
        }
      }
      catch(Exception e)
      {

      }
    }

    removeAdListeners();

    player.y0();
    player = null;
    trackSelectionDialog = null;
    initializeTime = 0;
    overallPlaybackTime = 0;
    lastOnPlayerPlay = 0;
  }

  public void initializePlayer(PlayerConfigurationModel configuration, PlayerSourceModel source, SmartExoPlayerView view)
  {
    this.view = view;

    v_2 drmSessionManager = null;
    // The player, track selection and DRM are set up only when no player exists. On later calls
    // the existing player is reused, and a source is loaded only when playerNeedsSource is set.
    if (player == null)
    {
      if (configuration.getDrm() != null)
      {
        try
        {
          drmSessionManager = buildDrmSessionManager(configuration.getDrm());
        }
        catch (i0_2 e)
        {
          playerListener.onPlayerError(e.getMessage());
          // If the DRM session cannot be built, the error is reported and no player is created.
          return;
        }
      }

      // get all track preferences
      trackPreferences = configuration.getTrackPreferences();
      if (trackPreferences == null)
      {
        trackPreferences = new TrackPreferences();
      }

      trackSelector.setPreferences(trackPreferences);
      trackSelector.setTrackTranslator(configuration.getTrackTranslator());

      trackSelectionDialog = new TrackSelector(context);
      trackSelectionDialog.setTrackPreferences(trackPreferences);

      view.setTrackSelector(trackSelectionDialog);

      // extension renderers off
      int extensionRenderMode = 0;
      s3.p_2 p = new s3.p_2(context);
      p.i(extensionRenderMode);

      player = new r1_2.b_2(context, p,
          trackSelector, null, new n_2(), BANDWIDTH_METER,
          new t3.a_2(m5.b_2.a))
              .v(trackSelector).u();

      long seekTolerance = configuration.getSeekTolerance();
      // The same tolerance is used both before and after the requested seek position.
      player.H0(new q1_2(seekTolerance, seekTolerance));
      player.m(this);
      player.m(eventLogger);
      player.k0(eventLogger);
      player.n0(eventLogger);
      player.l0(this);

      view.setPlayer(player, trackSelector);

      if (shouldRestorePosition)
      {
        // position unset: restore only the window
        if (playerPosition == -9223372036854775807L)
        {
          player.q(playerWindow);
        }
        else
        {
          player.e(playerWindow, playerPosition);
        }
      }

      if (audioAttributes != null)
      {
        // Attributes set earlier through setAudioAttributes are reapplied to each new player,
        // always with the focus flag set to true.
        player.F0(audioAttributes, true);
      }
      player.p(shouldAutoPlay);

      // A newly created player always needs a source, so playSource runs below.
      playerNeedsSource = true;
    }

    if (playerNeedsSource)
    {
      playSource(source, drmSessionManager);
    }

    if (configuration.isMuted())
    {
      player.O0(0.0f);
    }
  }

  private void playSource(PlayerSourceModel source, v_2 drmSessionManager)
  {
    List<t_2> mediaSources = new ArrayList<>();
    mediaSources.add(buildMediaSource(source.getUri(), source.getExtensionOverride(), drmSessionManager));

    for (SubtitlesModel subtitle : source.getSubtitles())
    {
      // durationUs is the player's duration converted from milliseconds to microseconds. It is
      // read from the player before the new source is set.
      long durationUs = player.getDuration() * 1000;
      q0_2 textFormat =
          q0_2.c(subtitle.getName(), subtitle.getMimeType(),
              -1, subtitle.getLanguage());
      t0_2 subtitleSource =
          new t0_2.b_2(mediaDataSourceFactory).a(
              subtitle.getUri(), textFormat, durationUs);
      mediaSources.add(subtitleSource);
    }

    t_2 finalMediaSource;
    // A single source is used as it is. Subtitle sources are merged with the main source only when
    // at least one subtitle exists.
    if (mediaSources.size() == 1)
    {
      finalMediaSource = mediaSources.get(0);
    }
    else
    {
      Object[] sources = mediaSources.toArray(new t_2[mediaSources.size()]);
      finalMediaSource = new f0_2((t_2[]) sources);
    }

    // add ad source if exists
    if (!TextUtils.isEmpty(source.getAdUrl()))
    {
      finalMediaSource = getAdMediaSource(finalMediaSource, source.getAdUrl());
    }

    initializeTime = new Date().getTime();
    // With a restore pending, the seek done in initializePlayer is kept. Otherwise the position is
    // reset to the start.
    player.x0(finalMediaSource, !shouldRestorePosition, false);
    playerNeedsSource = false;
  }

  private t_2 getAdMediaSource(t_2 contentMediaSource, String adTagUrl)
  {
    // build the imaAdsLoader
    imaAdsLoader = new b_2(context, Uri.parse(adTagUrl));
    adListener = new AdListenerImpl(this, view);
    // cleanup old listeners
    removeAdListeners();

    // add listeners
    imaAdsLoader.K().addAdsLoadedListener(adListener);
    imaAdsLoader.K().addAdErrorListener(adListener);

    return new g_2(
        contentMediaSource,
        mediaDataSourceFactory,
        imaAdsLoader,
        new t4.c_2.a_2()
        {
          @Override
          public ViewGroup getAdViewGroup()
          {
            return view.getAdOverlay();
          }

          @Override
          public View[] getAdOverlayViews()
          {
            // No extra overlay views are registered beyond the ad view group.
            return new View[0];
          }
        });
  }

  private void removeAdListeners()
  {
    if (imaAdsLoader != null)
    {
      imaAdsLoader.K().removeAdsLoadedListener(adListener);
      imaAdsLoader.K().removeAdErrorListener(adListener);
    }
  }

  public void start()
  {
    if (player == null)
    {
      return;
    }

    player.p(true);
  }

  public void pause()
  {
    if (player == null)
    {
      return;
    }

    shouldAutoPlay = false;
    player.p(false);
  }

  public void stop()
  {
    // The position is reset even when no player exists, so getCurrentPosition then returns 0.
    playerPosition = 0;
    if (player == null)
    {
      return;
    }

    player.E();
  }

  public void seekTo(long position)
  {
    // The position is stored even without a player, so getCurrentPosition can report it later.
    playerPosition = position;
    s3.k_2 player = this.player;
    if (player == null)
    {
      return;
    }
    player.c(position);
  }

  public void seekToWindowIndex(long position)
  {
    r1_2 player = this.player;
    if (player == null)
    {
      return;
    }

    this.seekToWindowIndex(player.n(), position);
  }

  public void seekToWindowIndex(int window, long position)
  {
    r1_2 player = this.player;
    if (player == null)
    {
      return;
    }

    player.e(window, position);
  }

  public long getCurrentPosition()
  {
    if (player == null)
    {
      return playerPosition;
    }
    return player.getCurrentPosition();
  }

  public long getCurrentPositionPeriod()
  {
    if (player == null)
    {
      // -1 means no player exists.
      return -1L;
    }

    long position = player.getCurrentPosition();
    w1_2 timeline = player.w();
    if (!timeline.q())
    {
      w1_2.b_2 period = new w1_2.b_2();
      timeline.f(player.i(), period);
      // Subtracting the period's offset turns the window position into a position relative to the
      // current period.
      position -= period.k();
    }
    return position;
  }

  public long getDuration()
  {
    if (player == null)
    {
      return 0;
    }

    return player.getDuration();
  }

  public long getLastPlaybackTime()
  {
    if (lastOnPlayerPlay == 0)
    {
      return 0;
    }

    // Elapsed wall-clock time since the last play-ready event, truncated to whole seconds, e.g.
    // 125400 ms gives 125. A value of 0 means no play span is open.
    return TimeUnit.MILLISECONDS.toSeconds(new Date().getTime() - lastOnPlayerPlay);
  }

  public long getOverallPlaybackTime()
  {
    long countUntilNow = 0;

    if (lastOnPlayerPlay > 0)
    {
      countUntilNow = new Date().getTime() - lastOnPlayerPlay;
    }

    // Closed spans already added up plus the open span, in milliseconds. Reading this never closes
    // the open span, so repeated calls stay consistent.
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
  public void setAudioAttributes(e_2 audioAttributes, boolean handleAudioFocus)
  {
    this.audioAttributes = audioAttributes;

    if (player != null)
    {
      player.F0(audioAttributes, handleAudioFocus);
    }
  }

  public void changeSubtitleTrack(TrackInfo trackInfo)
  {
    TrackPreference trackPreference;

    // The language "off" disables subtitles instead of matching a track. This call throws if the
    // language is null.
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
    return player != null && player.b();
  }

  public boolean isPlaying()
  {
    if (player == null)
    {
      return false;
    }

    return player.f();
  }

  public boolean isCurrentWindowDynamic()
  {
    return player != null && player.A();
  }

  // Internal methods
  private void internalOnPlayStop()
  {
    // Closes the open play span: its length is added to overallPlaybackTime and lastOnPlayerPlay
    // is reset to 0. Calling it again while no span is open does nothing, so pause, buffering and
    // end can each call it without counting time twice.
    if (lastOnPlayerPlay > 0)
    {
      long currentTime = new Date().getTime();

      long playedTime = currentTime - lastOnPlayerPlay;
      overallPlaybackTime += playedTime;
      lastOnPlayerPlay = 0;
    }
  }

  private v_2 buildDrmSessionManager(DrmConfiguration drmConfiguration) throws i0_2
  {
    // DRM is skipped, and null is returned, below API level 18 or when no scheme UUID is set.
    if (m5.i0_2.a < 18 || drmConfiguration == null || drmConfiguration.getDrmSchemeUuid() == null)
    {
      return null;
    }

    SmartMediaDrmCallback drmCallback =
        new SmartHttpMediaDrmCallback(drmConfiguration.getDrmLicenseUrl(), true,
            buildHttpDataSourceFactory(/* useBandwidthMeter= */ false, this.allowCrossProtocolRedirects));
    // A callback supplied by the caller replaces the default HTTP one. The key request properties
    // are then applied to whichever callback is in use.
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
    return new i_2(drmConfiguration.getDrmSchemeUuid(),
        d0_2.A(drmConfiguration.getDrmSchemeUuid()), drmCallback, null);
  }

  private x_2.c_2 buildHttpDataSourceFactory(boolean useBandwidthMeter, boolean allowCrossProtocolRedirects)
  {
    p_2 bandwidthMeter = useBandwidthMeter ? BANDWIDTH_METER : null;
    // Without a provider, the default factory uses 8000 ms for both connect and read timeouts.
    // With a provider, allowCrossProtocolRedirects is not passed on.
    if (httpDataSourceFactoryProvider == null)
    {
      return new u_2(
          userAgent, bandwidthMeter, 8000, 8000, allowCrossProtocolRedirects);
    }

    return httpDataSourceFactoryProvider.getHttpDataSourceFactory(userAgent, bandwidthMeter);
  }

  private k_2.a_2 buildDataSourceFactory(boolean useBandwidthMeter, boolean allowCrossProtocolRedirects)
  {
    p_2 bandwidthMeter = useBandwidthMeter ? BANDWIDTH_METER : null;
    return new s_2(context, bandwidthMeter,
        buildHttpDataSourceFactory(useBandwidthMeter, allowCrossProtocolRedirects));
  }

  private t_2 buildMediaSource(Uri uri, String overrideExtension, v_2 drmSessionManager)
  {
    // The override extension, when present, decides the stream type instead of the URI's last path
    // segment.
    int type = !TextUtils.isEmpty(overrideExtension)
        ?
        m5.i0_2.f0("." + overrideExtension)
        : m5.i0_2.f0(uri.getLastPathSegment());
    switch (type)
    {
      case 1: // SmoothStreaming
        return new SsMediaSource.Factory(
            new a_2.a_3(mediaDataSourceFactory),
            buildDataSourceFactory(false, allowCrossProtocolRedirects))
            .f(drmSessionManager)
            .d(uri, mainHandler, eventLogger);
      case 0: // DASH
        return new DashMediaSource.Factory(
            new c_2.a_2(mediaDataSourceFactory),
            // disable bandwidth tracking
            buildDataSourceFactory(false, allowCrossProtocolRedirects))
            .f(drmSessionManager)
            .d(uri, mainHandler, eventLogger);
      case 2: // HLS
        return new HlsMediaSource.Factory(mediaDataSourceFactory)
            .f(drmSessionManager)
            .d(uri, mainHandler, eventLogger);
      case 3: // other
        return new s4.k_2.b_2(
            mediaDataSourceFactory).d(uri, mainHandler, eventLogger);
      default:
      {
        // Any type value outside 0 to 3 throws here.
        throw new IllegalStateException("Unsupported type: " + type);
      }
    }
  }

  private String buildErrorMessage(Throwable error)
  {
    while (error != null)
    {
      String message = error.getMessage();
      if (message != null)
      {
        return message;
      }
      // The walk stops when the cause chain ends or a cause refers to itself, so a self-cycle
      // cannot loop forever. Null means no message was found anywhere in the chain.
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
  public void onTimelineChanged(w1_2 timeline, Object manifest, int reason)
  {

  }

  @Override
  public void onLoadingChanged(boolean isLoading)
  {

  }

  @Override
  public void onPlayerStateChanged(boolean playWhenReady, int playbackState)
  {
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

          // initializeTime is set in playSource and zeroed here, so the load time is reported only
          // once for each source, on the first ready-and-playing state.
          if (initializeTime > 0)
          {
            long playerStartUpTime = (new Date().getTime()) - initializeTime;
            initializeTime = 0;

            if (analyticsPlayerCallback != null)
            {
              analyticsPlayerCallback.onLoadTimeReport(playerStartUpTime);
            }
          }

          // Opens a new play span. It stays open until pause, buffering or end calls
          // internalOnPlayStop.
          lastOnPlayerPlay = new Date().getTime();
        }
        else
        {
          playerListener.onPlayerPause(position);
          view.removeTimeUpdateCallback();
          internalOnPlayStop();
        }
      }
      // buffering
      if (playbackState == 2)
      {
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
  public void onPlaybackParametersChanged(f1_2 playbackParameters)
  {

  }

  @Override
  public void onPlayerError(q_2 exception)
  {
    String msg = null;

    // renderer error
    if (exception.g == 1)
    {
      Exception cause = exception.h();

      if (cause instanceof j4.m_2.a_2)
      {
        j4.m_2.a_2 decoderException = (j4.m_2.a_2) cause;
        j_2 codecInfo = decoderException.i;

        if (codecInfo == null)
        {
          if (decoderException.getCause() instanceof j4.x_2.c_2)
          {
            msg = context.getString(m8.g_2.h);
          }
          else if (decoderException.h)
          {
            msg = context.getString(m8.g_2.g, decoderException.g);
          }
          else
          {
            msg = context.getString(m8.g_2.f, decoderException.g);
          }
        }
        else
        {
          msg = context.getString(m8.g_2.e, codecInfo.a);
        }
      }
    }
    else if (exception.getCause() instanceof s4.b_2)
    {
      // Cause is a behind-live-window exception => recover the playing
      this.player.k();
      this.player.w0();
      return;
    }

    // get message from build in
    if (msg == null)
    {
      msg = buildErrorMessage(exception);
    }

    // The next initializePlayer call loads the source again on the existing player.
    playerNeedsSource = true;
    playerListener.onPlayerError(msg);
  }

  @Override
  public void onTracksChanged(v0_2 trackGroups, com.google.android.exoplayer2.trackselection.i_2 trackSelections)
  {
    com.google.android.exoplayer2.trackselection.f_2.a_2 trackInfo = trackSelector.getCurrentMappedTrackInfo();
    if (trackInfo != null)
    {
      // video type with no tracks
      if (trackInfo.i(2) == 1)
      {
        debugTracksBroken(trackInfo);
        playerListener.onPlayerError(
            context.getString(m8.g_2.j));
      }
      // audio type with no tracks
      if (trackInfo.i(1) == 1)
      {
        debugTracksBroken(trackInfo);
        playerListener.onPlayerError(
            context.getString(m8.g_2.i));
      }
    }
  }

  private void debugTracksBroken(com.google.android.exoplayer2.trackselection.f_2.a_2 trackInfo)
  {
    Log.e("SmartPlayer", "debugTracksBroken");
    int renderer = trackInfo.c();
    for (int i = 0; i < renderer; i++)
    {
      trackInfo.e(i);
      for (int x = 0; x < trackInfo.g(i).g; x++)
      {
        for (int z = 0; z < trackInfo.g(i).a(x).g; z++)
        {
          Log.e("SmartPlayer",
              "getTrackSupport i=" + i + " x=" + x + " z=" + z + " trackSupport=" +
                  trackInfo.h(i, x, z));
        }
      }
    }
  }

  @Override
  public void onMetadata(k4.a_2 metadata)
  {
    for (int i = 0; i < metadata.d(); i++)
    {
      k4.a_2.b_2 entry = metadata.c(i);
      if (entry instanceof m_2)
      {
        m_2 textInformationFrame = (m_2) entry;

        // Only user-defined text frames are passed to the DAI callback.
        if ("TXXX".equals(textInformationFrame.g))
        {
          if (daiVideoPlayerCallback != null)
          {
            daiVideoPlayerCallback.onDaiUserTextReceived(textInformationFrame.i);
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

  public r1_2 getPlayer()
  {
    return player;
  }

  public interface DaiVideoPlayerCallback
  {
    void onDaiSeek(int window, long msec);
    void onDaiUserTextReceived(String text);
  }

  public interface AnalyticsPlayerCallback
  {
    void onBitrateData(long bitrate);

    void onLoadTimeReport(long loadTimeMillis);
  }
}
