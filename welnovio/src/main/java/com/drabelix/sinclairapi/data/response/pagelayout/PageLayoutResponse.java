/*
 * Layout for one screen: a content string, an ordered list of Page entries, a flag to hide
 * navigation, and a Theme.
 */
package com.drabelix.sinclairapi.data.response.pagelayout;

import com.drabelix.sinclairapi.data.response.theme.Theme;

import java.util.List;

public class PageLayoutResponse {
    private String content;
    private List<Page> page;
    /**
     * A primitive boolean, so it reads false until set.
     */
    private boolean hideNav;
    private Theme theme;

    public String getContent() {
        return content;
    }

    public List<Page> getPage() {
        return page;
    }

    public Theme getTheme() {
        return theme;
    }

    public boolean isHideNav() {
        return hideNav;
    }

    /**
     * Only the theme has a setter, so it can be attached or replaced after the layout is built.
     */
    public void setTheme(Theme theme) {
        this.theme = theme;
    }
}
