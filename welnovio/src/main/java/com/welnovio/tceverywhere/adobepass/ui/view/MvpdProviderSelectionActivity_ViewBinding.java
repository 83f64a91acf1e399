/*
 * Connects MvpdProviderSelectionActivity's annotated fields to views under the given root and to
 * resource values, and clears the view fields on unbind. The constructor runs the base binding
 * first, then looks up each view by id. A missing view, or one of another type, makes the lookup
 * throw. The boolean and string values are read from the source view's context.
 */
package com.welnovio.tceverywhere.adobepass.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.global.ui.view.BaseActivity_ViewBinding;

public class MvpdProviderSelectionActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MvpdProviderSelectionActivity target;

  public MvpdProviderSelectionActivity_ViewBinding(MvpdProviderSelectionActivity target, View source) {
    super(target, source.getContext());

    this.target = target;

    // The description string names the field in the exception thrown when this id is missing from
    // the layout.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);

    target.recyclerFavoriteView = Utils.findRequiredViewAsType(source, R.id.recycler_view_favorite,
        "field 'recyclerFavoriteView'",
        RecyclerView.class);

    target.recyclerView =
        Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);

    // Bound as a plain View with no type check, because the activity only sets its background.
    target.background = Utils.findRequiredView(source, R.id.mvpd_provider_selection_background, "field " +
        "'background'");

    target.logo = Utils.findRequiredViewAsType(source, R.id.mvpd_provider_selection_logo, "field 'logo'",
        ImageView.class);

    target.mvpdProviderText1 = Utils.findRequiredViewAsType(source, R.id.mvpd_provider_text_1,
        "field 'mvpdProviderText1'", TextView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.smartPhone = res.getBoolean(R.bool.smart_phone);

    target.extraMediaId = res.getString(R.string.extra_media_item_id);

  }


  /**
   * Nulling target on the first call makes a second unbind throw. The resource fields smartPhone
   * and extraMediaId keep their values, since they hold no views.
   */
  @Override
  public void unbind() {
    MvpdProviderSelectionActivity target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.toolbar = null;

    target.recyclerFavoriteView = null;
    target.recyclerView = null;

    target.background = null;
    target.logo = null;
    target.mvpdProviderText1 = null;

    super.unbind();
  }
}
