/*
 * One node of a navigation tree, with display fields such as title, icons, path and colour scheme.
 * A children list of the same type lets entries nest to any depth. There are no setters, so
 * nothing outside the class changes a node.
 */
package com.drabelix.sinclairapi.data.response.menu;

import java.util.List;

public class Navigation {
    private String align;
    /**
     * Recursive: each child is another Navigation with its own children.
     */
    private List<Navigation> children;
    private boolean focusable;
    private List<String> colorScheme;
    private String icon;
    private String icon_active;
    private String image;
    private String path;
    private String tag;
    private String title;
    private String type;
    private String uuid;

    public String getAlign() {
        return align;
    }

    public List<Navigation> getChildren() {
        return children;
    }

    public List<String> getColorScheme() {
        return colorScheme;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Keeps the underscored field name in the getter.
     */
    public String getIcon_active() {
        return icon_active;
    }

    public String getImage() {
        return image;
    }

    public String getPath() {
        return path;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Named isSelectable but returns the focusable field.
     */
    public boolean isSelectable() {
        return focusable;
    }
}
