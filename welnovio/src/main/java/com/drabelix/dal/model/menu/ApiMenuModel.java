/*
 * Mutable bean for one menu node; children makes it a tree of the same type. Serializing a node
 * writes its whole subtree, so every children list must be a Serializable implementation such as
 * ArrayList, otherwise Java serialization throws NotSerializableException.
 */
package com.drabelix.dal.model.menu;

import java.io.Serializable;
import java.util.List;

/**
 * One menu entry as the dal hands it out (ApiMenuMapper fills it from a Navigation). Serializable,
 * since it travels in fragment arguments and inside FullMenuModel.
 */
public class ApiMenuModel implements Serializable {

    private String image;
    private String path;
    private String title;
    private String type;
    private String align;
    private String icon;
    private String iconActive;
    private String tag;
    /**
     * Defaults to false, so an entry is not selectable unless it is set to true.
     */
    private boolean selectable;
    /**
     * Starts null until set, so code walking the tree must treat null as well as an empty list as
     * a leaf.
     */
    private List<ApiMenuModel> children;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAlign() {
        return align;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconActive() {
        return iconActive;
    }

    public void setIconActive(String iconActive) {
        this.iconActive = iconActive;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public List<ApiMenuModel> getChildren() {
        return children;
    }

    public void setChildren(List<ApiMenuModel> children) {
        this.children = children;
    }
}
