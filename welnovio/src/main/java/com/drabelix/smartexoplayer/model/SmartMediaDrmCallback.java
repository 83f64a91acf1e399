/*
 * Extends ExoPlayer's MediaDrmCallback with name-keyed properties for key requests, which callers
 * can set, clear one at a time, or clear all at once.
 */
package com.drabelix.smartexoplayer.model;

import java.util.UUID;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;

/**
 * Adds key request property management to the MediaDrmCallback contract; both request methods may
 * throw MediaDrmCallbackException.
 */
public interface SmartMediaDrmCallback extends MediaDrmCallback {
    void clearAllKeyRequestProperties();

    void clearKeyRequestProperty(String name);

    /**
     * Re-declared from MediaDrmCallback with the same signature, so implementations keep the
     * parent's contract.
     */
    @Override
    byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws MediaDrmCallbackException;

    @Override
    byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws MediaDrmCallbackException;

    void setKeyRequestProperty(String name, String value);
}
