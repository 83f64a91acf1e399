/*
 * Binds GuideFragment's views: the constructor looks up the required EpgView and reads the
 * smart_phone resource, and unbind clears the view and the stored target.
 */
package com.welnovio.tceverywhere.guide.ui.view;

import android.view.View;

import butterknife.internal.Utils;

import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.global.ui.view.BaseFragment_ViewBinding;
import com.drabelix.androidcore.epg.EpgView;

public class GuideFragment_ViewBinding extends BaseFragment_ViewBinding {
  private GuideFragment target;

  public GuideFragment_ViewBinding(GuideFragment target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.epgView = Utils.findRequiredViewAsType(source, R.id.epg_view, "field 'epgView'", EpgView.class);
    target.smartPhone = source.getContext().getResources().getBoolean(R.bool.smart_phone);
  }

  @Override
  public void unbind() {
    GuideFragment target = this.target;
    // Clearing the target makes a second unbind throw instead of touching a released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.epgView = null;

    super.unbind();
  }
}
