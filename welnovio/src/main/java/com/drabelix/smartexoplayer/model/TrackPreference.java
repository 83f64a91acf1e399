/*
 * Describes which track a user wants: none, the default, or a specific one picked by language,
 * name or a TrackInfo. Instances are immutable and come only from the two constants and the static
 * factories, because the constructor is private. Equality and hashing use the disabled and default
 * flags plus language and name, never the Format, so preferences built from tracks that differ
 * only in format compare equal.
 */
package com.drabelix.smartexoplayer.model;

import android.text.TextUtils;

import com.google.android.exoplayer2.Format;

public class TrackPreference {
    public static final TrackPreference DEFAULT = new TrackPreference(false, true, null, null, null);
    public static final TrackPreference DISABLED = new TrackPreference(true, false, null, null, null);

    private final String language;
    private final String name;
    private final boolean useDefault;
    private final boolean isDisabled;
    private final Format format;

    private TrackPreference(boolean isDisabled, boolean useDefault, String language, String name, Format format) {
        this.language = language;
        this.name = name;
        this.useDefault = useDefault;
        this.isDisabled = isDisabled;
        this.format = format;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Requires the runtime class to be exactly TrackPreference.
        if (other == null || !other.getClass().equals(TrackPreference.class)) {
            return false;
        }
        TrackPreference otherTrackPreference = (TrackPreference)other;
        if (this.isDisabled != otherTrackPreference.isDisabled) {
            return false;
        } else if (this.useDefault != otherTrackPreference.useDefault) {
            return false;
        } else if (!TextUtils.equals(this.language, otherTrackPreference.language)) {
            return false;
        } else if (!TextUtils.equals(this.name, otherTrackPreference.name)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Takes the first branch that matches, so equal objects always hash alike. DISABLED gives
        // -1, and any preference with useDefault set gives -2, forLanguage ones included.
        // Otherwise the hash comes from the language, or failing that the name, so forName("x")
        // gives 120.
        int hashCode = 0;
        if (isDisabled) {
            hashCode = -1;
        } else if (useDefault) {
            hashCode = -2;
        } else if (this.language != null) {
            hashCode = this.language.hashCode();
        } else if (this.name != null) {
            hashCode = this.name.hashCode();
        }
        return hashCode;
    }

    public static TrackPreference forLanguage(String language) {
        // Keeps useDefault true alongside the language, so forLanguage("en") hashes to -2 like
        // DEFAULT but is not equal to it, because the languages differ.
        return new TrackPreference(false, true, language, null, null);
    }

    /**
     * Create a new TrackPreference from the provided track name.
     *
     * @param name The track name
     * @return A new TrackPreference for the name
     */
    public static TrackPreference forName(String name) {
        return new TrackPreference(false, false, null, name, null);
    }

    /**
     * Create a new TrackPreference from the provided TrackInfo
     *
     * @param trackInfo The track info to create track preference from
     * @return A new TrackPreference for the track info
     */
    public static TrackPreference forTrackInfo(TrackInfo trackInfo) {
        // Unlike forName, this copies language, name and Format from the track; a null trackInfo
        // throws NullPointerException.
        return new TrackPreference(false, false, trackInfo.getLanguage(), trackInfo.getName(), trackInfo.getFormat());
    }

    public String getLanguage() {
        return this.language;
    }

    public String getName() {
        return this.name;
    }

    public boolean isDefault() {
        return this.useDefault;
    }

    public boolean isDisabled() {
        return this.isDisabled;
    }

    public Format getFormat() {
        return this.format;
    }
}
