/*
 * Carries colours for a settings screen: headline, sub headline, link, body text, focused text,
 * separator and background. The Builder collects them through chained setters, each returning the
 * builder, and create passes it to the constructor. The constructor copies all seven without
 * defaults or checks. Unset colours stay null, and the built object offers getters only, so its
 * values are fixed once created.
 */
package com.drabelix.dal.model.theme.styling;

public class StylingSettings {
	
	public static class Builder{
		private String headline_color;
		private String sub_headline_color;
		private String link_color;
		private String text_color;
		/**
		 * Set through setFocusTextColor and read through getFocusTextColor. The field name uses
		 * font where the method names say text.
		 */
		private String focus_font_color;
		private String separator_color;
		/**
		 * Set through setBgColor and returned by getBackgroundColor.
		 */
		private String background_color;
		
		public Builder(){
		}

		public StylingSettings create() {
			return new StylingSettings( this );
		}

		public Builder setBgColor(String background_color) {
			this.background_color = background_color;
			return this;
		}

		public Builder setFocusTextColor(String focus_font_color) {
			this.focus_font_color = focus_font_color;
			return this;
		}

		public Builder setHeadlineColor(String headline_color) {
			this.headline_color = headline_color;
			return this;
		}

		public Builder setLinkColor(String link_color) {
			this.link_color = link_color;
			return this;
		}

		public Builder setSeparatorColor(String separator_color) {
			this.separator_color = separator_color;
			return this;
		}

		public Builder setSubHeadlineColor(String sub_headline_color) {
			this.sub_headline_color = sub_headline_color;
			return this;
		}

		public Builder setTextColor(String text_color) {
			this.text_color = text_color;
			return this;
		}
		
	}

	private String headline_color;
	private String sub_headline_color;
	private String link_color;
	private String text_color;
	private String focus_font_color;
	private String separator_color;
	private String background_color;

	/**
	 * A builder reused after create still holds its earlier values, so a second create copies them
	 * too unless setters overwrite them.
	 */
	public StylingSettings( Builder builder ) {
		this.headline_color = builder.headline_color;
		this.sub_headline_color = builder.sub_headline_color;
		this.link_color = builder.link_color;
		this.text_color = builder.text_color;
		this.focus_font_color = builder.focus_font_color;
		this.separator_color = builder.separator_color;
		this.background_color = builder.background_color;
	}
	
	
	public String getBackgroundColor() {
		return background_color;
	}

	public String getFocusTextColor() {
		return focus_font_color;
	}

	public String getHeadlineColor() {
		return headline_color;
	}

	public String getLinkColor() {
		return link_color;
	}

	public String getSeparatorColor() {
		return separator_color;
	}

	public String getSubHeadlineColor() {
		return sub_headline_color;
	}

	public String getTextColor() {
		return text_color;
	}

}
