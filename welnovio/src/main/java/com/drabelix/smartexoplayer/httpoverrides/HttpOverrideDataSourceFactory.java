/*
 * Builds HTTP data sources that all share one HttpOverride, either through the constructor or
 * through the provider that getFactoryProvider returns, which makes a new factory for each user
 * agent and listener it is given. The base factory calls createDataSourceInternal with its default
 * request properties, and that call yields a new HttpOverrideDataSource.
 */
package com.drabelix.smartexoplayer.httpoverrides;

import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * Creates {@link HttpOverrideDataSource}
 *
 * @see HttpOverrideDataSource
 */
public class HttpOverrideDataSourceFactory extends HttpDataSource.BaseFactory {

    private final String userAgent;
    private final TransferListener listener;
    private final HttpOverride httpOverride;

    public HttpOverrideDataSourceFactory(String userAgent, TransferListener listener, HttpOverride httpOverride) {
        this.userAgent = userAgent;
        this.listener = listener;
        this.httpOverride = httpOverride;
    }

    public static HttpDataSourceFactoryProvider getFactoryProvider(final HttpOverride httpOverride) {
        // A null override gives a null provider rather than one that skips overriding, so callers
        // must check the result for null.
        if (httpOverride == null) {
            return null;
        }

        // The anonymous provider captures httpOverride, so every factory it returns uses that same
        // override instance.
        return new HttpDataSourceFactoryProvider() {
            @Override
            public HttpDataSource.Factory getHttpDataSourceFactory(String userAgent, TransferListener listener) {
                return new HttpOverrideDataSourceFactory(userAgent, listener, httpOverride);
            }
        };
    }

    @Override
    protected HttpDataSource createDataSourceInternal(HttpDataSource.RequestProperties defaultRequestProperties) {
        // The defaultRequestProperties argument is passed on, so headers set through the base
        // factory reach the created data source.
        return new HttpOverrideDataSource(userAgent, null, listener, false, defaultRequestProperties, httpOverride);
    }
}
