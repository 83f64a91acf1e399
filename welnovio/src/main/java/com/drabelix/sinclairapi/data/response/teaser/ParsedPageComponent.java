/*
 * One page component: an id and the ParsedComponent list read from the JSON key component. Both
 * fields have setters, so instances can also be built or changed in code.
 */
package com.drabelix.sinclairapi.data.response.teaser;

import com.google.gson.annotations.SerializedName;

import com.drabelix.sinclairapi.data.response.common.ParsedComponent;

import java.util.List;

public class ParsedPageComponent {
    /**
     * The singular JSON key component maps to a list.
     */
    @SerializedName("component")
    private List<ParsedComponent> parsedComponent;
    @SerializedName("id")
    private String id;

    public String getId() {
        return id;
    }

    public List<ParsedComponent> getParsedComponent() {
        return parsedComponent;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setParsedComponent(List<ParsedComponent> parsedComponent) {
        this.parsedComponent = parsedComponent;
    }
}
