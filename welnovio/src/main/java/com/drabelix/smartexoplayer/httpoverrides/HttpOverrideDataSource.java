/*
 * Extends the default HTTP data source so that each request passes through an HttpOverride just
 * before the connection opens. Reading and closing are left to the parent class.
 */
package com.drabelix.smartexoplayer.httpoverrides;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.common.base.Predicate;

/**
 * An HTTP data source that lets its {@link HttpOverride} rewrite every request before opening it.
 */
public class HttpOverrideDataSource extends DefaultHttpDataSource {

    private final HttpOverride httpOverride;

    public HttpOverrideDataSource(String userAgent, @Nullable Predicate<String> contentTypePredicate,
                                  @Nullable TransferListener listener, boolean allowCrossProtocolRedirects,
                                  @Nullable RequestProperties defaultRequestProperties, HttpOverride httpOverride) {
        // Connect and read timeouts are always the parent's defaults; only the redirect rule and
        // the default request properties come from the caller.
        super(userAgent, DEFAULT_CONNECT_TIMEOUT_MILLIS, DEFAULT_READ_TIMEOUT_MILLIS,
                allowCrossProtocolRedirects, defaultRequestProperties);
        // The content type filter and the transfer listener are optional, and are skipped when
        // null.
        if (contentTypePredicate != null) {
            setContentTypePredicate(contentTypePredicate);
        }
        if (listener != null) {
            addTransferListener(listener);
        }
        this.httpOverride = httpOverride;
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSourceException {
        // What the override returns is exactly what gets opened.
        return super.open(httpOverride.override(dataSpec));
    }
}
