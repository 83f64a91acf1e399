/*
 * Binds ShowCategoryFragment fields with ButterKnife. The recycler view is required, while the
 * toolbar is optional and left null when the layout lacks it; the device flag, back-arrow drawable
 * and argument keys come from resources. unbind throws on a second call and clears only the two
 * view fields.
 */
package com.welnovio.tceverywhere.showcategory.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.global.ui.view.BaseFragment_ViewBinding;

public class ShowCategoryFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ShowCategoryFragment target;

  public ShowCategoryFragment_ViewBinding(ShowCategoryFragment target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.showDetailRecyclerView = Utils.findRequiredViewAsType(source, R.id.show_detail_row, "field 'showDetailRecyclerView'", RecyclerView.class);
    target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.smartPhone = res.getBoolean(R.bool.smart_phone);
    target.menuDrawable = ContextCompat.getDrawable(context, R.drawable.ic_back_arrow_v2);
    target.extraTeaserItemCollectionModel = res.getString(R.string.extra_teaser_item_collection_model);
    target.extraTeaserItemShow = res.getString(R.string.extra_show_detail_teaser_model);
    target.extraTeaserModel = res.getString(R.string.extra_teaser_model);
  }

  @Override
  public void unbind() {
    ShowCategoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showDetailRecyclerView = null;
    target.toolbar = null;

    super.unbind();
  }
}
