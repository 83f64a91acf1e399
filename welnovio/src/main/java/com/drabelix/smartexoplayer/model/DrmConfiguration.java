/*
 * Value object that carries a protected source's DRM settings to the player. The scheme and
 * licence URL are fixed at construction, while the key request headers and the callback are
 * optional and set afterwards.
 */
package com.drabelix.smartexoplayer.model;

import java.util.Map;
import java.util.UUID;

/**
 * How a protected source gets its licence: the DRM scheme, the licence server URL and the headers
 * its key requests carry. A callback, when set, replaces the default HTTP licence request.
 */
public class DrmConfiguration {
    private UUID drmSchemeUuid;
    private String drmLicenseUrl;
    private Map<String, String> keyRequestProperties;
    private SmartMediaDrmCallback mediaDrmCallback;

    public DrmConfiguration(UUID drmSchemeUuid, String drmLicenseUrl) {
        this.drmSchemeUuid = drmSchemeUuid;
        this.drmLicenseUrl = drmLicenseUrl;
    }

    public UUID getDrmSchemeUuid() {
        return this.drmSchemeUuid;
    }

    public String getDrmLicenseUrl() {
        return this.drmLicenseUrl;
    }

    /**
     * Null until setKeyRequestProperties is called; the map is stored as given.
     */
    public Map<String, String> getKeyRequestProperties() {
        return this.keyRequestProperties;
    }

    /**
     * Null unless a callback was set.
     */
    public SmartMediaDrmCallback getMediaDrmCallback() {
        return this.mediaDrmCallback;
    }

    public void setKeyRequestProperties(Map<String, String> keyRequestProperties) {
        this.keyRequestProperties = keyRequestProperties;
    }

    public void setMediaDrmCallback(SmartMediaDrmCallback mediaDrmCallback) {
        this.mediaDrmCallback = mediaDrmCallback;
    }
}
