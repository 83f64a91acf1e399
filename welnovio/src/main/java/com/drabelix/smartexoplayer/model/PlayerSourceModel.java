/*
 * Describes one media source to play: its Uri, an optional extension override, an optional ad URL,
 * and a list of side-loaded subtitle entries that withSubtitles builds up one call at a time.
 */
package com.drabelix.smartexoplayer.model;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class PlayerSourceModel {
    private String adUrl;
    private String extensionOverride;
    private List<SubtitlesModel> subtitles;
    private Uri uri;

    /**
     * Leaves uri and extensionOverride null but starts an empty, modifiable subtitle list so
     * withSubtitles can append to it.
     */
    public PlayerSourceModel() {
        this.subtitles = new ArrayList<>();
    }

    /**
     * Builds a SubtitlesModel from the four values and appends it, returning this so calls chain;
     * calling it twice with the same values adds two entries.
     */
    public PlayerSourceModel withSubtitles(String language, String name, String mimeType, Uri uri) {
        SubtitlesModel model = new SubtitlesModel();
        model.setLanguage(language);
        model.setName(name);
        model.setMimeType(mimeType);
        model.setUri(uri);

        this.subtitles.add(model);
        return this;
    }

    public PlayerSourceModel(Uri uri, String extensionOverride) {
        this.uri = uri;
        this.extensionOverride = extensionOverride;
        this.subtitles = new ArrayList<>();
    }

    public String getAdUrl() {
        return this.adUrl;
    }

    public String getExtensionOverride() {
        return this.extensionOverride;
    }

    public List<SubtitlesModel> getSubtitles() {
        return this.subtitles;
    }

    public Uri getUri() {
        return this.uri;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public void setExtensionOverride(String extensionOverride) {
        this.extensionOverride = extensionOverride;
    }

    /**
     * Replaces the list outright; after setting null, a later withSubtitles throws
     * NullPointerException.
     */
    public void setSubtitles(List<SubtitlesModel> subtitles) {
        this.subtitles = subtitles;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
