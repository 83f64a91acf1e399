/*
 * Fills ShowDetailFragment's bound fields. The constructor looks up six required views in the
 * source view, then reads the device flag, the menu drawable and five string keys from that view's
 * context resources. unbind nulls only the view references, leaving the resource values in place,
 * and the base binding finishes the release. A second unbind throws IllegalStateException because
 * target is already null.
 */
package com.welnovio.tceverywhere.showdetail.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.global.ui.view.BaseFragment_ViewBinding;

public class ShowDetailFragment_ViewBinding extends BaseFragment_ViewBinding {

    private ShowDetailFragment target;

    public ShowDetailFragment_ViewBinding(ShowDetailFragment target, View source) {
        super(target, source.getContext());
        this.target = target;

        // Each lookup fails the constructor if the inflated layout lacks that id or holds a view
        // of another type, so the layout must contain all six views.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
        target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
        target.seasonTabLayout = Utils.findRequiredViewAsType(source, R.id.season_tabs, "field 'seasonTabLayout'", TabLayout.class);

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);

        Context context = source.getContext();
        Resources res = context.getResources();

        // Resource values are read once, when the binding is created, from the source view's
        // context.
        target.smartPhone = res.getBoolean(R.bool.smart_phone);
        target.menuDrawable = ContextCompat.getDrawable(context, R.drawable.menu);

        target.extraTeaserModel = res.getString(R.string.extra_teaser_model);
        target.extraPageLayout = res.getString(R.string.extra_page_layout);

        // The saved-state bundle keys come from string resources, so onSaveState and onCreateView
        // must read them from these same fields.
        target.saveInstanceKeyShowDetail = res.getString(R.string.save_instance_show_detail);
        target.saveInstanceKeyShowSeasonSelect = res.getString(R.string.save_instance_show_season_select);
        target.saveInstanceKeyPageScrolls = res.getString(R.string.save_instance_page_scrolls);
    }

    @Override
    public void unbind() {
        ShowDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // target is cleared first, so any later unbind fails at once instead of touching the
        // fragment again.
        this.target = null;

        target.toolbar = null;
        target.toolbarTitle = null;
        target.appBarLayout = null;
        target.collapsingToolbar = null;
        target.seasonTabLayout = null;

        // The views are released so the fragment keeps no references to the destroyed layout.
        target.recyclerView = null;

        super.unbind();
    }
}
