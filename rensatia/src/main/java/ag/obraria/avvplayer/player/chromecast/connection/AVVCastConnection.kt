/*
 * Tracks cast sessions through one shared listener on the cast SessionManager and passes session
 * and receiver events on to the listeners registered with it. When a session starts or resumes,
 * connection listeners are told and callbacks are set on three custom message channels. When a
 * session fails or ends, listeners are told and those callbacks are removed. Stream position
 * messages update currentCastProgress, which the seek methods use to turn relative positions into
 * receiver positions. The seek methods, the device name and the metadata lookup all read the
 * manager's current cast session at the moment they are called.
 */
package ag.obraria.avvplayer.player.chromecast.connection

import ag.obraria.avvplayer.util.AVVDateUtil
import ag.obraria.avvplayer.util.AVVLog
import com.google.android.gms.cast.Cast
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.SessionManagerListener
import org.json.JSONObject

class AVVCastConnection private constructor() : SessionManagerListener<CastSession> {
    /**
     * instance is built eagerly with the companion object. The first access to either accessor
     * therefore runs the constructor, which looks up the shared CastContext and registers with its
     * session manager.
     */
    companion object {
        @JvmStatic
        fun getInstance(): AVVCastConnection = instance

        @get:JvmName("instance")
        val instance: AVVCastConnection = AVVCastConnection()
        private const val TAG = "AVVCastConnection"

        private const val STREAM_POSITION_DATA_ARGS_CHANNEL_NAME =
            "urn:x-cast:avvpl.streamPositionData"
        private const val HEARTBEAT_INVALID_CHANNEL_NAME =
            "urn:x-cast:avvpl.heartbeat"
        private const val ERROR_CHANNEL_NAME =
            "urn:x-cast:avvpl.error"
    }

    /**
     * Null when CastContext has no shared instance; every session call in this class then does
     * nothing, through safe calls.
     */
    val sessionManager: SessionManager? = CastContext.getSharedInstance()?.sessionManager
    /**
     * Each list holds a given listener at most once, because every add method checks contains
     * first; removing a listener that isn't there does nothing.
     */
    private val castConnectionListeners: ArrayList<AVVCastConnectionListener> = arrayListOf()
    private val castMediaProgressListeners: ArrayList<AVVCastMediaProgressListener> = arrayListOf()
    private val castHeartbeatListeners: ArrayList<AVVCastHeartbeatListener> = arrayListOf()
    private val castErrorListeners: ArrayList<AVVCastErrorListener> = arrayListOf()

    /**
     * The last progress received on the stream position channel. It starts as a default
     * AVVCastMediaProgress, and the seek methods read it.
     */
    var currentCastProgress: AVVCastMediaProgress =
        AVVCastMediaProgress()

    /**
     * Registers for CastSession events as soon as the singleton is built; destroy undoes this.
     */
    init {
        sessionManager?.addSessionManagerListener(this, CastSession::class.java)
    }

    fun addCastConnectionListener(castConnectionListener: AVVCastConnectionListener) {
        if (!castConnectionListeners.contains(castConnectionListener)) {
            castConnectionListeners.add(castConnectionListener)
        }
    }

    fun removeCastConnectionListener(castConnectionListener: AVVCastConnectionListener) {
        castConnectionListeners.remove(castConnectionListener)
    }

    @Deprecated("Will be removed. Heartbeat Errors will be delivered over CastErrorListener ")
    fun addCastHeartbeatListener(castConnectionListener: AVVCastHeartbeatListener) {
        if (!castHeartbeatListeners.contains(castConnectionListener)) {
            castHeartbeatListeners.add(castConnectionListener)
        }
    }

    @Deprecated("Will be removed. Heartbeat Errors will be delivered over CastErrorListener ")
    fun removeCastHeartbeatListener(castConnectionListener: AVVCastHeartbeatListener) {
        castHeartbeatListeners.remove(castConnectionListener)
    }

    fun addCastErrorListener(castConnectionListener: AVVCastErrorListener) {
        if (!castErrorListeners.contains(castConnectionListener)) {
            castErrorListeners.add(castConnectionListener)
        }
    }

    fun removeCastErrorListener(castConnectionListener: AVVCastErrorListener) {
        castErrorListeners.remove(castConnectionListener)
    }

    fun addMediaProgressListener(castMediaProgressListener: AVVCastMediaProgressListener) {
        if (!castMediaProgressListeners.contains(castMediaProgressListener)) {
            castMediaProgressListeners.add(castMediaProgressListener)
        }
    }

    fun removeMediaProgressListener(castMediaProgressListener: AVVCastMediaProgressListener) {
        castMediaProgressListeners.remove(castMediaProgressListener)
    }

    /**
     * Sets one callback per custom namespace. Each callback also checks the channel id, so it
     * ignores messages for any other namespace.
     */
    fun subscribeMessageChannels(castSession: CastSession) {
        castSession.setMessageReceivedCallbacks(
            STREAM_POSITION_DATA_ARGS_CHANNEL_NAME,
            getStreamPositionMessageCallback()
        )
        castSession.setMessageReceivedCallbacks(
            HEARTBEAT_INVALID_CHANNEL_NAME,
            getHeartbeatMessageCallback()
        )
        castSession.setMessageReceivedCallbacks(
            ERROR_CHANNEL_NAME,
            getErrorMessageCallback()
        )
    }

    private fun getErrorMessageCallback(): Cast.MessageReceivedCallback {
        return Cast.MessageReceivedCallback { _, channelId, message ->
            when (channelId) {
                ERROR_CHANNEL_NAME -> {
                    // The parsed item is converted to an Int code before delivery. Listeners are
                    // iterated over a copy, so one of them can remove itself inside onCastError.
                    val errorChannelItem = ErrorChannelParser().parse(message)
                    castErrorListeners.toList().forEach {
                        it.onCastError(errorChannelItem.toInt())
                    }
                }
            }
        }
    }

    private fun getStreamPositionMessageCallback(): Cast.MessageReceivedCallback {
        return Cast.MessageReceivedCallback { _, channelId, message ->
            when (channelId) {
                STREAM_POSITION_DATA_ARGS_CHANNEL_NAME -> {
                    AVVLog.debugProgress(TAG, message)
                    val mediaProgressData =
                        MessageChannelParser().parse(message)
                    // When the parser can't turn a message into progress it yields null;
                    // currentCastProgress then keeps its old value and no listener is called.
                    if (mediaProgressData != null) {
                        currentCastProgress = mediaProgressData
                        castMediaProgressListeners.toList()
                            .forEach {
                                it.onCastMediaProgressUpdate(currentCastProgress)
                            }
                    }
                }
            }
        }
    }

    private fun getHeartbeatMessageCallback(): Cast.MessageReceivedCallback {
        return Cast.MessageReceivedCallback { _, channelId, message ->
            when (channelId) {
                HEARTBEAT_INVALID_CHANNEL_NAME -> {
                    AVVLog.d(TAG, message)

                    // The heartbeat message content is only logged; listeners get a call with no
                    // arguments.
                    @Suppress("DEPRECATION")
                    castHeartbeatListeners.toList().forEach {
                        it.onCastHeartbeatInvalid()
                    }
                }
            }
        }
    }

    /**
     * Removes the same three namespaces that subscribeMessageChannels sets.
     */
    private fun unsubscribeMessageChannel(castSession: CastSession) {
        castSession.removeMessageReceivedCallbacks(STREAM_POSITION_DATA_ARGS_CHANNEL_NAME)
        castSession.removeMessageReceivedCallbacks(HEARTBEAT_INVALID_CHANNEL_NAME)
        castSession.removeMessageReceivedCallbacks(ERROR_CHANNEL_NAME)
    }

    /**
     * Starting, resuming, suspension and ending take no action here; only the outcome of each
     * session change is reported.
     */
    override fun onSessionStarting(session: CastSession) {
    }

    /**
     * Listeners are told first, with the device name read from the manager's current session, and
     * the channels are subscribed afterwards.
     */
    override fun onSessionStarted(session: CastSession, sessionId: String) {
        castConnectionListeners.toList().forEach { it.onCastApplicationConnected(session, getCastDeviceName()) }

        subscribeMessageChannels(session)
    }

    /**
     * A failed start is reported as a disconnect, and the channel callbacks are removed from the
     * session.
     */
    override fun onSessionStartFailed(session: CastSession, error: Int) {
        castConnectionListeners.toList().forEach { it.onCastApplicationDisconnected(session) }

        unsubscribeMessageChannel(session)
    }

    override fun onSessionResuming(session: CastSession, sessionId: String) {
    }

    /**
     * Handled the same way as onSessionStarted, whether or not the session had been suspended.
     */
    override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {
        castConnectionListeners.toList().forEach { it.onCastApplicationConnected(session, getCastDeviceName()) }

        subscribeMessageChannels(session)
    }

    override fun onSessionResumeFailed(session: CastSession, error: Int) {
        castConnectionListeners.toList().forEach { it.onCastApplicationDisconnected(session) }

        unsubscribeMessageChannel(session)
    }

    override fun onSessionSuspended(session: CastSession, reason: Int) {
    }

    override fun onSessionEnding(session: CastSession) {
    }

    /**
     * An ended session reports a disconnect whatever the error code, and its channel callbacks are
     * dropped.
     */
    override fun onSessionEnded(session: CastSession, error: Int) {
        castConnectionListeners.toList().forEach { it.onCastApplicationDisconnected(session) }

        unsubscribeMessageChannel(session)
    }

    /**
     * Unregisters from the session manager. The listener lists and currentCastProgress are kept,
     * and instance stays the same object, so nothing registers it again.
     */
    fun destroy() {
        sessionManager?.removeSessionManagerListener(this, CastSession::class.java)
    }

    fun seekTo(positionInMs: Long) {
        // Positions are offsets from the live window start: with liveWindowStart 60000 and
        // positionInMs 5000, the seek goes to 65000. Long.MAX_VALUE is passed on unchanged instead
        // of being added to the start, where the sum would overflow.
        val dvrTimeInMs: Long = if (positionInMs < Long.MAX_VALUE) {
            currentCastProgress.liveWindowStart + positionInMs
        } else {
            Long.MAX_VALUE
        }
        val seek = MediaSeekOptions.Builder()
            .setPosition(dvrTimeInMs)
            .build()
        sessionManager?.currentCastSession?.remoteMediaClient?.seek(
            seek
        )
    }

    /**
     * Seeks by date instead of by position. The timestamp becomes an ISO date string in the custom
     * data under the key date, and no position is set.
     */
    fun seekToUnixTimestamp(unixTimestamp: Long) {
        val seek = MediaSeekOptions.Builder()
            .setCustomData(
                JSONObject().apply {
                    put("date", AVVDateUtil.createISODateFromUnixTimestamp(unixTimestamp))
                }
            )
            .build()
        sessionManager?.currentCastSession?.remoteMediaClient?.seek(
            seek
        )
    }

    /**
     * Steps from the last reported position: a currentPosition of 30000 plus 10000 gives 40000,
     * which seekTo then shifts by liveWindowStart.
     */
    fun seekForward(seekDiffForwardInMs: Long) {
        val newPosition = currentCastProgress.currentPosition + seekDiffForwardInMs
        seekTo(newPosition)
    }

    /**
     * Works like seekForward with the difference subtracted; no lower bound is applied here.
     */
    fun seekBackward(seekDiffBackwardInMs: Long) {
        val newPosition = currentCastProgress.currentPosition - seekDiffBackwardInMs
        seekTo(newPosition)
    }

    /**
     * A session that is still connecting counts as connected, so this can be true before the
     * session is fully connected.
     */
    fun isCastConnected(): Boolean {
        val currentCastSession = sessionManager?.currentCastSession
        return (
            currentCastSession != null &&
                (currentCastSession.isConnected || currentCastSession.isConnecting)
            )
    }

    /**
     * Falls back to an empty string when the session has no cast device.
     */
    private fun getCastDeviceName(session: CastSession): String {
        return session.castDevice?.friendlyName ?: ""
    }

    /**
     * Reads the manager's current session, not the session passed to a callback; returns an empty
     * string when there is no session.
     */
    fun getCastDeviceName(): String {
        sessionManager?.currentCastSession?.also {
            return getCastDeviceName(it)
        }
        return ""
    }

    /**
     * Looks up a metadata string of the current media. Returns an empty string when there is no
     * session, client, media info or metadata, or no value for the key.
     */
    fun getExtraFromRemoteMediaClient(key: String): String =
        sessionManager?.currentCastSession?.remoteMediaClient?.mediaInfo?.metadata?.getString(key) ?: ""
}
