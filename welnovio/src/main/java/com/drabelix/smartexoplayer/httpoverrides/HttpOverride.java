package com.drabelix.smartexoplayer.httpoverrides;

import com.google.android.exoplayer2.upstream.DataSpec;

/**
 * Rewrites each HTTP request of the player before it is opened, for example to change its URL or
 * to add headers.
 *
 * @see HttpOverrideDataSource
 */
public interface HttpOverride {

    /**
     * Returns the request to open in place of the given one; returning it unchanged opens it as is.
     */
    DataSpec override(DataSpec dataSpec);
}
