/*
 * An EPG row that acts as a group header: it has a name and an order key, and is shown only when
 * named.
 */
package com.drabelix.androidcore.epg.model;

public class EpgChannelGroup extends EpgChannel {

    public int orderId;

    public EpgChannelGroup(String name, int orderId) {
        this.name = name;
        this.orderId = orderId;
    }

    public boolean isChannelGroup() {
        return true;
    }

    public boolean shallBeVisible() {
        return null != name;
    }

}
