/*
 * Builds an EventKey named menu_item_selected with the title under item_name. The cast is valid
 * because EventKey's copy keeps its type.
 */
package com.welnovio.tceverywhere.analytics;

/**
 * The event of choosing a menu item.
 */
public final class MenuEvents {

    private MenuEvents() {
    }

    public static EventKey forTitle(String title) {
        EventKey event = new EventKey("menu_item_selected");
        return (EventKey) event.with("item_name", title);
    }
}
