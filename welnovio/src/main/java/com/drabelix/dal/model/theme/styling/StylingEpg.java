/*
 * Carries the colours, fonts and logo border size for a program guide: hero text colours, cell
 * colours for on and off states, live tag and logo styling, and cell text settings. Callers chain
 * the Builder's setters, each returning the same builder, then call create, which hands the
 * builder to the constructor. The constructor copies all fifteen fields into the object, which has
 * getters only and so stays fixed once built. No field has a default: unset strings stay null and
 * the logo border size stays 0, so readers must handle both.
 */
package com.drabelix.dal.model.theme.styling;

public class StylingEpg {
    
    /**
     * Mutable holder for values set before create. It is not cleared afterwards, so a later create
     * on the same builder starts from the values already set.
     */
    public static class Builder {
        private String hero_headline_text_color;
        private String hero_summary_text_color;
        /**
         * The on and off pairs are kept separately, and neither falls back to the other when only
         * one is set.
         */
        private String cell_color_on, cell_color_off;
        private String cell_color_border_on, cell_color_border_off;
        private String cell_live_tag_text_color, cell_live_tag_bg_color;
        private String cell_logo_bg_color, cell_logo_border_color, cell_logo_bg_color_on;
        /**
         * This is a primitive int, so an unset size reads as 0 rather than null.
         */
        private int cell_logo_border_size;
        
        /**
         * Filled by setHeadlineTextFace and read back through getHeadlineFontFace on the built
         * object.
         */
        private String headline_font_face;
        
        private String cell_text_color, cell_text_face;
        
        /**
         * Each call builds a new StylingEpg from the builder's current values, so two calls give
         * two separate objects with equal contents.
         */
        public StylingEpg create() {
            return new StylingEpg(this);
        }

        public Builder setCellColorBorderOff(String cell_color_border_off) {
            this.cell_color_border_off = cell_color_border_off;
            return this;
        }

        public Builder setCellColorBorderOn(String cell_color_border_on) {
            this.cell_color_border_on = cell_color_border_on;
            return this;
        }

        public Builder setCellColorOff(String cell_color_off) {
            this.cell_color_off = cell_color_off;
            return this;
        }

        public Builder setCellColorOn(String cell_color_on) {
            this.cell_color_on = cell_color_on;
            return this;
        }

        public Builder setCellLiveTagBgColor(String cell_live_tag_bg_color) {
            this.cell_live_tag_bg_color = cell_live_tag_bg_color;
            return this;
        }

        public Builder setCellLiveTagTextColor(String cell_live_tag_text_color) {
            this.cell_live_tag_text_color = cell_live_tag_text_color;
            return this;
        }

        public Builder setCellLogoBgColor(String cell_logo_bg_color) {
            this.cell_logo_bg_color = cell_logo_bg_color;
            return this;
        }

        public Builder setCellLogoBgColorOn(String cell_logo_bg_color_on) {
            this.cell_logo_bg_color_on = cell_logo_bg_color_on;
            return this;
        }

        public Builder setCellLogoBorderColor(String cell_logo_border_color) {
            this.cell_logo_border_color = cell_logo_border_color;
            return this;
        }

        public Builder setCellLogoBorderSize(int cell_logo_border_size) {
            this.cell_logo_border_size = cell_logo_border_size;
            return this;
        }

        public Builder setCellTextColor(String cell_text_color) {
            this.cell_text_color = cell_text_color;
            return this;
        }

        public Builder setCellTextFace(String cell_text_face) {
            this.cell_text_face = cell_text_face;
            return this;
        }

        /**
         * Writes headline_font_face. The setter and getter names differ, so search by the field
         * name when tracing this value.
         */
        public Builder setHeadlineTextFace(String headline_font_face) {
            this.headline_font_face = headline_font_face;
            return this;
        }

        public Builder setHeroHeadlineTextColor(String hero_headline_text_color) {
            this.hero_headline_text_color = hero_headline_text_color;
            return this;
        }

        public Builder setHeroSummaryTextColor(String hero_summary_text_color) {
            this.hero_summary_text_color = hero_summary_text_color;
            return this;
        }
        
    }
    
    /**
     * These mirror the builder's fields and are written only by the constructor, since the class
     * has no setters.
     */
    private String hero_headline_text_color;
    private String hero_summary_text_color;
    private String cell_color_on, cell_color_off;
    private String cell_color_border_on, cell_color_border_off;
    private String cell_live_tag_text_color, cell_live_tag_bg_color;
    private String cell_logo_bg_color, cell_logo_border_color, cell_logo_bg_color_on;
    private int cell_logo_border_size;
    
    private String headline_font_face;
    
    private String cell_text_color, cell_text_face;
    
    /**
     * Copies field by field without checks or defaults. A null passed to a setter, or a setter
     * never called, gives a null getter result.
     */
    public StylingEpg(Builder builder) {
        this.hero_headline_text_color = builder.hero_headline_text_color;
        this.hero_summary_text_color = builder.hero_summary_text_color;
        this.cell_color_on = builder.cell_color_on;
        this.cell_color_off = builder.cell_color_off;
        this.cell_color_border_on = builder.cell_color_border_on;
        this.cell_color_border_off = builder.cell_color_border_off;
        this.cell_live_tag_text_color = builder.cell_live_tag_text_color;
        this.cell_live_tag_bg_color = builder.cell_live_tag_bg_color;
        this.cell_logo_bg_color = builder.cell_logo_bg_color;
        this.cell_logo_border_color = builder.cell_logo_border_color;
        this.cell_logo_bg_color_on = builder.cell_logo_bg_color_on;
        this.cell_logo_border_size = builder.cell_logo_border_size;
        this.headline_font_face = builder.headline_font_face;
        this.cell_text_color = builder.cell_text_color;
        this.cell_text_face = builder.cell_text_face;
    }
    
    public String getCellColorBorderOff() {
        return cell_color_border_off;
    }
    
    public String getCellColorBorderOn() {
        return cell_color_border_on;
    }
    
    public String getCellColorOff() {
        return cell_color_off;
    }
    
    public String getCellColorOn() {
        return cell_color_on;
    }
    
    public String getCellLiveTagBgColor() {
        return cell_live_tag_bg_color;
    }
    
    public String getCellLiveTagTextColor() {
        return cell_live_tag_text_color;
    }
    
    public String getCellLogoBgColor() {
        return cell_logo_bg_color;
    }
    
    public String getCellLogoBgColorOn() {
        return cell_logo_bg_color_on;
    }
    
    public String getCellLogoBorderColor() {
        return cell_logo_border_color;
    }
    
    /**
     * Returns 0 when setCellLogoBorderSize was never called.
     */
    public int getCellLogoBorderSize() {
        return cell_logo_border_size;
    }
    
    public String getCellTextColor() {
        return cell_text_color;
    }
    
    public String getCellTextFace() {
        return cell_text_face;
    }
    
    /**
     * Returns whatever setHeadlineTextFace stored, or null if it was not called.
     */
    public String getHeadlineFontFace() {
        return headline_font_face;
    }
    
    public String getHeroHeadlineTextColor() {
        return hero_headline_text_color;
    }
    
    public String getHeroSummaryTextColor() {
        return hero_summary_text_color;
    }
    
}
