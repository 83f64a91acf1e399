package com.drabelix.smartexoplayer.model;

import java.util.UUID;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;

/**
 * Adds key request property management to the g0_2 DRM callback contract; both request methods may
 * throw h0_2.
 */
public interface SmartMediaDrmCallback extends MediaDrmCallback {
    void clearAllKeyRequestProperties();

    void clearKeyRequestProperty(String str);

    @Override
    byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest bVar) throws MediaDrmCallbackException;

    @Override
    byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest eVar) throws MediaDrmCallbackException;

    void setKeyRequestProperty(String str, String str2);
}
