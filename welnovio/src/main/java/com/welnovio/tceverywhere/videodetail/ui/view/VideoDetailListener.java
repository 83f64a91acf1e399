/*
 * Lets the detail panel's owner hear that the panel was closed.
 */
package com.welnovio.tceverywhere.videodetail.ui.view;

/**
 * Hears the video detail panel; each does nothing unless overridden.
 */
public interface VideoDetailListener {

    default void onDetailClosed() {
    }
}
