/*
 * Holds twenty styling values (int colours, String font-face names and an int focus border size),
 * grouped by name prefix into headline, stream, VOD and focus settings. Values are gathered on the
 * nested Builder through chained setters. When create() is called they are copied into a new
 * StylingTeaser, which exposes them only through getters. No method of the class changes a field
 * after construction.
 */
package com.drabelix.dal.model.theme.styling;

@SuppressWarnings("Unused")
public class StylingTeaser {
    /**
     * Each field is written once, in the constructor, from the Builder field of the same name; an
     * int never set on the Builder arrives as 0 and a String as null.
     */
    private int focus_border_color;
    private int focus_border_size;
    private int headline_color;
    private String headline_font_face;
    private int stream_bg_color;
    private int stream_focus_text_color;
    private String stream_font_face;
    private int stream_live_tag_color;
    private String stream_live_tag_font_face;
    private int stream_logo_bg_color;
    private String stream_logo_font_face;
    private int stream_logo_text_color;
    private int stream_tag_color;
    private int stream_text_box_color;
    private int stream_text_color;
    private int vod_focus_text_color;
    private int vod_tag_color;
    private int vod_text_color;
    private int vod_bg_color;
    private String vod_font_face;

    /**
     * Copies every Builder field by value or reference into this instance, so later setter calls
     * on the same Builder do not alter it; one Builder can therefore yield several independent
     * objects through repeated create() calls.
     */
    public StylingTeaser(Builder builder) {
        this.headline_color = builder.headline_color;
        this.headline_font_face = builder.headline_font_face;
        this.stream_text_color = builder.stream_text_color;
        this.stream_focus_text_color = builder.stream_focus_text_color;
        this.stream_tag_color = builder.stream_tag_color;
        this.stream_live_tag_color = builder.stream_live_tag_color;
        this.stream_live_tag_font_face = builder.stream_live_tag_font_face;
        this.stream_logo_bg_color = builder.stream_logo_bg_color;
        this.stream_logo_text_color = builder.stream_logo_text_color;
        this.stream_logo_font_face = builder.stream_logo_font_face;
        this.stream_text_box_color = builder.stream_text_box_color;
        this.stream_bg_color = builder.stream_bg_color;
        this.stream_font_face = builder.stream_font_face;
        this.vod_focus_text_color = builder.vod_focus_text_color;
        this.vod_tag_color = builder.vod_tag_color;
        this.vod_text_color = builder.vod_text_color;
        this.vod_bg_color = builder.vod_bg_color;
        this.vod_font_face = builder.vod_font_face;
        this.focus_border_color = builder.focus_border_color;
        this.focus_border_size = builder.focus_border_size;
    }

    public int getFocusBorderColor() {
        return this.focus_border_color;
    }

    /**
     * Returns the size exactly as stored, with no unit conversion or range check, and 0 when the
     * Builder never set it.
     */
    public int getFocusBorderSize() {
        return this.focus_border_size;
    }

    public int getHeadlineColor() {
        return this.headline_color;
    }

    /**
     * May return null when setHeadlineFontFace was never called or was given null; the same holds
     * for every font-face getter.
     */
    public String getHeadlineFontFace() {
        return this.headline_font_face;
    }

    public int getStreamBgColor() {
        return this.stream_bg_color;
    }

    public int getStreamFocusTextColor() {
        return this.stream_focus_text_color;
    }

    public String getStreamFontFace() {
        return this.stream_font_face;
    }

    public int getStreamLiveTagColor() {
        return this.stream_live_tag_color;
    }

    public String getStreamLiveTagFontFace() {
        return this.stream_live_tag_font_face;
    }

    public int getStreamLogoBgColor() {
        return this.stream_logo_bg_color;
    }

    public String getStreamLogoFontFace() {
        return this.stream_logo_font_face;
    }

    public int getStreamLogoTextColor() {
        return this.stream_logo_text_color;
    }

    public int getStreamTagColor() {
        return this.stream_tag_color;
    }

    public int getStreamTextBoxColor() {
        return this.stream_text_box_color;
    }

    public int getStreamTextColor() {
        return this.stream_text_color;
    }

    public int getVodBgColor() {
        return this.vod_bg_color;
    }

    /**
     * Filled from the Builder's setFocusTextColor, which has no Vod prefix in its name.
     */
    public int getVodFocusTextColor() {
        return this.vod_focus_text_color;
    }

    public String getVodFontFace() {
        return this.vod_font_face;
    }

    /**
     * Filled from the Builder's setTagColor.
     */
    public int getVodTagColor() {
        return this.vod_tag_color;
    }

    public int getVodTextColor() {
        return this.vod_text_color;
    }

    /**
     * Mutable collector for the same twenty values; every setter returns this so calls chain, e.g.
     * new Builder().setHeadlineColor(c).setVodFontFace(f).create(), and any value left unset keeps
     * Java's default of 0 or null.
     */
    public static class Builder {
        private int headline_color;
        private String headline_font_face;
        private int stream_bg_color;
        private int stream_focus_text_color;
        private String stream_font_face;
        private int stream_live_tag_color;
        private String stream_live_tag_font_face;
        private int stream_logo_bg_color;
        private String stream_logo_font_face;
        private int stream_logo_text_color;
        private int stream_tag_color;
        private int stream_text_box_color;
        private int stream_text_color;
        private int vod_focus_text_color;
        private int vod_tag_color;
        private int vod_text_color;
        private int vod_bg_color;
        private String vod_font_face;
        private int focus_border_color;
        private int focus_border_size;

        /**
         * Builds a new StylingTeaser from the current values on each call and leaves the Builder
         * usable, so changing one setter and calling create() again gives a second object that
         * differs only in that value.
         */
        public StylingTeaser create() {
            return new StylingTeaser(this);
        }

        /**
         * Each Builder field has exactly one setter, so every value of the built object can be set
         * without touching the constructor.
         */
        public Builder setFocusBorderColor(int focus_border_color) {
            this.focus_border_color = focus_border_color;
            return this;
        }

        /**
         * No validation: zero or negative sizes are stored as given.
         */
        public Builder setFocusBorderSize(int focus_border_size) {
            this.focus_border_size = focus_border_size;
            return this;
        }

        /**
         * Writes vod_focus_text_color even though its name carries no Vod prefix; the stream focus
         * colour has its own setter, setStreamFocusTextColor.
         */
        public Builder setFocusTextColor(int focus_text_color) {
            this.vod_focus_text_color = focus_text_color;
            return this;
        }

        public Builder setHeadlineColor(int headline_color) {
            this.headline_color = headline_color;
            return this;
        }

        public Builder setHeadlineFontFace(String headline_font_face) {
            this.headline_font_face = headline_font_face;
            return this;
        }

        public Builder setStreamBgColor(int stream_bg_color) {
            this.stream_bg_color = stream_bg_color;
            return this;
        }

        public Builder setStreamFocusTextColor(int stream_focus_text_color) {
            this.stream_focus_text_color = stream_focus_text_color;
            return this;
        }

        public Builder setStreamFontFace(String stream_font_face) {
            this.stream_font_face = stream_font_face;
            return this;
        }

        public Builder setStreamLiveTagColor(int stream_live_tag_color) {
            this.stream_live_tag_color = stream_live_tag_color;
            return this;
        }

        public Builder setStreamLiveTagFontFace(String stream_live_tag_font_face) {
            this.stream_live_tag_font_face = stream_live_tag_font_face;
            return this;
        }

        public Builder setStreamLogoBgColor(int stream_logo_bg_color) {
            this.stream_logo_bg_color = stream_logo_bg_color;
            return this;
        }

        public Builder setStreamLogoFontFace(String stream_logo_font_face) {
            this.stream_logo_font_face = stream_logo_font_face;
            return this;
        }

        public Builder setStreamLogoTextColor(int stream_logo_text_color) {
            this.stream_logo_text_color = stream_logo_text_color;
            return this;
        }

        public Builder setStreamTagColor(int stream_tag_color) {
            this.stream_tag_color = stream_tag_color;
            return this;
        }

        public Builder setStreamTextBoxColor(int stream_text_box_color) {
            this.stream_text_box_color = stream_text_box_color;
            return this;
        }

        public Builder setStreamTextColor(int stream_text_color) {
            this.stream_text_color = stream_text_color;
            return this;
        }

        /**
         * Writes vod_tag_color; stream_tag_color is set separately by setStreamTagColor.
         */
        public Builder setTagColor(int tag_color) {
            this.vod_tag_color = tag_color;
            return this;
        }

        public Builder setVodBgColor(int vod_bg_color) {
            this.vod_bg_color = vod_bg_color;
            return this;
        }

        public Builder setVodFontFace(String vod_font_face) {
            this.vod_font_face = vod_font_face;
            return this;
        }

        public Builder setVodTextColor(int vod_text_color) {
            this.vod_text_color = vod_text_color;
            return this;
        }
    }
}
