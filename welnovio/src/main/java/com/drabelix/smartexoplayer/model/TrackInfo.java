/*
 * Labels one media track with a type string such as the TYPE_ constants, a language, a display
 * name and its ExoPlayer Format, and gives value equality over the three labels.
 */
package com.drabelix.smartexoplayer.model;

import com.google.android.exoplayer2.Format;

public class TrackInfo {
    public final static String TYPE_AUDIO = "audio";
    public final static String TYPE_CAPTIONS = "captions";
    public final static String TYPE_SUBTITLES = "subtitles";
    public final static String TYPE_VIDEO = "video";
    public final static String TYPE_UNKNOWN = "unknown";

    private String type;
    private String language;
    private String name;
    private Format format;

    public TrackInfo(String type, String language, String name, Format format) {
        this.type = type;
        this.language = language;
        this.name = name;
        this.format = format;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // The exact-class check means a subclass instance never equals a plain TrackInfo.
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }

        TrackInfo other = (TrackInfo)o;
        // Format is left out, so two tracks with the same type, language and name are equal even
        // if their formats differ.
        return equals(this.type, other.type) && equals(this.language, other.language) && equals(this.name, other.name);
    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals with multiplier 31, counting nulls as 0; for
        // example, type "a" with null language and name gives 97*31*31 = 93217.
        int result = type != null ? type.hashCode() : 0;
        result *= 31;
        result += (language != null ? language.hashCode() : 0);
        result *= 31;
        result += (name != null ? name.hashCode() : 0);
        return result;
    }

    private boolean equals(String s, String t) {
        return (s == null) ? (t == null) : s.equals(t);
    }

    public Format getFormat() {
        return this.format;
    }

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public String getType() { return type; }
}
