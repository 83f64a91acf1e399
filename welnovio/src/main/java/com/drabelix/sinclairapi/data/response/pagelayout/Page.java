/*
 * One entry of a page layout: title and promo texts, content, background and image references, a
 * list of logos, and a UUID linking it to a page component. An optional button reuses
 * ParsedComponent.ParsedItem. There are no setters.
 */
package com.drabelix.sinclairapi.data.response.pagelayout;

import com.drabelix.sinclairapi.data.response.common.ParsedComponent;

import java.util.List;

public class Page {
    private String background;
    /**
     * Uses the same item type as parsed content, so a button carries every field an item has.
     */
    private ParsedComponent.ParsedItem button;
    private String content;
    private String displayTitle;
    private String imageURL;
    /**
     * A list, so one page may hold several logo strings.
     */
    private List<String> logo;
    /**
     * SearchPage has a field of the same name.
     */
    private String pageComponentUuid;
    private String promoText;
    /**
     * Held as a String, not a boolean.
     */
    private String selected;
    private String stationText;
    private String subTitle;
    private String title;
    private String type;

    public String getBackground() {
        return background;
    }

    public ParsedComponent.ParsedItem getButton() {
        return button;
    }

    public String getContent() {
        return content;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    public String getImageURL() {
        return imageURL;
    }

    public List<String> getLogo() {
        return logo;
    }

    public String getPageComponentUuid() {
        return pageComponentUuid;
    }

    public String getPromoText() {
        return promoText;
    }

    public String getSelected() {
        return selected;
    }

    public String getStationText() {
        return stationText;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
