/*
 * One page entry in a search response: content, display and plain titles, type, and the UUID of
 * the page component it points to. There are no setters.
 */
package com.drabelix.sinclairapi.data.response.search;

public class SearchPage {
    private String content;
    private String displayTitle;
    private String pageComponentUuid;
    private String title;
    private String type;

    public String getContent() {
        return content;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    public String getPageComponentUuid() {
        return pageComponentUuid;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
