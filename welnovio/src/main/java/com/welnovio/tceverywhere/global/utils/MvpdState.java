/*
 * A plain mutable holder; both fields stay null until code sets them.
 */
package com.welnovio.tceverywhere.global.utils;

/**
 * What the app knows of the TV provider the user signed in with.
 */
public class MvpdState {
    public String logoUrl;
    public String providerId;
}
