/*
 * Fills the fragment's bound fields from the inflated root view and from resources. Nine views are
 * required: the toolbar, result block, suggestion list, no-result container and text, page layout
 * component, suggestions overlay, search edit and clear button. A missing view fails the whole
 * binding. Six resource values follow: the phone flag, the back-arrow drawable and four strings,
 * most of them bundle keys. unbind clears the stored fragment reference and then the nine view
 * fields, leaving the resource values on the fragment. A second unbind throws, because the cleared
 * reference marks the binding as spent.
 */
package com.welnovio.tceverywhere.search.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.global.ui.view.BaseFragment_ViewBinding;
import com.welnovio.tceverywhere.widgets.PageLayoutComponent;
import com.drabelix.androidcore.utils.ColorCursorEditText;

public class SearchResultFragment_ViewBinding extends BaseFragment_ViewBinding {
    private SearchResultFragment fragment;

    public SearchResultFragment_ViewBinding(SearchResultFragment fragment, View source) {
        // The base binding is given the fragment and the context before any field is filled.
        super(fragment, source.getContext());

        // Kept so unbind can clear the same fragment; null afterwards marks the binding as
        // cleared.
        this.fragment = fragment;
        // Butter Knife's findRequiredViewAsType throws IllegalStateException when the id is absent
        // or the view is of another type, so each of these nine views must exist in the layout.
        fragment.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        fragment.searchResultBlock = Utils.findRequiredViewAsType(source, R.id.search_result_block, "field 'searchResultBlock'", NestedScrollView.class);
        fragment.recyclerViewSuggestions = Utils.findRequiredViewAsType(source, R.id.recycler_view_suggestions, "field 'recyclerViewSuggestions'", RecyclerView.class);
        fragment.noResultView = Utils.findRequiredViewAsType(source, R.id.no_result_view, "field 'noResultView'", LinearLayout.class);
        fragment.noResultTextView = Utils.findRequiredViewAsType(source, R.id.no_result_view_text, "field 'noResultTextView'", TextView.class);
        fragment.pageLayoutComponent = Utils.findRequiredViewAsType(source, R.id.page_layout_component, "field 'pageLayoutComponent'", PageLayoutComponent.class);
        fragment.suggestionsOverlay = Utils.findRequiredViewAsType(source, R.id.suggestions_overlay, "field 'suggestionsOverlay'", ViewGroup.class);
        fragment.searchEdit = Utils.findRequiredViewAsType(source, R.id.toolbar_search_edit, "field 'searchEdit'", ColorCursorEditText.class);
        fragment.hideSuggestionsImage = Utils.findRequiredViewAsType(source, R.id.toolbar_hide_suggestions, "field 'hideSuggestionsImage'", ImageView.class);

        Context context = source.getContext();
        Resources resources = context.getResources();
        // A bool resource can differ by device configuration, which lets the layout qualifiers
        // decide the phone flag.
        fragment.smartPhone = resources.getBoolean(R.bool.smart_phone);
        // ContextCompat.getDrawable resolves the drawable against this context's theme.
        fragment.menu = ContextCompat.getDrawable(context, R.drawable.ic_back_arrow_v2);
        fragment.searchString = resources.getString(R.string.search_hint);
        fragment.extraShowDetailTeaserModel = resources.getString(R.string.extra_show_detail_teaser_model);
        // These strings act as bundle keys and must match between writer and reader; only the
        // abandon-disabled key is used by the fragment's shown code.
        fragment.saveInstanceKeyPageLayout = resources.getString(R.string.save_instance_page_layout);
        fragment.saveInstanceKeyPageRows = resources.getString(R.string.save_instance_page_rows);
        fragment.saveInstanceKeyPageScrolls = resources.getString(R.string.save_instance_page_scrolls);
        fragment.saveInstanceKeyAbandonDisabled = resources.getString(R.string.save_instance_abandon_disabled);
    }

    @Override
    public void unbind() {
        SearchResultFragment fragment = this.fragment;

        // Guards against a second unbind, which would otherwise null fields on a fragment that may
        // already be bound again.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared before the fields, so a repeated call fails fast at the check above.
        this.fragment = null;
        fragment.toolbar = null;
        fragment.searchResultBlock = null;
        fragment.recyclerViewSuggestions = null;
        fragment.noResultView = null;
        fragment.noResultTextView = null;
        fragment.pageLayoutComponent = null;
        fragment.suggestionsOverlay = null;
        fragment.searchEdit = null;
        // The resource fields set in the constructor are left on the fragment.
        fragment.hideSuggestionsImage = null;

        // The base binding is released last, after this class's own fields.
        super.unbind();
    }
}
