/*
 * Binds a MainActivity's layout views and a set of string resources onto its fields when
 * constructed, and clears the view fields again on unbind. The constructor needs the activity's
 * content view to exist already, because each required lookup throws if the id is missing or the
 * view has the wrong type. Unbind may run only once per binding.
 */
package com.welnovio.tceverywhere.global.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.internal.Utils;

import com.welnovio.tceverywhere.R;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    super(target, source.getContext());

    this.target = target;

    // findRequiredViewAsType fails at once with the quoted field name in its message, so a renamed
    // layout id shows up here rather than as a later null.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.activity_root_layout, "field 'rootLayout'", ViewGroup.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentLayout'", FrameLayout.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // The extra_* keys are read once from resources and are left set by unbind, since they are
    // plain strings and hold no view.
    target.extraChannel = res.getString(R.string.extra_channel);
    target.extraPageLayout = res.getString(R.string.extra_page_layout);
    target.extraTeaserModel = res.getString(R.string.extra_teaser_model);
    target.extraShowDetailTeaserModel = res.getString(R.string.extra_show_detail_teaser_model);
    target.extraPlaintextTitle = res.getString(R.string.extra_settings_title);
    target.extraPlaintextText = res.getString(R.string.extra_settings_text);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of silently nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.background = null;
    target.drawerLayout = null;
    target.contentLayout = null;

    // The base binding clears its own fields after this subclass has cleared its fields.
    super.unbind();
  }
}
