/*
 * Binds PageFragment's six views by id with type checks and fills its resource fields, a bool, a
 * drawable and six strings, from the source view's context. unbind nulls only the view fields and
 * leaves the resource values in place. A second unbind throws IllegalStateException because target
 * is cleared the first time.
 */
package com.welnovio.tceverywhere.page.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.global.ui.view.BaseFragment_ViewBinding;
import com.welnovio.tceverywhere.widgets.PageLayoutComponent;

public class PageFragment_ViewBinding extends BaseFragment_ViewBinding {
  private PageFragment target;

  public PageFragment_ViewBinding(PageFragment target, View source) {
    // The superclass receives the source view's context before any field of the target is
    // assigned.
    super(target, source.getContext());
    this.target = target;

    // Each lookup throws with the field name in its message if the id is missing from the inflated
    // layout or holds another view type.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.headerHolder = Utils.findRequiredViewAsType(source, R.id.header_holder, "field 'headerHolder'", RelativeLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.pageLayoutComponent = Utils.findRequiredViewAsType(source, R.id.page_layout_component, "field 'pageLayoutComponent'", PageLayoutComponent.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // Resources are resolved once, at bind time, from the same context the views came from.
    target.smartPhone = res.getBoolean(R.bool.smart_phone);
    // ContextCompat loads the drawable consistently across API levels and applies the context's
    // theme.
    target.menuDrawable = ContextCompat.getDrawable(context, R.drawable.menu);
    target.extraChannel = res.getString(R.string.extra_channel);
    target.extraTeaserModel = res.getString(R.string.extra_teaser_model);
    target.extraPageLayout = res.getString(R.string.extra_page_layout);
    target.saveInstanceKeyPageLayout = res.getString(R.string.save_instance_page_layout);
    target.saveInstanceKeyPageRows = res.getString(R.string.save_instance_page_rows);
    target.saveInstanceKeyPageScrolls = res.getString(R.string.save_instance_page_scrolls);
  }

  @Override
  public void unbind() {
    PageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields, so a repeated unbind trips the check above.
    this.target = null;

    target.coordinatorLayout = null;
    target.toolbar = null;
    target.headerHolder = null;
    target.toolbarTitle = null;
    target.appBarLayout = null;
    target.pageLayoutComponent = null;

    super.unbind();
  }
}
