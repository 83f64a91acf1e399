package com.drabelix.smartexoplayer.httpoverrides;

import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * Provides HTTP data source factories for specified user agent and transfer listener
 */
public interface HttpDataSourceFactoryProvider {

    /**
     * Returns HTTP data source factory
     */
    HttpDataSource.Factory getHttpDataSourceFactory(String userAgent, TransferListener listener);

}
