/*
 * Keeps text styling for season entries in two states, on and off, each with a font face, a text
 * colour and a background colour. Values go onto the Builder through chained setters, and create
 * passes it to the constructor. The constructor copies all six without defaults, so any unset
 * value is null. The on and off values are independent, and nothing fills one from the other.
 */
package com.drabelix.dal.model.theme.styling;

public class StylingSeason {
	
	public static class Builder{
		private String text_face_on;
		private String text_color_on;
		private String text_face_off;
		private String text_color_off;
		private String text_bg_color_on;
		private String text_bg_color_off;
		
		public Builder(){
		}

		public StylingSeason create() {
			return new StylingSeason( this );
		}

		/**
		 * Stores text_bg_color_off, which the built object returns from getTextBgColorOff. The
		 * setter's name leaves out the Text prefix.
		 */
		public Builder setBgColorOff(String text_bg_color_off) {
			this.text_bg_color_off = text_bg_color_off;
			return this;
		}

		public Builder setBgColorOn(String text_bg_color_on) {
			this.text_bg_color_on = text_bg_color_on;
			return this;
		}

		public Builder setTextColorOff(String text_color_off) {
			this.text_color_off = text_color_off;
			return this;
		}

		public Builder setTextColorOn(String text_color_on) {
			this.text_color_on = text_color_on;
			return this;
		}

		public Builder setTextFaceOff(String text_face_off) {
			this.text_face_off = text_face_off;
			return this;
		}

		public Builder setTextFaceOn(String text_face_on) {
			this.text_face_on = text_face_on;
			return this;
		}
		
	}

	private String text_face_on;
	private String text_color_on;
	private String text_face_off;
	private String text_color_off;
	private String text_bg_color_on;
	private String text_bg_color_off;

	/**
	 * Copies each field as given, so create on a builder with no setters called yields an object
	 * whose getters all return null.
	 */
	public StylingSeason( Builder builder ) {
		this.text_face_on = builder.text_face_on;
		this.text_color_on = builder.text_color_on;
		this.text_face_off = builder.text_face_off;
		this.text_color_off = builder.text_color_off;
		this.text_bg_color_on = builder.text_bg_color_on;
		this.text_bg_color_off = builder.text_bg_color_off;
	}
	
	public String getTextBgColorOff() {
		return text_bg_color_off;
	}

	public String getTextBgColorOn() {
		return text_bg_color_on;
	}

	public String getTextColorOff() {
		return text_color_off;
	}

	public String getTextColorOn() {
		return text_color_on;
	}

	public String getTextFaceOff() {
		return text_face_off;
	}

	public String getTextFaceOn() {
		return text_face_on;
	}
	
}
