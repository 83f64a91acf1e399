/*
 * Drives playback of one media item on a Chromecast receiver through the current Cast session's
 * RemoteMediaClient, and reports states, progress and errors to a MediaSessionControllerListener.
 * prepare must run first. It hooks the remote client callback and the shared AVVCastConnection
 * error listener. It then either joins a receiver already playing the same media id, or fetches
 * cast credentials and loads the media with options built from the play position and the
 * chromecast config. Seeks go through the AVVCastConnection singleton, while play and pause go to
 * the remote client directly. Status callbacks turn receiver player states into MediaPlaybackState
 * values and start or stop progress forwarding; release undoes the registrations and cancels a
 * pending credential request.
 */
package ag.obraria.avvplayer.player.chromecast

import ag.obraria.avvplayer.config.AVVConfig
import ag.obraria.avvplayer.player.chromecast.connection.AVVCastConnection
import ag.obraria.avvplayer.player.chromecast.connection.AVVCastErrorListener
import ag.obraria.avvplayer.player.chromecast.connection.AVVCastMediaProgress
import ag.obraria.avvplayer.player.chromecast.connection.AVVCastMediaProgressListener
import ag.obraria.avvplayer.player.chromecast.credentials.GetCastCredentialsUseCase
import ag.obraria.avvplayer.player.error.AVVError
import ag.obraria.avvplayer.player.mediasession.AVVMediaSessionPlaybackData
import ag.obraria.avvplayer.player.mediasession.AVVStreamType
import ag.obraria.avvplayer.player.mediasession.MediaPlaybackState
import ag.obraria.avvplayer.player.mediasession.MediaSessionController
import ag.obraria.avvplayer.player.mediasession.MediaSessionControllerListener
import ag.obraria.avvplayer.player.mediasession.MediaSessionControllerPreparedListener
import ag.obraria.avvplayer.player.mediasession.MediaSessionControllerType
import ag.obraria.avvplayer.player.playbackoptions.PlayPosition
import ag.obraria.avvplayer.player.playbackoptions.PlayPositionType
import ag.obraria.avvplayer.player.states.AVVPlayerState
import ag.obraria.avvplayer.player.states.StateError
import ag.obraria.avvplayer.player.tracks.AVVAudioTrack
import ag.obraria.avvplayer.player.tracks.AVVBitrateTrack
import ag.obraria.avvplayer.player.tracks.AVVSubtitleTrack
import ag.obraria.avvplayer.util.AVVDateUtil
import ag.obraria.avvplayer.util.AVVLog
import android.net.Uri
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadOptions
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.images.WebImage
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.json.JSONObject

internal class AVVChromecastMediaSessionController(
  private val playbackData: AVVMediaSessionPlaybackData,
  private val midPlaybackSwitchToCC: Boolean,
  override val mediaSessionControllerListener: MediaSessionControllerListener,
  private val getCastCredentialsUseCase: GetCastCredentialsUseCase,
  val config: AVVConfig
) :
  MediaSessionController, AVVCastMediaProgressListener, AVVCastErrorListener {

  override val type = MediaSessionControllerType.CHROMECAST

  private val chromecastConfig = config.casting.chromecast
  /**
   * buildMediaInfo stores the media id under this metadata key, and isVideoPlayingOnCastAlready
   * reads it back to recognise the same media on the receiver.
   */
  private val videoIdKey = "id"

  private val compositeDisposable = CompositeDisposable()
  private var isControllerActive = false
  /**
   * Set to true as soon as media is loaded or joined, and back to false on release. It does not
   * wait for the receiver to confirm the load.
   */
  override var isPrepared = false
    private set

  /**
   * Turns the play position into load options. A UNIX timestamp start goes into custom data as an
   * ISO startDate instead of a play position: a timestamp of 5000 sets startDate to 5000 and
   * playPositionMs to the marker, so only the custom data carries it. An absolute position of
   * 30000 becomes play position 30000. UNSET and LIVE leave both values at -1, so -1 is passed as
   * the play position.
   */
  private fun buildMediaOptions(
    credentials: String?
  ): MediaLoadOptions {
    val playPosition = determinePlayPosition()

    var startDate: Long = -1
    // Long.MIN_VALUE marks a start given as a date rather than as a position
    var playPositionMs: Long = -1

    when (playPosition.type) {
      PlayPositionType.UNSET -> {
        /* do nothing */
      }
      PlayPositionType.UNIX_TIMESTAMP_MS -> {
        startDate = playPosition.value
        playPositionMs = Long.MIN_VALUE
      }
      PlayPositionType.ABSOLUTE_POSITION_MS -> {
        playPositionMs = playPosition.value
      }
      PlayPositionType.LIVE -> {
        /* do nothing */
      }
    }

    val customData = buildCustomData(chromecastConfig)
    // This holds only for a UNIX timestamp start with a non-negative value. A negative timestamp
    // sets neither startDate nor a play position.
    if(startDate >= 0 && playPositionMs == Long.MIN_VALUE) {
      customData.put("startDate", AVVDateUtil.createISODateFromUnixTimestamp(startDate))
    }
    customData.put("analyticsEnabled", config.analytics.enabled)

    val mediaOptionsBuilder =
      MediaLoadOptions.Builder()
        .setAutoplay(true)
        .setCredentials(credentials)
        .setCustomData(customData)

    if (startDate < 0 && playPositionMs != Long.MIN_VALUE) {
      mediaOptionsBuilder.setPlayPosition(playPositionMs)
    }

    return mediaOptionsBuilder.build()
  }

  /**
   * A mid-playback switch resumes from the restore position; a fresh cast starts from the initial
   * play position.
   */
  private fun determinePlayPosition() =
    if(midPlaybackSwitchToCC) {
      playbackData.restorePosition
    } else {
      playbackData.initialPlayPosition
    }

  /**
   * videoConfigUrl is added only when forceMediaUrl is false and a config URL exists.
   */
  private fun buildCustomData(castConfig: Chromecast): JSONObject {
    return JSONObject().apply {
      put("appName", "Android App")
      put("forceMediaUrl", castConfig.forceMediaUrl)
      put("forceMediaUrl", castConfig.forceMediaUrl)
      if (!castConfig.forceMediaUrl && castConfig.configUrl != null) {
        put("videoConfigUrl", castConfig.configUrl)
      }
    }
  }

  /**
   * A null title or subtitle becomes an empty string. The image is added only when an image URL
   * exists, and every extra is copied as a string entry. The stream type follows
   * playbackData.streamType, while the content type is fixed as application/x-mpegURL.
   */
  private fun buildMediaInfo(): MediaInfo {
    val movieMetadata = MediaMetadata()
    movieMetadata.putInt(videoIdKey, playbackData.mediaId)
    movieMetadata.putString(
      MediaMetadata.KEY_SUBTITLE,
      if (playbackData.subTitle != null) playbackData.subTitle!! else ""
    )
    movieMetadata.putString(
      MediaMetadata.KEY_TITLE,
      if (playbackData.title != null) playbackData.title!! else ""
    )
    val imageUrl = playbackData.image
    if (imageUrl != null) {
      movieMetadata.addImage(WebImage(Uri.parse(imageUrl)))
    }

    for (entry in playbackData.extras.entries) {
      movieMetadata.putString(entry.key, entry.value)
    }

    return MediaInfo.Builder(playbackData.mediaUrl)
      .setStreamType(if (isLiveStream()) MediaInfo.STREAM_TYPE_LIVE else MediaInfo.STREAM_TYPE_BUFFERED)
      .setContentType("application/x-mpegURL")
      .setMetadata(movieMetadata)
      .build()
  }

  private fun isLiveStream() = playbackData.streamType == AVVStreamType.LIVE

  /**
   * Progress reaches onCastMediaProgressUpdate only while this listener is registered with the
   * shared connection.
   */
  private fun startSendingProgressUpdates() {
    AVVCastConnection.getInstance().addMediaProgressListener(this)
  }

  private fun stopSendingProgressUpdates() {
    AVVCastConnection.getInstance().removeMediaProgressListener(this)
  }

  override fun isPlaying(): Boolean = remoteMediaClient?.isPlaying ?: false
  /**
   * Registers the remote client callback and the error listener, then decides between joining and
   * loading. If the receiver already plays this media id, the controller joins it. Otherwise
   * credentials are fetched on the io scheduler and delivered on the main thread, and an empty
   * result loads without credentials. A failure becomes a StateError: an AVVError is kept as it
   * is, and anything else is wrapped as ChromecastError.
   */
  override fun prepare(listener: MediaSessionControllerPreparedListener) {
    remoteMediaClient?.registerCallback(remoteMediaClientListener)
    AVVCastConnection.getInstance().addCastErrorListener(this)
    castSession?.also { AVVCastConnection.getInstance().subscribeMessageChannels(it) }
    if (isVideoPlayingOnCastAlready(remoteMediaClient)) {
      joinMediaSessionOnRemoteMediaClient(listener)
    } else {
      val getCastCredentialsDisposable =
        getCastCredentialsUseCase()
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(
            { credentials ->
              if (credentials.isNotEmpty()) {
                loadMediaSessionOnRemoteMediaClient(
                  credentials,
                  listener
                )
              } else {
                loadMediaSessionOnRemoteMediaClient(null, listener)
              }
            },
            { error ->
              if (error is AVVError) {
                stateChange(StateError(error))
              } else {
                stateChange(StateError(AVVError.create(AVVError.Type.ChromecastError)))
              }
            }
          )
      // Kept in the composite so release can cancel a credential request that is still in flight.
      compositeDisposable.add(getCastCredentialsDisposable)
    }
  }

  private fun stateChange(state: AVVPlayerState) {
    mediaSessionControllerListener.onControllerStateChange(
      this@AVVChromecastMediaSessionController,
      state
    )
  }

  override fun onActivityPaused() {
    AVVLog.d(this.javaClass.simpleName, "chromecast mediasessions actvitiy paused")
  }

  override fun onActivityResumed() {
    AVVLog.d(this.javaClass.simpleName, "chromecast mediasessions actvitiy resumed")
  }

  override fun onActivityDestroyed() {
    release()
  }

  /**
   * Without a cast session it returns without marking the controller prepared or notifying the
   * listener. The listener is told right after load is issued, before the receiver reports any
   * status.
   */
  private fun loadMediaSessionOnRemoteMediaClient(
    credentials: String?,
    listener: MediaSessionControllerPreparedListener
  ) {
    if (castSession == null) {
      return
    }
    remoteMediaClient?.load(buildMediaInfo(), buildMediaOptions(credentials))
    isPrepared = true

    listener.onMediaSessionControllerPrepared(this@AVVChromecastMediaSessionController)
  }

  /**
   * Reports the receiver's current state once. PLAYING starts progress forwarding, and any other
   * state is reported as PAUSED and stops it. With no remote client, no state is reported, but the
   * controller still counts as prepared.
   */
  private fun joinMediaSessionOnRemoteMediaClient(
    listener: MediaSessionControllerPreparedListener
  ) {
    if (castSession == null) {
      return
    }

    if (remoteMediaClient != null) {
      if (remoteMediaClient.isPlaying) {
        stateChange(MediaPlaybackState.PLAYING)
        startSendingProgressUpdates()
      } else {
        stateChange(MediaPlaybackState.PAUSED)
        stopSendingProgressUpdates()
      }
    }
    isPrepared = true

    listener.onMediaSessionControllerPrepared(this@AVVChromecastMediaSessionController)
  }

  /**
   * True only when the receiver is not idle and its loaded metadata carries the same media id.
   * With no remote client, playerState is null, so the idle check is false; the id check also
   * fails, so the result is false.
   */
  private fun isVideoPlayingOnCastAlready(remoteMediaClient: RemoteMediaClient?): Boolean {
    val playerIsOnCastIdle = remoteMediaClient?.playerState == MediaStatus.PLAYER_STATE_IDLE
    val mediaInfo = remoteMediaClient?.mediaInfo
    val mediaInfoMetaData = mediaInfo?.metadata
    val videoAlreadyPlaying = remoteMediaClient != null &&
            mediaInfo != null &&
            mediaInfoMetaData != null &&
            mediaInfoMetaData.getInt(videoIdKey) == playbackData.mediaId
    return !playerIsOnCastIdle && videoAlreadyPlaying
  }

  override fun play() {
    remoteMediaClient?.play()
  }

  override fun pause() {
    remoteMediaClient?.pause()
  }

  override fun replay() {
    seekTo(0)
    // Play is called only when the receiver is not playing; otherwise the seek alone restarts the
    // content.
    if (remoteMediaClient?.isPlaying == false) {
      remoteMediaClient?.play()
    }
  }

  /**
   * Undoes what prepare and the status callback registered. clear cancels pending subscriptions
   * but leaves the composite usable, so prepare can run again.
   */
  override fun release() {
    remoteMediaClient?.unregisterCallback(remoteMediaClientListener)
    AVVCastConnection.getInstance().removeCastErrorListener(this)
    isPrepared = false
    stopSendingProgressUpdates()
    compositeDisposable.clear()
  }

  /**
   * Non-positive amounts are ignored; the connection performs the relative seek.
   */
  override fun rewind(rewindMs: Long) {
    if(rewindMs <= 0) return
    AVVCastConnection.getInstance().seekBackward(rewindMs)
  }
  override fun fastForward(fastForwardMs: Long) {
    if(fastForwardMs <= 0) return
    AVVCastConnection.getInstance().seekForward(fastForwardMs)
  }

  override fun seekTo(positionMs: Long) {
    AVVCastConnection.getInstance().seekTo(positionMs)
  }
  /**
   * The duration is divided by 100 and scaled by the percentage: a duration of 200000 ms at 50.0
   * seeks to 100000 ms.
   */
  override fun seekToPercentage(percentage: Double) {
    AVVCastConnection.getInstance().seekTo(
        (AVVCastConnection.getInstance().currentCastProgress.duration / 100 * percentage).toLong())
  }

  override fun seekToUnixTimeStamp(unixTimeStampMs: Long) {
    AVVCastConnection.getInstance().seekToUnixTimestamp(unixTimeStampMs)
  }

  /**
   * Seeks to Long.MAX_VALUE as the live target; buffered streams ignore the call.
   */
  override fun seekToLive() {
    if (isLiveStream()) {
      seekTo(Long.MAX_VALUE)
    }
  }

  /**
   * Maps each position type to the matching seek; UNSET does nothing.
   */
  override fun seekToPlayPosition(playPosition: PlayPosition) {
    when (playPosition.type) {
      PlayPositionType.UNSET -> {
        /* do nothing */
      }
      PlayPositionType.UNIX_TIMESTAMP_MS -> {
        seekToUnixTimeStamp(playPosition.value)
      }
      PlayPositionType.ABSOLUTE_POSITION_MS -> {
        seekTo(playPosition.value)
      }
      PlayPositionType.LIVE -> {
        seekToLive()
      }
    }
  }

  override fun switchAudio(languageTrack: AVVAudioTrack) {
    // currently not supported by AVVPlayer
  }

  override fun switchSubtitle(languageTrack: AVVSubtitleTrack) {
    // currently not supported by AVVPlayer
  }

  override fun switchVideoQuality(bitrateTrack: AVVBitrateTrack) {
    // not supported
  }

  override fun setActive(isActive: Boolean) {
    isControllerActive = isActive
  }

  override val isActive get() = isControllerActive

  /**
   * Buffer progress is always reported as 0 and the timestamp as -1. The live flag comes from the
   * progress's own stream type, not from playbackData.
   */
  override fun onCastMediaProgressUpdate(progress: AVVCastMediaProgress) {
    mediaSessionControllerListener.onMediaSessionControllerProgressChanged(
      fromController = this@AVVChromecastMediaSessionController,
      progressMs = progress.currentPosition,
      bufferProgressMs = 0L,
      durationMs = progress.duration,
      unixTimeStampMs = -1L,
      isLiveStream = (progress.streamType == AVVStreamType.LIVE)
    )
  }

  override fun onCastError(code: Int) {
    // error code 1 signals a failed heartbeat validation
    if (code == 1) {
      stateChange(StateError(AVVError.create(AVVError.Type.HeartbeatValidationError)))
    } else {
      // All other codes are passed on inside the generic ChromecastError.
      stateChange(StateError(AVVError.create(AVVError.Type.ChromecastError, code)))
    }
  }


  /**
   * The context, session and client are read once, when the controller is created, and every later
   * call uses these captured values. A null session at that time leaves play, pause, load and join
   * without effect.
   */
  private val castContext = CastContext.getSharedInstance()
  private val castSession = castContext?.sessionManager?.currentCastSession
  private val remoteMediaClient = castSession?.remoteMediaClient

  /**
   * Acts only when the player state differs from the last one seen, so a repeated PLAYING status
   * is ignored. lastPlayerState starts at -1, so the first status that carries a player state is
   * always handled.
   */
  private val remoteMediaClientListener = object : RemoteMediaClient.Callback() {
    private var lastPlayerState = -1
    override fun onStatusUpdated() {
      // A missing status maps to -1, which matches no branch below.
      val playerState = remoteMediaClient?.mediaStatus?.playerState ?: -1
      val idleReason = remoteMediaClient?.mediaStatus?.idleReason ?: 0
      if (lastPlayerState == playerState) return
      lastPlayerState = playerState
      // Only PLAYING starts progress forwarding; paused, buffering and idle stop it.
      when (playerState) {
        MediaStatus.PLAYER_STATE_PLAYING -> {
          stateChange(MediaPlaybackState.PLAYING)
          startSendingProgressUpdates()
        }
        MediaStatus.PLAYER_STATE_PAUSED -> {
          stateChange(MediaPlaybackState.PAUSED)
          stopSendingProgressUpdates()
        }
        MediaStatus.PLAYER_STATE_BUFFERING -> {
          stateChange(MediaPlaybackState.BUFFERING)
          stopSendingProgressUpdates()
        }
        MediaStatus.PLAYER_STATE_IDLE -> {
          // A finished idle reason is reported as ENDED; any other idle reason is reported as
          // IDLE.
          if (idleReason == MediaStatus.IDLE_REASON_FINISHED) {
            stateChange(MediaPlaybackState.ENDED)
          } else {
            stateChange(MediaPlaybackState.IDLE)
          }
          stopSendingProgressUpdates()
        }
      }
      super.onStatusUpdated()
    }
  }
}
