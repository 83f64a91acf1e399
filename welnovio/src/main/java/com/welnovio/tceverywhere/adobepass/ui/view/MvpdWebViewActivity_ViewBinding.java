/*
 * Binds MvpdWebViewActivity's toolbar and its boolean and string resource fields from the source
 * view, and clears the toolbar reference on unbind. The toolbar lookup throws if the id is missing
 * or the view is not a Toolbar.
 */
package com.welnovio.tceverywhere.adobepass.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.global.ui.view.BaseActivity_ViewBinding;

public class MvpdWebViewActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MvpdWebViewActivity target;

  public MvpdWebViewActivity_ViewBinding(MvpdWebViewActivity target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);


    Context context = source.getContext();
    Resources res = context.getResources();
    target.smartPhone = res.getBoolean(R.bool.smart_phone);

    target.extraMediaTitle = res.getString(R.string.extra_media_title);
    target.extraMediaId = res.getString(R.string.extra_media_item_id);
  }

  /**
   * target is nulled on the first call, so a second unbind throws; only the toolbar is cleared,
   * because the other bound fields hold resource values, not views.
   */
  @Override
  public void unbind() {
    MvpdWebViewActivity target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.toolbar = null;

    super.unbind();
  }
}
