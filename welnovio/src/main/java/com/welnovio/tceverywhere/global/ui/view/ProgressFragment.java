/*
 * Shows and hides a full-screen progress layer in a fragment, and times how long it stays up
 * through an injected manager. onAttach injects dependencies. onCreateView inflates the layer,
 * binds the annotated views with ButterKnife and tints the spinner from the activity's navigation
 * styling. onDestroyView releases those bindings. showProgress and hideProgress start and cancel
 * the timer, and hideProgress also fades out the station-select loader when it is visible.
 */
package com.welnovio.tceverywhere.global.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welnovio.tceverywhere.R;
import com.drabelix.dal.INewRelicManager;

import org.jetbrains.annotations.NotNull;

public class ProgressFragment extends BaseFragment {

    private Unbinder unbinder;

    protected View rootView;

    @BindView(R.id.progress_layer)
    View progressLayer;

    @BindView(R.id.progress)
    ProgressBar progressBar;

    @BindView(R.id.station_select_loader)
    View stationSelectLoader;

    INewRelicManager newRelicManager;

    /**
     * The fade runs for 500 ms from fully opaque to transparent and accelerates, so the loader
     * lingers briefly and then drops away.
     */
    private Animation createFadeOutAnimation() {
        Animation fadeOut = new AlphaAnimation(1.f, 0.f);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(500);
        return fadeOut;
    }

    public void hideProgress() {
        // The timer is cancelled before the view check, so it stops even after the view is gone
        // and the bound fields may be null.
        newRelicManager.cancelProgressTimer();

        if(getView() == null) return;

        progressLayer.setVisibility(View.GONE);
        final int visibility = stationSelectLoader.getVisibility();
        // Only a visible loader is faded. It is set to GONE in onAnimationEnd because an
        // AlphaAnimation changes only the drawn alpha, not the view's real visibility.
        if (visibility == View.VISIBLE) {
            Animation fadeOut = createFadeOutAnimation();
            stationSelectLoader.startAnimation(fadeOut);
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
              @Override
              public void onAnimationStart(Animation animation) {}

              @Override
              public void onAnimationRepeat(Animation animation) {}

              @Override
              public void onAnimationEnd(Animation animation) {
                stationSelectLoader.setVisibility(View.GONE);
              }
            });
        }
    }

    public void showProgress() {
        newRelicManager.startProgressTimer();
        progressLayer.setVisibility(View.VISIBLE);
    }

    @Override
    protected String getFragmentTag() {
        return null;
    }

    @Override
    public void onAttach(@NotNull Context context) {
        // Injection runs before super.onAttach so that newRelicManager is set before showProgress
        // or hideProgress can be reached.
        getAppComponent().inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState
    ) {
        rootView = inflater.inflate(R.layout.fragment_progress_layer, container, false);
        androidx.databinding.DataBindingUtil.bind(rootView);
        unbinder = ButterKnife.bind(this, rootView);

        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, and the
        // cast requires the host activity to be a BaseActivity.
        int navButtonColor = (
            Color.parseColor(((BaseActivity) getActivity()).getAppStylingModel().getNavigation().getButtonColor())
        );

        // SRC_IN keeps the spinner's shape and replaces its pixels' color with the navigation
        // button color.
        progressBar.getIndeterminateDrawable().setColorFilter(
            navButtonColor, PorterDuff.Mode.SRC_IN
        );

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a destroy that comes without a prior bind in onCreateView.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected boolean shouldRetainInstance() {
        return false;
    }
}
