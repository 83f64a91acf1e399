/*
 * Inflates empty_content and finds its close button once, without the data binding runtime,
 * leaving the caller to wire the button.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.welnovio.tceverywhere.R;

/**
 * View binding of layout empty_content: the page under a promo video, with its close button.
 */
public class EmptyContentBinding {

    public final View root;
    /**
     * Final and set once, so it keeps the button found at construction.
     */
    public final Button closeButton;

    /**
     * Private, so instances come only from inflate.
     */
    private EmptyContentBinding(View root) {
        this.root = root;
        this.closeButton = root.findViewById(R.id.close_button);
    }

    public static EmptyContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new EmptyContentBinding(inflater.inflate(R.layout.empty_content, parent, attachToParent));
    }
}
