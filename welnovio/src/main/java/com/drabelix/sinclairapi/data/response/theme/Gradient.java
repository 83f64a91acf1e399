/*
 * A gradient fill holding both a URL string and a list of LinearGradient parts.
 */
package com.drabelix.sinclairapi.data.response.theme;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Gradient {
    /**
     * The JSON key contains a hyphen, so this mapping is needed to fill the underscored field.
     */
    @SerializedName("gradient-url")
    private String gradient_url;
    private List<LinearGradient> linear_gradient;

    public String getGradient_url() {
        return gradient_url;
    }

    public List<LinearGradient> getLinear_gradient() {
        return linear_gradient;
    }
}
