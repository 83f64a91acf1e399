/*
 * A process-wide singleton. start builds the queue synchronously on the caller's thread: the first
 * item, then one listener-made item per up-next entry whose model is not null. It then raises the
 * queue id and hands the list to onItemsReady; a RuntimeException on the way goes to onError
 * instead.
 */
package com.welnovio.tceverywhere.video.cast;

import com.drabelix.dal.model.teaser.ApiTeaserModel;
import com.drabelix.dal.model.teaser.UpNextModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the cast queue of a session: the video being played, then its up-next videos, each made
 * into a cast item by the listener. Every new queue gets its own id.
 */
public final class SessionTracker {

    public interface Listener {
        CastItem createItem(ApiTeaserModel model);

        void onItemsReady(List<CastItem> items);

        void onError(Throwable throwable);
    }

    private static final SessionTracker INSTANCE = new SessionTracker();

    /**
     * Starts at 0 and grows by one per queue built; nothing resets it.
     */
    private int queueId;

    private SessionTracker() {
    }

    public static SessionTracker getInstance() {
        return INSTANCE;
    }

    public void start(Listener listener, CastItem first) {
        try {
            List<CastItem> items = new ArrayList<>();
            items.add(first);
            if (first.getUpNext() != null) {
                for (UpNextModel upNext : first.getUpNext()) {
                    if (upNext.getUpNextModel() != null) {
                        items.add(listener.createItem(upNext.getUpNextModel()));
                    }
                }
            }
            // Raised only after every item was created, so a failed createItem leaves the id
            // unchanged; e.g. first with up-next [A, entry with null model, B] gives three items
            // and id 1 on a fresh tracker.
            queueId++;
            listener.onItemsReady(items);
        } catch (RuntimeException e) {
            // Also catches exceptions thrown by onItemsReady itself, in which case the id has
            // already advanced.
            listener.onError(e);
        }
    }

    /** The queue starts at the video being played. */
    public int getStartIndex() {
        return 0;
    }

    public int getQueueId() {
        return queueId;
    }
}
