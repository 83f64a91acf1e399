/*
 * Enum of search result types, each tied to a code string, with valueFor looking a code up in a
 * static map built from values().
 */
package com.drabelix.dal.model.search;

import java.util.HashMap;
import java.util.Map;

public enum SearchType {
    Episode("EPISODE_TEASER_LIST"),
    Show("SHOW_TEASER_LIST"),

    ;

    private final String type;
    SearchType(String type) {
        this.type = type;
    }


    private static final Map<String, SearchType> map = new HashMap<>();

    static {
        for (SearchType type : SearchType.values()) {
            map.put(type.type, type);
        }
    }


    /**
     * Returns null for any code other than the two listed, matched case-sensitively.
     */
    public static SearchType valueFor(String type) {
        return map.get(type);
    }

    public boolean equals(String type) {
        return this.type.equals(type);
    }

    public String getType() {
        return this.type;
    }
}
