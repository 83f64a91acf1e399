/*
 * Looks up the three progress views in a root view and assigns them to a ProgressFragment's
 * fields, then nulls them on unbind, which may run only once.
 */
package com.welnovio.tceverywhere.global.ui.view;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.welnovio.tceverywhere.R;

public class ProgressFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ProgressFragment target;

  public ProgressFragment_ViewBinding(ProgressFragment target, View source) {
    super(target, source.getContext());

    this.target = target;

    // progressLayer and stationSelectLoader only need to be Views, while progressBar is also
    // checked to be a ProgressBar.
    target.progressLayer = Utils.findRequiredView(source, R.id.progress_layer, "field 'progressLayer'");
    target.stationSelectLoader = Utils.findRequiredView(source, R.id.station_select_loader, "field 'stationSelectLoader'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ProgressFragment target = this.target;
    // Nulling target first turns a repeated unbind into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressLayer = null;
    target.stationSelectLoader = null;
    target.progressBar = null;

    super.unbind();
  }
}
