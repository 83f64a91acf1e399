/*
 * Adapts ViewDataBinding to bindings written by hand, around one dirty flag. Setters and observed
 * changes set the flag and request a rebind. executeBindings clears it and calls bindViews, and
 * hasPendingBindings reports it, so a pending bind runs only after something has changed. One
 * observable slot is reserved, and observe fills it.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the layout bindings, written here in place of those that the data-binding compiler makes
 * (the Android build runs it; this one does not). A binding finds the views of its layout, and
 * bindViews applies its variables to them; an observable variable is observed, so each change of
 * it binds again on the next frame.
 */
public abstract class PlainBinding extends ViewDataBinding {

    /** The binding variable id of a layout's view model (BR.viewModel). */
    protected static final int VIEW_MODEL = 171;

    private boolean dirty;

    protected PlainBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves a single observed-field slot, index 0, which is the one observe registers
        // in.
        super(bindingComponent, root, 1);
        // The layout's tag only names the layout for the mapper; the root then carries the binding.
        root.setTag(null);
        setRootTag(root);
        // Marks the new binding dirty at once, so its first frame calls bindViews even before any
        // variable is set.
        invalidateAll();
    }

    /** Applies the variables to the views. */
    protected void bindViews() {
    }

    /** Observes the binding's observable variable; null stops observing. */
    protected void observe(Observable variable) {
        updateRegistration(0, variable);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before bindViews runs, so a change that arrives during binding sets the flag
            // again and is not lost.
            dirty = false;
        }
        bindViews();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirty = true;
        }
        // Returning true tells the base class the change matters, and it then requests a rebind.
        return true;
    }
}
