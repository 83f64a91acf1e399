/*
 * Inflates the dialog layout by hand, without the data binding runtime, and keeps its root and the
 * title, message and button views for the caller to fill.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.welnovio.tceverywhere.R;

/**
 * View binding of layout dialog: the app's alert with a title, a message and one button.
 */
public final class DialogBinding implements ViewBinding {

    private final View rootView;
    public final TextView dialogTitle;
    public final TextView dialogMessage;
    public final Button dialogButton;

    private DialogBinding(View rootView) {
        this.rootView = rootView;
        this.dialogTitle = rootView.findViewById(R.id.dialog_title);
        this.dialogMessage = rootView.findViewById(R.id.dialog_message);
        this.dialogButton = rootView.findViewById(R.id.dialog_button);
    }

    public static DialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false still lets the parent supply layout params, and returns the
        // dialog's own root rather than the parent, which the lookups below need.
        View root = inflater.inflate(R.layout.dialog, parent, false);
        // With a null parent the root stays unattached.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new DialogBinding(root);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
