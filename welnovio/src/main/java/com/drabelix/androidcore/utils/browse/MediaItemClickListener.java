/*
 * Receives media clicks; eventId is 0 for the card, or a button code.
 */
package com.drabelix.androidcore.utils.browse;

import android.view.View;

/**
 * @deprecated It is deprecated
 */
@Deprecated
public interface MediaItemClickListener {
    void onMediaItemClick(View view, MediaItem item, int eventId);
}
