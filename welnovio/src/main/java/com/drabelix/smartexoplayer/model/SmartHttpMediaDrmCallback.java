/*
 * Adapts ExoPlayer's HttpMediaDrmCallback to the SmartMediaDrmCallback interface by holding one
 * instance and passing every call straight to it. The header set and the URL rules therefore all
 * live in that wrapped object.
 */
package com.drabelix.smartexoplayer.model;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.util.UUID;

/**
 * The default {@link SmartMediaDrmCallback}: key and provisioning requests are posted over HTTP.
 * A key request goes to the licence URL the content names, or to the default URL when the content
 * names none or forceDefaultLicenseUrl is set; it carries the key request properties as headers.
 */
public class SmartHttpMediaDrmCallback implements SmartMediaDrmCallback {
    private final HttpMediaDrmCallback callback;

    public SmartHttpMediaDrmCallback(String defaultLicenseUrl, boolean forceDefaultLicenseUrl,
                                     HttpDataSource.Factory dataSourceFactory) {
        // The data source factory supplies the HTTP connection for every key and provisioning
        // request; the two URL arguments stay fixed for the life of this callback.
        this.callback = new HttpMediaDrmCallback(defaultLicenseUrl, forceDefaultLicenseUrl, dataSourceFactory);
    }

    @Override
    public void clearAllKeyRequestProperties() {
        callback.clearAllKeyRequestProperties();
    }

    @Override
    public void clearKeyRequestProperty(String name) {
        callback.clearKeyRequestProperty(name);
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws MediaDrmCallbackException {
        // Headers set through setKeyRequestProperty before this call go out with the request, and
        // the licence server's response body is returned.
        return callback.executeKeyRequest(uuid, request);
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws MediaDrmCallbackException {
        return callback.executeProvisionRequest(uuid, request);
    }

    @Override
    public void setKeyRequestProperty(String name, String value) {
        callback.setKeyRequestProperty(name, value);
    }
}
