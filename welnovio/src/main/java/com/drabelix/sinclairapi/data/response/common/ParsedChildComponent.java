/*
 * Wraps one ParsedComponent under the key component, so childcomponent lists can nest components
 * recursively.
 */
package com.drabelix.sinclairapi.data.response.common;

import com.google.gson.annotations.SerializedName;

public class ParsedChildComponent {

    @SerializedName("component")
    private ParsedComponent parsedComponent;

    public ParsedComponent getParsedComponent() {
        return parsedComponent;
    }
}
