/*
 * Binds activity_main, whose only bound view is the root FrameLayout; with no variables or
 * observed fields, every binding hook reports nothing to do and executeBindings is empty.
 */
package us.rensatia.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The binding of activity_main as the binding compiler makes it for a layout without variables:
 * the root FrameLayout, found by its "layout/activity_main_0" tag, and nothing to bind.
 */
public class ActivityMainBindingImpl extends ViewDataBinding {
  @NonNull
  private final FrameLayout mboundView0;

  public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings collects one tagged view into a one-element array, index 0 being the root, which
    // the private constructor then reads.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
  }

  private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.mboundView0 = (FrameLayout) bindings[0];
    // Clears the root's layout tag once the view has been found, so the view no longer carries
    // that marker.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
