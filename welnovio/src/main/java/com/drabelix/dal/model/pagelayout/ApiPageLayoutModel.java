/*
 * Serializable description of one page layout: a content string, a list of page entries, theme and
 * styling objects, and a flag for hiding navigation. Every field starts null or false and is set
 * through setters.
 */
package com.drabelix.dal.model.pagelayout;

import com.drabelix.dal.model.theme.StylingModel;

import java.io.Serializable;
import java.util.List;

public class ApiPageLayoutModel implements Serializable {

    private String content;
    /**
     * Holds ApiPageModel entries; the setter stores the given list itself, so later edits to that
     * list are seen here.
     */
    private List<ApiPageModel> page;
    private PageLayoutThemeModel pageLayoutThemeModel;
    private StylingModel stylingModel;
    /**
     * False until setHideNav is called.
     */
    private boolean hideNav;

    public ApiPageLayoutModel() {
    }

    public String getContent() {
        return content;
    }

    public List<ApiPageModel> getPage() {
        return page;
    }

    public PageLayoutThemeModel getPageLayoutThemeModel() {
        return pageLayoutThemeModel;
    }

    public StylingModel getStylingModel() {
        return stylingModel;
    }

    public boolean isHideNav() {
        return hideNav;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHideNav(boolean hideNav) {
        this.hideNav = hideNav;
    }

    public void setPage(List<ApiPageModel> page) {
        this.page = page;
    }

    public void setPageLayoutThemeModel(PageLayoutThemeModel pageLayoutThemeModel) {
        this.pageLayoutThemeModel = pageLayoutThemeModel;
    }

    public void setStylingModel(StylingModel stylingModel) {
        this.stylingModel = stylingModel;
    }
}
