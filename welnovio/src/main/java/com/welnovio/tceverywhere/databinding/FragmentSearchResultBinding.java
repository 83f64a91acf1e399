/*
 * Drives the search spinner from a SearchPresenter: setViewModel or setVariable stores and
 * observes the presenter and invalidates the binding, and bindViews applies its progress
 * visibility.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;

import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.search.ui.presenter.SearchPresenter;

/**
 * Binding of layout fragment_search_result: the spinner shows while results load.
 */
public class FragmentSearchResultBinding extends PlainBinding {

    public final ProgressBar searchProgress;
    private SearchPresenter viewModel;

    public FragmentSearchResultBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        searchProgress = root.findViewById(R.id.search_progress);
    }

    public void setViewModel(SearchPresenter viewModel) {
        this.viewModel = viewModel;
        observe(viewModel);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == VIEW_MODEL) {
            setViewModel((SearchPresenter) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        // Without a presenter the spinner keeps its layout visibility.
        if (viewModel != null) {
            // The presenter supplies the visibility value itself, so it must be one of
            // View.VISIBLE, INVISIBLE or GONE; any other int is passed straight to setVisibility.
            searchProgress.setVisibility(viewModel.getProgressVisibility());
        }
    }
}
