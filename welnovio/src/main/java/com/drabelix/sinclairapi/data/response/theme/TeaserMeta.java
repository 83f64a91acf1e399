/*
 * Teaser styling split into a stream set and a vod set, plus a shared focus border and headline.
 * Stream teasers have more parts than vod ones: a live tag, a logo and a text box, each with its
 * own colours or fonts.
 */
package com.drabelix.sinclairapi.data.response.theme;

public class TeaserMeta {
    private Color focus_border_color;
    /**
     * The only int field; it reads 0 when unset.
     */
    private int focus_border_size;
    private Color headline_color;
    /**
     * Font faces are name strings; colours are Color objects.
     */
    private String headline_font_face;
    private Color stream_bg_color;
    private Color stream_focus_text_color;
    private String stream_font_face;
    /**
     * The live tag has a colour and its own font face.
     */
    private Color stream_live_tag_color;
    private String stream_live_tag_font_face;
    /**
     * The logo gets a background colour, a font face and a text colour.
     */
    private Color stream_logo_bg_color;
    private String stream_logo_font_face;
    private Color stream_logo_text_color;
    private Color stream_tag_color;
    private Color stream_text_box_color;
    private Color stream_text_color;
    /**
     * The vod set repeats the stream set's background, focus text, font, tag and text fields, but
     * has no live tag, logo or text box.
     */
    private Color vod_bg_color;
    private Color vod_focus_text_color;
    private String vod_font_face;
    private Color vod_tag_color;
    private Color vod_text_color;

    public Color getFocus_border_color() {
        return focus_border_color;
    }

    public int getFocus_border_size() {
        return focus_border_size;
    }

    public Color getHeadline_color() {
        return headline_color;
    }

    public String getHeadline_font_face() {
        return headline_font_face;
    }

    public Color getStream_bg_color() {
        return stream_bg_color;
    }

    public Color getStream_focus_text_color() {
        return stream_focus_text_color;
    }

    public String getStream_font_face() {
        return stream_font_face;
    }

    public Color getStream_live_tag_color() {
        return stream_live_tag_color;
    }

    public String getStream_live_tag_font_face() {
        return stream_live_tag_font_face;
    }

    public Color getStream_logo_bg_color() {
        return stream_logo_bg_color;
    }

    public String getStream_logo_font_face() {
        return stream_logo_font_face;
    }

    public Color getStream_logo_text_color() {
        return stream_logo_text_color;
    }

    public Color getStream_tag_color() {
        return stream_tag_color;
    }

    public Color getStream_text_box_color() {
        return stream_text_box_color;
    }

    public Color getStream_text_color() {
        return stream_text_color;
    }

    public Color getVod_bg_color() {
        return vod_bg_color;
    }

    public Color getVod_focus_text_color() {
        return vod_focus_text_color;
    }

    public String getVod_font_face() {
        return vod_font_face;
    }

    public Color getVod_tag_color() {
        return vod_tag_color;
    }

    public Color getVod_text_color() {
        return vod_text_color;
    }

}
