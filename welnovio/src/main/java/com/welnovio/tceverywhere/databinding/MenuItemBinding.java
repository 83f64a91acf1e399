/*
 * Binds one drawer row from three plain values, not an observed model: the title text, the text
 * colour and the selected state. Each setter stores its value and invalidates, and bindViews
 * writes all three together, so the order of the setter calls makes no difference. menuItemIcon is
 * exposed for the caller and is never set here.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.welnovio.tceverywhere.R;

/**
 * Binding of layout menu_item: a drawer row's icon and title, in its colour, marked when selected.
 */
public class MenuItemBinding extends PlainBinding {

    public final ImageView menuItemIcon;
    public final TextView menuItemTitle;
    private String menuTitle;
    private boolean selected;
    /**
     * Stays 0 until setTextColor runs, and 0 as an ARGB colour is fully transparent.
     */
    private int textColor;

    public MenuItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        menuItemIcon = root.findViewById(R.id.menu_item_icon);
        menuItemTitle = root.findViewById(R.id.menu_item_title);
    }

    public static MenuItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.menu_item, parent, attachToParent);
    }

    public void setMenuTitle(String menuTitle) {
        this.menuTitle = menuTitle;
        invalidateAll();
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        invalidateAll();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidateAll();
    }

    @Override
    protected void bindViews() {
        menuItemTitle.setText(menuTitle);
        menuItemTitle.setTextColor(textColor);
        // The selected state is set on the root, and Android passes it down to the row's children.
        getRoot().setSelected(selected);
    }
}
