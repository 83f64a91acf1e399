/*
 * Shows an up-next panel for a teaser and hands playback to a TeaserActionHandler when the viewer
 * picks a teaser or the current playback ends. onAttach injects the fragment and registers it as
 * the presenter's view. onCreateView then either starts a fresh load from the teaser given through
 * setTeaser or restores the loader the presenter already holds. Closing goes through the optional
 * UpNextDismissListener, which is called before a teaser is played. The image block takes portrait
 * or landscape dimensions on creation and on each configuration change.
 */
package com.welnovio.tceverywhere.bingewatch.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindString;

import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.global.ui.view.BaseFragment;
import com.welnovio.tceverywhere.video.ui.view.TeaserActionHandler;
import com.drabelix.androidcore.utils.BasisObservable;
import com.drabelix.dal.model.teaser.ApiTeaserModel;
import com.drabelix.dal.model.theme.StylingModel;

import java.util.concurrent.TimeUnit;

import com.welnovio.tceverywhere.bingewatch.ui.view.UpNextEventListener;
import com.welnovio.tceverywhere.bingewatch.ui.presenter.UpNextLoader;
import com.welnovio.tceverywhere.widgets.teaseritem.PlayerCallbacks;
import com.welnovio.tceverywhere.bingewatch.ui.presenter.UpNextPresenter;
import com.welnovio.tceverywhere.global.utils.DeepLinkRouter;

public class UpNextFragment extends BaseFragment implements UpNextEventListener, PlayerCallbacks {

    /**
     * Callback to the host that the panel should close; it is invoked only from dismissUpNext.
     */
    public interface UpNextDismissListener {
        void onDismissed();
    }

    @BindString(R.string.extra_api_show_item)
    String extraApiShowItem;

    /**
     * onAttach calls setView on upNextPresenter right after the inject call, so the presenter must
     * be in place by then.
     */
    UpNextPresenter upNextPresenter;
    DeepLinkRouter userTierManager;
    StylingModel stylingModel;

    private UpNextDismissListener dismissListener;
    private ApiTeaserModel teaser;
    private TeaserActionHandler teaserActionHandler;

    /**
     * Converts milliseconds to whole seconds and truncates, so 65900 ms becomes "65", then passes
     * the value as a string. The call does nothing while no presenter is set.
     */
    public void reportPlaybackPosition(long mediaTime) {
        if (upNextPresenter != null) {
            upNextPresenter.setPlaybackSeconds(String.valueOf(TimeUnit.MILLISECONDS.toSeconds(mediaTime)));
        }
    }

    @Override
    public void onPlaybackEnded() {
        // Closes the panel first, then plays the up-next teaser if one was set.
        // teaserActionHandler must be set by then whenever teaser is non-null.
        dismissUpNext();
        if (teaser != null) {
            teaserActionHandler.playTeaser(teaser);
        }
    }

    public void dismissUpNext() {
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }

    @Override
    public void onAttach(Context context) {
        // Injection comes before super.onAttach, and setView comes after it, because the presenter
        // field can be used only once injected.
        getActivityComponent().inject(this);
        super.onAttach(context);
        upNextPresenter.setView(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateImageBlockSize();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // A set teaser builds a new loader from the context, the styling model and the router's
        // access level. Without a teaser, an existing loader in the presenter is restored instead.
        // If there is neither, the view is returned without a load or a resize.
        if (teaser != null) {
            UpNextLoader upNextLoader = new UpNextLoader(teaser, this, getContext(), stylingModel, userTierManager.getAccessLevel());
            upNextPresenter.load(upNextLoader, getContext());
            updateImageBlockSize();
        } else if (upNextPresenter.getLoader() != null) {
            upNextPresenter.restore();
            updateImageBlockSize();
        }

        return rootView;
    }

    @Override
    public void onTeaserClick(View view, ApiTeaserModel teaserModel) {
        // Uses the same order as the end of playback: dismiss, then play the clicked teaser.
        dismissUpNext();
        teaserActionHandler.playTeaser(teaserModel);
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
    }

    @Override
    protected String getFragmentTag() {
        return this.getClass().getCanonicalName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_up_next;
    }

    @Override
    protected boolean shouldRetainInstance() {
        return false;
    }

    public void setDismissListener(UpNextDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setTeaserActionHandler(TeaserActionHandler listener) {
        this.teaserActionHandler = listener;
    }

    @Override
    protected BasisObservable getViewModel() {
        return upNextPresenter;
    }

    /**
     * Resizes the up-next image block for the current orientation.
     */
    private void updateImageBlockSize() {
        // Expects the layout to contain up_next_image_block. Dimension values are truncated to
        // whole pixels and replace both the height and the width in its layout params.
        View imageBlock = getRootView().findViewById(R.id.up_next_image_block);
        int height, width;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            height = (int) getResources().getDimension(R.dimen.up_next_height_portrait);
            width = (int) getResources().getDimension(R.dimen.up_next_width_portrait);
        } else {
            height = (int) getResources().getDimension(R.dimen.up_next_height_landscape);
            width = (int) getResources().getDimension(R.dimen.up_next_width_landscape);
        }
        ViewGroup.LayoutParams layoutParams = imageBlock.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        // Setting the params back applies the changed size to the view.
        imageBlock.setLayoutParams(layoutParams);
    }

    /**
     * Must be called before onCreateView for a fresh load to happen.
     */
    public void setTeaser(ApiTeaserModel teaser) {
        this.teaser = teaser;
    }
}
