/*
 * Mutable holder for one search page section: content, a component id, a title and its SearchType.
 * Fields start null and are set one at a time.
 */
package com.drabelix.dal.model.search;

public class ApiSearchPage {
    private String content;
    private String pageComponentUuid;
    private String title;
    /**
     * Null until setType is called; SearchType has only Episode and Show.
     */
    private SearchType type;

    public ApiSearchPage() {
    }

    public String getContent() {
        return content;
    }

    public String getPageComponentUuid() {
        return pageComponentUuid;
    }

    public String getTitle() {
        return title;
    }

    public SearchType getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPageComponentUuid(String pageComponentUuid) {
        this.pageComponentUuid = pageComponentUuid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(SearchType type) {
        this.type = type;
    }
}
