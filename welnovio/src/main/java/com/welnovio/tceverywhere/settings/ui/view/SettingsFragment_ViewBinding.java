/*
 * Binds SettingsFragment fields with ButterKnife. The toolbar and the text-pages container are
 * looked up in the source view, and the device flag, menu drawable and argument keys are read from
 * resources; unbind clears the view references again.
 */
package com.welnovio.tceverywhere.settings.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.internal.Utils;

import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.global.ui.view.BaseFragment_ViewBinding;

public class SettingsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private SettingsFragment target;

  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    super(target, source.getContext());

    this.target = target;

    // These required lookups fail at bind time when a view is absent from the layout or is of
    // another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textPagesLayout = Utils.findRequiredViewAsType(source, R.id.settings_text_pages, "field 'textPagesLayout'", ViewGroup.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.smartPhone = res.getBoolean(R.bool.smart_phone);
    target.menuDrawable = ContextCompat.getDrawable(context, R.drawable.menu);
    target.extraChannel = res.getString(R.string.extra_channel);
    target.extraCleengLoginAllowSubscribe = res.getString(R.string.extra_cleeng_login_allow_subscribe);
    target.extraCleengPwSentFromLogin = res.getString(R.string.extra_cleeng_pw_sent_from_login);
    target.extraPreviousPage = res.getString(R.string.extra_previous_page);
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // A second unbind call throws, because target is nulled on the first. Only the two view fields
    // are cleared; values read from resources stay.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.textPagesLayout = null;

    super.unbind();
  }
}
