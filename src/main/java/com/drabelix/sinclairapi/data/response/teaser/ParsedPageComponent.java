package com.drabelix.sinclairapi.data.response.teaser;

import c8.c_2;

import com.drabelix.sinclairapi.data.response.common.ParsedComponent;

import java.util.List;

/**
 * A page component that holds a list of parsed components mapped from the "component" key.
 */
public class ParsedPageComponent {
    @c_2("component")
    private List<ParsedComponent> parsedComponent;
    @c_2("id")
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
