/*
 * Holds the look of a button as an immutable value: a Gradient for the on state, plus colour
 * strings for the off state and the border, and a border size. Values are gathered on the mutable
 * Builder, and create passes the builder to the constructor, which copies them once. Unset off
 * colours become "#000000", and an unset border size stays 0.
 */
package com.drabelix.dal.model.theme.styling;

import com.drabelix.dal.model.theme.Gradient;

public class StylingButton {

	public static class Builder {
		private Gradient color_on;
		private String color_off;
		private int border_size;
		private String border_color_off;

		public Builder() {
		}

		public StylingButton create() {
			return new StylingButton(this);
		}

        public Builder setBorderColorOff(String border_color_off) {
            this.border_color_off = border_color_off;
            return this;
        }

        public Builder setBorderSize(int border_size) {
            this.border_size = border_size;
            return this;
        }

        public Builder setColorOff(String color_off) {
            this.color_off = color_off;
            return this;
        }

        public void setColorOn(Gradient color_on) {
            this.color_on = color_on;
        }

	}

	private Gradient color_on;
	private String color_off;
	private int border_size;
    private String border_color_off;

    public StylingButton(Builder builder) {
		this.color_on = builder.color_on;
		// Only a null falls back to "#000000"; an empty string is kept as given.
		this.color_off = null != builder.color_off ? builder.color_off : "#000000";
		this.border_size = builder.border_size;
		this.border_color_off = null != builder.border_color_off ? builder.border_color_off : "#000000";
	}
	
	public String getBorderColorOff() {
		return border_color_off;
	}

	public int getBorderSize() {
		return border_size;
	}

	public String getColorOff() {
		return color_off;
	}

	public Gradient getColorOn() {
		return color_on;
	}

}
