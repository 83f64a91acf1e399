package com.drabelix.sinclairapi.data.response.common;

import c8.JsonKey;

/**
 * Wraps one child under a "component" key, which lets a component nest others to any depth.
 */
public class ParsedChildComponent {

    @JsonKey("component")
    private ParsedComponent parsedComponent;

    public ParsedComponent getParsedComponent() {
        return parsedComponent;
    }
}
