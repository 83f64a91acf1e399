/*
 * Binds MenuFragment's recycler view and close button by view id, checking each view's type, and
 * clears both again on unbind. A second unbind throws IllegalStateException because the target is
 * nulled the first time.
 */
package com.welnovio.tceverywhere.menu.ui.view;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.global.ui.view.BaseFragment_ViewBinding;

public class MenuFragment_ViewBinding extends BaseFragment_ViewBinding {
  private MenuFragment target;

  public MenuFragment_ViewBinding(MenuFragment target, View source) {
    super(target, source.getContext());
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is absent or the
    // view has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.closeBtnView = Utils.findRequiredViewAsType(source, R.id.drawer_close, "field 'closeBtnView'", ImageView.class);
  }

  @Override
  public void unbind() {
    MenuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.closeBtnView = null;

    super.unbind();
  }
}
