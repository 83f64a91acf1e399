/*
 * Loads either one media item or a queue of items onto a Cast receiver through the session's
 * remote media client, and keeps the receiver queue's subtitle choice consistent across its items.
 * The constructor registers a persistent status callback on that client. Each status update
 * reports a missing current item to the queue's error listener, launches the controller activity
 * if a load asked for it, creates a queue if none exists, and asks the queue to resync subtitle
 * tracks. MediaQueue reads and writes the outer castSession, remoteMediaClient, playState and
 * pendingControllerActivityLaunch fields. release() unregisters the callbacks and drops the
 * session.
 */
package com.drabelix.androidcore.chromecast;

import android.os.Handler;
import android.util.Log;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChromecastMediaHandler implements Cast.MessageReceivedCallback {
    private final String TAG;
    /**
     * Custom channel namespace, used both to register this object for incoming messages and to
     * send messages in sendMessage.
     */
    public static final String CAST_NAMESPACE = "urn:x-cast:com.google.update.message";

    private CastSession castSession;
    /**
     * Set from the session in the constructor and reassigned from castSession by most MediaQueue
     * methods each time they run; release() sets it to null.
     */
    private RemoteMediaClient remoteMediaClient;
    private MediaQueue mediaQueue;
    /**
     * SINGLE_ITEM after play(ChromecastMediaItem), QUEUE after a queue load or createMediaQueue;
     * null until one of these runs.
     */
    private MediaState playState;
    /**
     * Created with the field so that the same instance can be unregistered in release().
     */
    private PersistentRemoteMediaClientListener persistentRemoteMediaClientListener = new PersistentRemoteMediaClientListener();

    /**
     * Launch the controller activity on the next status update.
     */
    private boolean pendingControllerActivityLaunch;
    /**
     * Receives the first queue item's hideDuration flag when launched; cleared by release().
     */
    private ControllerActivityLauncher controllerActivityLauncher;

    public enum MediaState {
        SINGLE_ITEM,
        QUEUE
    }

    /**
     * With a null session nothing is registered and remoteMediaClient stays null, so
     * play(ChromecastMediaItem) returns false. An IOException while registering the message
     * channel is only logged, and construction still completes.
     */
    public ChromecastMediaHandler(CastSession castSession) {
        TAG = getClass().getCanonicalName();
        this.castSession = castSession;

        if (castSession != null) {
            remoteMediaClient = castSession.getRemoteMediaClient();
            remoteMediaClient.registerCallback(persistentRemoteMediaClientListener);

            try {
                castSession.setMessageReceivedCallbacks(
                        CAST_NAMESPACE,
                        this);
            } catch (IOException e) {
                Log.e(TAG, "Exception while creating channel", e);
            }
        }
    }

    /**
     * Messages arriving on CAST_NAMESPACE are ignored.
     */
    @Override
    public void onMessageReceived(CastDevice castDevice, String namespace, String message) {
    }

    /**
     * Notified when the remote player reports no current item.
     */
    public interface MediaErrorListener {
        void onMediaError();
    }

    // Registered on the session's remote media client until release() is called
    class PersistentRemoteMediaClientListener extends RemoteMediaClient.Callback {
        /**
         * Runs on every status update from the receiver. The queue's subtitle resync runs at its
         * end on each call, so a changed subtitle selection on the receiver is picked up on the
         * next update.
         */
        @Override
        public void onStatusUpdated() {
            // A null current item is treated as a media error, reported only when a queue with an
            // error listener exists.
            if (getCastSession().getRemoteMediaClient().getCurrentItem() == null) {
                if (getMediaQueue() != null && getMediaQueue().mediaErrorListener != null) {
                    getMediaQueue().mediaErrorListener.onMediaError();
                }
            }
            if (pendingControllerActivityLaunch) {
                // Cleared before launching so that the activity starts on one status update only,
                // not on every later one.
                pendingControllerActivityLaunch = false;
                if (controllerActivityLauncher != null) {
                    // Defaults to false; otherwise taken from the first entry of the queue's item
                    // list, even after a single-item load.
                    boolean hideDuration = false;
                    if (mediaQueue != null &&  mediaQueue.chromecastMediaItems != null && !mediaQueue.chromecastMediaItems.isEmpty()) {
                        hideDuration = mediaQueue.chromecastMediaItems.get(0).getHideDuration();
                    }
                    controllerActivityLauncher.launch(hideDuration);
                }
            }
            // A queue created here has no callbacks or error listener.
            if (getMediaQueue() == null) {
                createMediaQueue();
            }
            mediaQueue.updateQueueItems();
        }
    }

    /**
     * Passed to setPreloadTime, so the receiver preloads each queue item this many seconds before
     * the previous item ends.
     */
    private static final int PRELOAD_TIME_S = 20;

    /**
     * Non-static inner class, so it works on the handler's session and client fields rather than
     * its own copies.
     */
    public class MediaQueue {
        private List<MediaQueueItem> mediaQueueItems = new ArrayList<>();
        /**
         * Kept parallel to mediaQueueItems by add() and the list-taking play() calls.
         * updateQueueItems rebuilds mediaQueueItems from the receiver queue and leaves out items
         * that lack the selected subtitle, so after that the two lists need not line up.
         */
        private List<ChromecastMediaItem> chromecastMediaItems = new ArrayList<>();
        private RemoteMediaClient.Callback remoteMediaClientCallback;
        private PendingResult.StatusListener pendingResultStatusListener;
        /**
         * True while a delayed retry is posted, so at most one updateAction waits at a time.
         */
        private boolean updateQueueRunning = false;
        /**
         * new Handler() binds to the looper of the thread that constructs the queue, and
         * updateAction runs on that thread.
         */
        private Handler handler = new Handler();
        /**
         * Subtitle name last pushed to the receiver queue, null for none; reset on each queue load
         * so the next status update can reapply the selection.
         */
        private String queueSelectedSubtitleName;

        private Runnable updateAction = new Runnable() {
            @Override
            public void run() {
                // Cleared before rerunning so that the rerun can post a further retry if it still
                // fails.
                updateQueueRunning = false;
                updateQueueItems();
            }
        };

        private MediaErrorListener mediaErrorListener;

        public MediaQueue(RemoteMediaClient.Callback remoteMediaClientCallback, PendingResult.StatusListener pendingResultStatusListener, MediaErrorListener mediaErrorListener) {
            this.remoteMediaClientCallback = remoteMediaClientCallback;
            this.pendingResultStatusListener = pendingResultStatusListener;
            this.mediaErrorListener = mediaErrorListener;
        }

        /**
         * A null list reloads the existing mediaQueueItems; otherwise both lists are rebuilt from
         * the given items. Returns false only when there is no session or client; true means the
         * load was requested, not that it succeeded.
         */
        private boolean playInternal(List<ChromecastMediaItem> chromecastMediaItems, int startIndex) {
            if (castSession == null) {
                return false;
            }
            remoteMediaClient = castSession.getRemoteMediaClient();
            if (remoteMediaClient == null) {
                return false;
            }
            if (remoteMediaClientCallback != null) {
                remoteMediaClient.registerCallback(remoteMediaClientCallback);
            }

            // The controller activity is launched only if nothing was loaded on the receiver
            // before this load.
            pendingControllerActivityLaunch = remoteMediaClient.getCurrentItem() == null;

            queueSelectedSubtitleName = null;

            MediaQueueItem[] mediaQueueItemsArray;
            if (chromecastMediaItems == null) {
                mediaQueueItemsArray = new MediaQueueItem[mediaQueueItems.size()];
                mediaQueueItemsArray = mediaQueueItems.toArray(mediaQueueItemsArray);
            } else {
                mediaQueueItemsArray = new MediaQueueItem[chromecastMediaItems.size()];
                mediaQueueItems.clear();
                for (ChromecastMediaItem chromecastMediaItem : chromecastMediaItems) {
                    // Replaces the existing mediaQueueItems, so they stay parallel to the new
                    // chromecastMediaItems.
                    mediaQueueItems.add(new MediaQueueItem.Builder(chromecastMediaItem.buildMediaInfo())
                                    .setPreloadTime(PRELOAD_TIME_S)
                            .setStartTime(chromecastMediaItem.getStartPoint())
                            .build());
                }
                mediaQueueItemsArray = mediaQueueItems.toArray(mediaQueueItemsArray);
            }
            playState = MediaState.QUEUE;
            // Repeat mode is off and no custom data is sent; startIndex indexes into the array
            // just built, so play(2) starts at the third item.
            PendingResult<RemoteMediaClient.MediaChannelResult> qloadResult = remoteMediaClient
                    .queueLoad(mediaQueueItemsArray,
                            startIndex,
                            MediaStatus.REPEAT_MODE_REPEAT_OFF,
                            null);
            if (pendingResultStatusListener != null) {
                qloadResult.addStatusListener(pendingResultStatusListener);
            }
            return true;
        }

        private void updateQueuePostDelayed() {
            if (!updateQueueRunning) {
                updateQueueRunning = true;
                // Retries after 2000 ms; a call while a retry is already pending does nothing.
                handler.postDelayed(updateAction, 2000);
            }
        }

        public void add(ChromecastMediaItem chromecastMediaItem) {
            if (castSession == null) {
                return;
            }
            remoteMediaClient = castSession.getRemoteMediaClient();
            if (remoteMediaClient == null) {
                return;
            }

            // Both local lists always get the item. It is sent to the receiver only while it is
            // playing; otherwise it reaches the receiver on the next play() or play(int), which
            // reload mediaQueueItems.
            chromecastMediaItems.add(chromecastMediaItem);

            MediaQueueItem mediaQueueItem = new MediaQueueItem.Builder(chromecastMediaItem.buildMediaInfo())
                    .setPreloadTime(PRELOAD_TIME_S)
                    .setStartTime(chromecastMediaItem.getStartPoint())
                    .build();
            mediaQueueItems.add(mediaQueueItem);
            if (remoteMediaClient.isPlaying()) {
                remoteMediaClient.queueAppendItem(mediaQueueItem, null);
            }
        }

        public void clearQueue() {
            // Local lists are emptied before the session checks, so they are cleared even when
            // there is no session or client.
            chromecastMediaItems.clear();
            mediaQueueItems.clear();
            if (castSession == null) {
                return;
            }
            remoteMediaClient = castSession.getRemoteMediaClient();
            if (remoteMediaClient == null) {
                return;
            }
            remoteMediaClient.stop();
        }

        public boolean isPlaying() {
            // Refreshes the shared client from the session on each call.
            remoteMediaClient = castSession.getRemoteMediaClient();
            return remoteMediaClient != null && remoteMediaClient.isPlaying();
        }

        public boolean play() {
            return playInternal(null, 0);
        }

        void release() {
            // Only the queue's own callback is unregistered here; the handler's persistent
            // listener stays until the handler's release().
            if (remoteMediaClientCallback != null && remoteMediaClient != null) {
                remoteMediaClient.unregisterCallback(remoteMediaClientCallback);
            }
            remoteMediaClientCallback = null;
            chromecastMediaItems.clear();
            mediaQueueItems.clear();
            // Cancels a pending retry so updateQueueItems does not run after release.
            handler.removeCallbacks(updateAction);
        }

        /**
         * Reads the subtitle track active on the current media and, if it differs from the last
         * name pushed, rewrites every receiver queue item to activate the track of the same name.
         * When there is no media status or the receiver queue is empty, it schedules a retry and
         * returns.
         */
        public void updateQueueItems() {
            if (remoteMediaClient == null) {
                return;
            }
            MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();
            if (mediaStatus == null || remoteMediaClient.getMediaQueue().getItemCount() == 0) {
                updateQueuePostDelayed();
                return;
            }
            long[] activeTrackIds = mediaStatus.getActiveTrackIds();
            String selectedSubtitleLanguage = null;
            if (activeTrackIds != null && mediaStatus.getMediaInfo() != null && mediaStatus.getMediaInfo().getMediaTracks() != null) {
                for (int activeTrackIndex = 0; activeTrackIndex < activeTrackIds.length; activeTrackIndex++) {
                    // Active track IDs are used directly as positions in the track list, and IDs
                    // at or past its size are skipped. Example: active IDs [0, 2] with three
                    // tracks where track 2 is a subtitle named English gives English.
                    if (activeTrackIds[activeTrackIndex] < mediaStatus.getMediaInfo().getMediaTracks().size()) {
                        MediaTrack mediaTrack = mediaStatus.getMediaInfo().getMediaTracks().get((int) activeTrackIds[activeTrackIndex]);
                        if (mediaTrack.getSubtype() == MediaTrack.SUBTYPE_SUBTITLES) {
                            selectedSubtitleLanguage = mediaTrack.getName();
                            break;
                        }
                    }
                }
            }

            // The && binds tighter than ||, so this returns when both names are null or when they
            // are equal.
            if (queueSelectedSubtitleName == null && selectedSubtitleLanguage == null ||
                    (queueSelectedSubtitleName != null && queueSelectedSubtitleName.equals(selectedSubtitleLanguage))) {
                // Nothing to do
                return;
            }

            mediaQueueItems.clear();

            // Retry later if some queue items are not available yet.
            boolean missingQueueItem = false;
            for (int queueIndex = 0; queueIndex < remoteMediaClient.getMediaQueue().getItemCount(); queueIndex++) {
                MediaQueueItem mediaQueueItem = remoteMediaClient.getMediaQueue().getItemAtIndex(queueIndex);
                Log.d(TAG, "mediaQueueItem = " + mediaQueueItem);
                if (mediaQueueItem != null) {
                    Log.d(TAG, "mediaQueueItem.getItemId() = " + mediaQueueItem.getItemId());
                } else {
                    missingQueueItem = true;
                    continue;
                }
                if (selectedSubtitleLanguage != null) {
                    long mediaTrackIndex = 0;
                    // The active ID set on each item is the position of the matching subtitle in
                    // that item's own track list. With tracks [audio, subtitle English] it is 1.
                    // Items with no matching subtitle are not added.
                    for (MediaTrack mediaTrack : mediaQueueItem.getMedia().getMediaTracks() != null ? mediaQueueItem.getMedia().getMediaTracks() : new ArrayList<MediaTrack>()) {
                        if (mediaTrack.getSubtype() == MediaTrack.SUBTYPE_SUBTITLES && mediaTrack.getName().equals(selectedSubtitleLanguage)) {
                            mediaQueueItems.add(new MediaQueueItem.Builder(mediaQueueItem)
                                    .setActiveTrackIds(new long[]{mediaTrackIndex})
                                    .build());
                            break;
                        }
                        mediaTrackIndex++;
                    }
                } else {
                    // With no subtitle selected, every item gets an empty active-track list, which
                    // turns subtitles off across the queue.
                    mediaQueueItems.add(new MediaQueueItem.Builder(mediaQueueItem)
                            .setActiveTrackIds(new long[]{})
                            .build());
                }
            }
            // queueSelectedSubtitleName is left unchanged here, so the retry still sees a
            // difference and rebuilds the whole list.
            if (missingQueueItem) {
                updateQueuePostDelayed();
                return;
            }

            updateQueueRunning = false;
            // Recorded only after a complete rebuild, so later status updates with the same
            // selection return early at the comparison above.
            queueSelectedSubtitleName = selectedSubtitleLanguage;
            Log.d(TAG, "passed into remote media client queueUpdateItems");
            MediaQueueItem arrayQueueItems[] = new MediaQueueItem[mediaQueueItems.size()];
            arrayQueueItems = mediaQueueItems.toArray(arrayQueueItems);
            remoteMediaClient.queueUpdateItems(arrayQueueItems, null);
        }

        public boolean play(int startIndex) {
            return playInternal(null, startIndex);
        }

        public boolean play(List<ChromecastMediaItem> chromecastMediaItems) {
            // Stores the caller's list itself, so add() and clearQueue() later change that same
            // list.
            this.chromecastMediaItems = chromecastMediaItems;
            return playInternal(chromecastMediaItems, 0);
        }

        public boolean play(List<ChromecastMediaItem> chromecastMediaItems, int startIndex) {
            this.chromecastMediaItems = chromecastMediaItems;
            return playInternal(chromecastMediaItems, startIndex);
        }

        /**
         * Returns the live list, not a copy.
         */
        public List<ChromecastMediaItem> getChromecastMediaItems() {
            return chromecastMediaItems;
        }

        /**
         * Returns the live list, not a copy; updateQueueItems rebuilds it.
         */
        public List<MediaQueueItem> getMediaQueueItems() {
            return mediaQueueItems;
        }

        public String getQueueSelectedSubtitleName() {
            return queueSelectedSubtitleName;
        }
    }

    /**
     * Creates a new media queue without listeners, releasing the previous one.
     * @return The new MediaQueue
     */
    public MediaQueue createMediaQueue() {
        return createMediaQueue(null, null, null);
    }

    /**
     * Loads a single item on the remote player.
     * @return True if the ChromecastMediaItem can be played
     */
    public boolean play(ChromecastMediaItem chromecastMediaItem) {
        // Uses the client as last set by the constructor or a queue method instead of reading the
        // session again. The start point comes from the load options, and the controller activity
        // always launches on the next status update.
        if (chromecastMediaItem == null) {
            return false;
        }
        if (castSession == null) {
            return false;
        }
        if (remoteMediaClient == null) {
            return false;
        }

        playState = MediaState.SINGLE_ITEM;
        pendingControllerActivityLaunch = true;
        remoteMediaClient.load(chromecastMediaItem.buildMediaInfo(),
                chromecastMediaItem.buildMediaLoadOptions());
        return true;
    }

    public void release() {
        // The queue is released first, while remoteMediaClient is still set, because
        // MediaQueue.release uses it to unregister its callback.
        releaseMediaQueue();
        if (remoteMediaClient != null) {
            remoteMediaClient.unregisterCallback(persistentRemoteMediaClientListener);
        }
        remoteMediaClient = null;
        castSession = null;
        controllerActivityLauncher = null;
    }

    public void releaseMediaQueue() {
        // The released queue stays referenced, so getMediaQueue() still returns it.
        if (mediaQueue != null) {
            mediaQueue.release();
        }
    }

    public void sendMessage(String message) {
        // Any exception, including one from a null session, is caught and logged. A failed send is
        // only logged, from the result callback.
        try {
            castSession.sendMessage(
                    CAST_NAMESPACE, message).
                    setResultCallback(
                            new ResultCallback<Status>() {
                                @Override
                                public void onResult(Status result) {
                                    if (!result.isSuccess()) {
                                        Log.e(TAG, "Sending message failed");
                                    }
                                }
                            });
        } catch (Exception e) {
            Log.e(TAG, "Exception while sending message", e);
        }
    }

    public MediaQueue createMediaQueue(RemoteMediaClient.Callback remoteMediaClientCallback, PendingResult.StatusListener pendingResultStatusListener, MediaErrorListener mediaErrorListener) {
        // The old queue is released before it is replaced so its callback and pending retry do not
        // outlive it.
        releaseMediaQueue();
        mediaQueue = new MediaQueue(remoteMediaClientCallback, pendingResultStatusListener, mediaErrorListener);
        playState = MediaState.QUEUE;
        return mediaQueue;
    }

    public CastSession getCastSession() {
        return castSession;
    }

    public MediaQueue getMediaQueue() {
        return mediaQueue;
    }

    public MediaState getPlayState() {
        return playState;
    }

    public void setControllerActivityLauncher(ControllerActivityLauncher controllerActivityLauncher) {
        this.controllerActivityLauncher = controllerActivityLauncher;
    }
}
