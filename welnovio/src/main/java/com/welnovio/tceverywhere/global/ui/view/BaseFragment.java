/*
 * Gives every fragment a fixed view setup. onCreate applies the retain policy, and onCreateView
 * inflates the layout either plainly or through data binding, depending on whether getViewModel
 * returns a model. It then binds ButterKnife to the root and calls readArguments. onDestroyView
 * releases both bindings so a recreated view starts fresh. The other helpers reach the
 * application, its components and the hosting MainActivity, and do nothing when the host is not a
 * MainActivity or the teaser is null.
 */
package com.welnovio.tceverywhere.global.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welnovio.tceverywhere.global.BaseApplication;
import com.welnovio.tceverywhere.di.ActivityComponent;
import com.welnovio.tceverywhere.di.ActivityComponentProvider;
import com.welnovio.tceverywhere.di.AppComponent;
import com.drabelix.androidcore.utils.BasisObservable;
import com.drabelix.dal.model.menu.ApiMenuModel;
import com.drabelix.dal.model.menu.FullMenuModel;
import com.drabelix.dal.model.show.ApiGroupListModel;
import com.drabelix.dal.model.show.ShowDetailModel;
import com.drabelix.dal.model.teaser.ApiTeaserModel;
import com.drabelix.dal.model.theme.ThemeModel;

/**
 * Base of the app's fragments: reads its arguments when created, inflates its layout (data-bound
 * to its view model when it has one, as BaseActivity does), binds the ButterKnife fields, and
 * gives the subclasses the components, the theme and the opening of teasers.
 */
public abstract class BaseFragment extends Fragment {

    /** The binding variable id the view model is bound to. */
    private static final int VIEW_MODEL_VARIABLE = 171;

    String saveInstanceKeyInserted;

    protected View rootView;
    /**
     * Non-null only while a view exists and a view model was supplied; refreshView and getBinding
     * rely on that.
     */
    private ViewDataBinding binding;
    private Unbinder unbinder;

    protected abstract String getFragmentTag();

    /** The screen's layout; a screen that inflates its view itself gives 0. */
    protected abstract int getLayoutId();

    /** Reads the screen's arguments; called in onCreateView, after the ButterKnife binding. */
    protected abstract void readArguments(Bundle savedInstanceState);


    /**
     * Returning null, the default, selects plain inflation with no data binding.
     */
    protected BasisObservable getViewModel() {
        return null;
    }

    /** Whether the fragment is kept across a configuration change of its activity. */
    protected boolean shouldRetainInstance() {
        return false;
    }

    /** Binds the view model to the views again. */
    protected void refreshView() {
        // Without a binding (no view model, or after onDestroyView) refreshing does nothing;
        // invalidateAll marks every expression dirty and executePendingBindings applies them now
        // instead of on the next frame.
        if (binding != null) {
            binding.invalidateAll();
            binding.executePendingBindings();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per creation, so a subclass's shouldRetainInstance cannot depend on state set
        // later.
        setRetainInstance(shouldRetainInstance());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BasisObservable viewModel = getViewModel();
        if (viewModel == null) {
            // A layout id of 0 cannot be inflated, so a screen that returns 0 has to override
            // onCreateView itself.
            rootView = inflater.inflate(getLayoutId(), container, false);
        } else {
            binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
            binding.setVariable(VIEW_MODEL_VARIABLE, viewModel);
            // The lifecycle owner lets LiveData-based expressions in the layout update while this
            // fragment is active.
            binding.setLifecycleOwner(this);
            rootView = binding.getRoot();
        }
        unbinder = ButterKnife.bind(this, rootView);
        // The arguments are read once the bound resources (their keys among them) are set.
        readArguments(savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Both releases are null-guarded and their fields cleared, so a second onDestroyView does
        // nothing.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        if (binding != null) {
            binding.unbind();
            binding = null;
        }
        super.onDestroyView();
    }

    public View getRootView() {
        return rootView;
    }

    protected ViewDataBinding getBinding() {
        return binding;
    }

    protected BaseApplication getApp() {
        // The cast requires the application class to extend BaseApplication, or a
        // ClassCastException is thrown.
        return (BaseApplication) requireContext().getApplicationContext();
    }

    protected AppComponent getAppComponent() {
        return getApp().getAppComponent();
    }

    protected ActivityComponent getActivityComponent() {
        // requireActivity throws when the fragment is detached, and the cast requires the host to
        // implement ActivityComponentProvider.
        return ((ActivityComponentProvider) requireActivity()).getActivityComponent();
    }

    protected BaseActivity getBaseActivity() {
        // Unlike the component getters, this returns null when detached instead of throwing.
        return (BaseActivity) getActivity();
    }

    protected ThemeModel getAppTheme() {
        return getAppComponent().themeRepository().getTheme();
    }

    protected boolean hasArguments() {
        return getArguments() != null;
    }

    /** The drawer's menu items, as the splash loaded them. */
    protected List<ApiMenuModel> getMenuItems() {
        FullMenuModel menu = getApp().getFullMenu();
        // Null when the app has no menu loaded, so callers must check before iterating.
        return menu == null ? null : menu.getDrawerMenuItems();
    }

    /** Opens a teaser (a page, a show, a video or a channel) in the main screen. */
    protected void openTeaser(ApiTeaserModel teaser) {
        // The instanceof check also covers a detached fragment, because getActivity is then null.
        if (teaser != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).openTeaser(teaser);
        }
    }

    /** Plays a video or live teaser. */
    protected void playTeaser(ApiTeaserModel teaser) {
        if (teaser != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).playTeaser(teaser);
        }
    }

    /** Opens a group of a show's teasers on a screen of its own. */
    protected void openGroup(ShowDetailModel show, ApiGroupListModel group) {
        if (group != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).openGroup(show, group);
        }
    }

    /** A click on an item that stands for a teaser opens it. */
    protected void handleClick(ApiTeaserModel teaser) {
        // Subclasses may override this; the default relies on openTeaser's null and host checks.
        openTeaser(teaser);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
