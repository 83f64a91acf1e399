/*
 * Mutable holder for one external subtitle track, filled through its setters; every field starts
 * null and stays null until it is set.
 */
package com.drabelix.smartexoplayer.model;

import android.net.Uri;

/**
 * A side-loaded subtitle file: where it is, its language, its display name and its MIME type.
 */
public class SubtitlesModel {
    /**
     * Language, name and MIME type are plain strings, stored without checks.
     */
    private String language;
    private String name;
    private String mimeType;
    private Uri uri;

    public String getLanguage() {
        return this.language;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public String getName() {
        return this.name;
    }

    public Uri getUri() {
        return this.uri;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
