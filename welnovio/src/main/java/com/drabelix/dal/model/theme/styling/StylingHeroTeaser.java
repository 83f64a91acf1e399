/*
 * Holds styling for a hero teaser: headline and body text colours, their shadow colours and blur
 * amounts, all as ints, plus a background Gradient. The Builder gathers values through chained
 * setters, and create passes it to the constructor, which copies each one across unchanged. The
 * built object exposes getters only. Because the colour fields are primitive, any setter not
 * called leaves 0 in place, and nothing tells a deliberate 0 from an unset one. The Gradient stays
 * null when not set.
 */
package com.drabelix.dal.model.theme.styling;

import com.drabelix.dal.model.theme.Gradient;

public class StylingHeroTeaser {
	
    public static class Builder{
    	/**
    	 * Ints default to 0, so each colour, shadow and blur value is 0 until its setter is
    	 * called.
    	 */
    	private int headline_color;
    	private int text_color;
    	private int headline_color_shadow;
    	private int headline_color_shadow_blur;
    	private int text_color_shadow;
    	private int text_color_shadow_blur;
    	private Gradient gradient;
    	
    	public Builder() {
    	}

    	public StylingHeroTeaser create() {
			return new StylingHeroTeaser( this );
		}

    	public Builder setGradient(Gradient gradient) {
			this.gradient = gradient;
			return this;
		}

    	public Builder setHeadlineColor(int headline_color) {
			this.headline_color = headline_color;
			return this;
		}

    	public Builder setHeadlineColorShadow(int headline_color_shadow) {
			this.headline_color_shadow = headline_color_shadow;
			return this;
		}

    	public Builder setHeadlineColorShadowBlur(int headline_color_shadow_blur) {
			this.headline_color_shadow_blur = headline_color_shadow_blur;
			return this;
		}

    	public Builder setTextColor(int text_color) {
			this.text_color = text_color;
			return this;
		}

    	public Builder setTextColorShadow(int text_color_shadow) {
			this.text_color_shadow = text_color_shadow;
			return this;
		}

    	public Builder setTextColorShadowBlur(int text_color_shadow_blur) {
			this.text_color_shadow_blur = text_color_shadow_blur;
			return this;
		}
    	
    }

	private Gradient gradient;
	private int headline_color;
	private int text_color;
	private int headline_color_shadow;
	private int headline_color_shadow_blur;
	private int text_color_shadow;
	private int text_color_shadow_blur;
	
	public StylingHeroTeaser( Builder builder ) {
		this.headline_color = builder.headline_color;
		this.text_color = builder.text_color;
		this.headline_color_shadow = builder.headline_color_shadow;
		this.headline_color_shadow_blur = builder.headline_color_shadow_blur;
		this.text_color_shadow = builder.text_color_shadow;
		this.text_color_shadow_blur = builder.text_color_shadow_blur;
		// The Gradient reference is stored as is, so the builder and the teaser point at the same
		// instance.
		this.gradient = builder.gradient;
	}
	
    public Gradient getGradient() {
        return gradient;
    }

    public int getHeadlineColor() {
		return headline_color;
	}

	public int getHeadlineColorShadow() {
		return headline_color_shadow;
	}

	public int getHeadlineColorShadowBlur() {
		return headline_color_shadow_blur;
	}

	public int getTextColor() {
		return text_color;
	}

	public int getTextColorShadow() {
		return text_color_shadow;
	}

	public int getTextColorShadowBlur() {
		return text_color_shadow_blur;
	}
	
}
