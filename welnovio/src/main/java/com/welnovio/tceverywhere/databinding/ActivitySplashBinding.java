/*
 * Shows or hides the splash spinner from the presenter's loading flag. Setting the presenter,
 * directly or through setVariable, stores it, observes it and invalidates the binding, and
 * bindViews then reads isLoading into the spinner's visibility.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;

import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.splash.ui.presenter.SplashPresenter;

/**
 * Binding of layout activity_splash: the spinner shows while the start loads.
 */
public class ActivitySplashBinding extends PlainBinding {

    public final ProgressBar splashProgress;
    private SplashPresenter viewModel;

    public ActivitySplashBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        splashProgress = root.findViewById(R.id.splash_progress);
    }

    public void setViewModel(SplashPresenter viewModel) {
        this.viewModel = viewModel;
        observe(viewModel);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == VIEW_MODEL) {
            setViewModel((SplashPresenter) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        if (viewModel != null) {
            // INVISIBLE rather than GONE keeps the spinner's space in the layout, so the screen
            // does not shift when loading ends.
            splashProgress.setVisibility(viewModel.isLoading() ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
