/*
 * MainActivity implements this by toggling its progress fragment.
 */
package com.welnovio.tceverywhere.global.ui.view;

/**
 * An activity that shows a loading overlay over its content while a screen loads.
 */
public interface LoaderHost {

    void showLoader();

    void hideLoader();
}
