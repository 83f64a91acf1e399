/*
 * Fills SplashActivity's two string fields from resources; the View-based constructor only passes
 * that view's context to the other constructor.
 */
package com.welnovio.tceverywhere.splash.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.global.ui.view.BaseActivity_ViewBinding;

public class SplashActivity_ViewBinding extends BaseActivity_ViewBinding {
  @Deprecated
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this(target, source.getContext());
  }

  public SplashActivity_ViewBinding(SplashActivity target, Context context) {
    super(target, context);

    // Only resource strings are bound here, so this class holds no view references.
    Resources res = context.getResources();

    target.appName = res.getString(R.string.app_name);
    target.deepLinkingPath = res.getString(R.string.deeplinking_marketing_page);
  }
}
