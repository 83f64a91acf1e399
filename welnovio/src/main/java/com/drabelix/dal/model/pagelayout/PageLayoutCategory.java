/*
 * Maps page layout code strings to enum constants through a static table filled once from
 * values().
 */
package com.drabelix.dal.model.pagelayout;

import java.util.HashMap;
import java.util.Map;

public enum PageLayoutCategory {
    Episode("OTTEpisode"),
    Page("OTTPage"),
    Epg("OTTEpg"),
    Show("OTTShow"),
    Season("OTTSeason"),
    Search("OTTSearch"),
    Text("OTTText"),
    Feed("OTTFeed"),
    Settings("OTTSettings"),
    Button("OTTButton"),
    Subscribe("OTTSubscribe"),
    MvpdLogo("OTTLink"),
    MenuLogo("MenuLogo"),
    ;

    private final String category;

    PageLayoutCategory(String category) {
        this.category = category;
    }


    private static final Map<String, PageLayoutCategory> map = new HashMap<>();

    static {
        for (PageLayoutCategory categ : PageLayoutCategory.values()) {
            map.put(categ.category, categ);
        }
    }


    /**
     * Returns null for a code not in the table, including one that differs only in letter case.
     */
    public static PageLayoutCategory valueFor(String category) {
        return map.get(category);
    }

    /**
     * Overloads rather than overrides equals(Object), so it is chosen only when the argument's
     * static type is String; null gives false.
     */
    public boolean equals(String categoryType) {
        return this.category.equals(categoryType);
    }

    public String getType() {
        return this.category;
    }
}
