/*
 * Stores the Resources set by init; getString throws NullPointerException if init has not run.
 */
package com.welnovio.tceverywhere.global.utils;

import android.content.res.Resources;

/**
 * Gives code without a context the app's resources, once init has run.
 */
public class ResourceHelper {

    private Resources resources;

    public void init(Resources resources) {
        this.resources = resources;
    }

    public Resources getResources() {
        return resources;
    }

    public String getString(int id) {
        return resources.getString(id);
    }
}
