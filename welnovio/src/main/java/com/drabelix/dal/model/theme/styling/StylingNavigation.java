/*
 * Bundles navigation bar styling: a Gradient background, button, text, focus text, underline and
 * toolbar colours, and regular and focused font faces. Values are set on the Builder through
 * chained setters, and create passes it to the constructor, which copies each one. Only the button
 * colour gets a fallback, "#000000", used when its setter was not called or was given null. Every
 * other string and the background stay null if unset, so readers of the getters must cope with
 * null.
 */
package com.drabelix.dal.model.theme.styling;

import com.drabelix.dal.model.theme.Gradient;

public class StylingNavigation {
	
	/**
	 * The builder keeps its values after create. Further setter calls followed by another create
	 * yield a second object that differs only in the changed values.
	 */
	public static class Builder{
		private String button_color;
		private Gradient background;
		private String text_color;
		private String text_color_focus;
		private String font_face;
		private String font_face_focus;
		private String underline_color;
		private String toolbar_background;
		
		public Builder() {
		}

		public StylingNavigation create() {
			return new StylingNavigation( this );
		}

		public Builder setBackground(Gradient background) {
			this.background = background;
			return this;
		}

		public Builder setButtonColor(String button_color) {
			this.button_color = button_color;
			return this;
		}

		public Builder setFontFace(String font_face) {
			this.font_face = font_face;
			return this;
		}

		public Builder setFontFaceFocus(String font_face_focus) {
			this.font_face_focus = font_face_focus;
			return this;
		}

		public Builder setTextColor(String text_color) {
			this.text_color = text_color;
			return this;
		}

		public Builder setTextColorFocus(String text_color_focus) {
			this.text_color_focus = text_color_focus;
			return this;
		}

		public Builder setToolbarBackground(String toolbar_background) {
			this.toolbar_background = toolbar_background;
			return this;
		}

		public Builder setUnderlineColor(String underline_color) {
			this.underline_color = underline_color;
			return this;
		}
		
	}

	private String button_color;
	private Gradient background;
	private String text_color;
	private String text_color_focus;
	private String font_face;
	private String font_face_focus;
	private String underline_color;
	private String toolbar_background;

	public StylingNavigation(Builder builder) {
		// For example, a builder with only setTextColor called gives getButtonColor "#000000" and
		// getUnderlineColor null.
		this.button_color = null != builder.button_color ? builder.button_color : "#000000";
		this.background = builder.background;
		this.font_face = builder.font_face;
		this.font_face_focus = builder.font_face_focus;
		this.text_color_focus = builder.text_color_focus;
		this.text_color = builder.text_color;
		this.underline_color = builder.underline_color;
		this.toolbar_background = builder.toolbar_background;
	}
	
	public Gradient getBackground() {
		return background;
	}

	public String getButtonColor() {
		return button_color;
	}

	public String getFontFace() {
		return font_face;
	}

	public String getFontFaceFocus() {
		return font_face_focus;
	}

	public String getTextColor() {
		return text_color;
	}

	public String getTextColorFocus() {
		return text_color_focus;
	}

	/**
	 * Returns the value from setToolbarBackground. This getter's name spells it with a capital B.
	 */
	public String getToolBarBackground() {
		return toolbar_background;
	}

	public String getUnderlineColor() {
		return underline_color;
	}

}
