/*
 * Exposes a suggestion row's icon and label, both left for the adapter to set, and binds no
 * variable. inflate creates the binding through DataBindingUtil for search_suggestion_item, and
 * attachToParent decides whether the row is added to parent at once.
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
 * Binding of layout search_suggestion_item: a suggestion's text, and the mark of a recent one,
 * which its adapter fills.
 */
public class SearchSuggestionItemBinding extends PlainBinding {

    public final ImageView suggestionIcon;
    public final TextView suggestionLabel;

    public SearchSuggestionItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        suggestionIcon = root.findViewById(R.id.suggestion_icon);
        suggestionLabel = root.findViewById(R.id.suggestion_label);
    }

    public static SearchSuggestionItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The generic return type is inferred, so whatever binding the layout maps to is cast to
        // SearchSuggestionItemBinding here.
        return DataBindingUtil.inflate(inflater, R.layout.search_suggestion_item, parent, attachToParent);
    }
}
