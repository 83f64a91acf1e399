/*
 * Holds one player setting, a scrubber bar colour string, which is set through the Builder and
 * copied by the constructor, and stays null when setScrubberBarColor is not called.
 */
package com.drabelix.dal.model.theme.styling;

public class StylingPlayer {
	
	public static class Builder{
		private String scrubber_bar_color;
		
		public Builder() {
		}

		public StylingPlayer create() {
			return new StylingPlayer( this );
		}

		public Builder setScrubberBarColor(String scrubber_bar_color) {
			this.scrubber_bar_color = scrubber_bar_color;
			return this;
		}
		
	}

	private String scrubber_bar_color;
	
	public StylingPlayer(Builder builder) {
		this.scrubber_bar_color = builder.scrubber_bar_color;
	}
	
	public String getScrubberBarColor() {
		return scrubber_bar_color;
	}
}
