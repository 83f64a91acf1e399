/*
 * Shows the detail page of a video teaser through a VideoDetailPresenter, which is injected in
 * onAttach and also returned as the fragment's view model. The teaser arrives either in the
 * argument Bundle, under a key taken from a string resource, or later through setTeaserModel. Both
 * paths hand it to presenter.showTeaser together with the theme's primary accent color. A
 * SmartExoPlayerView passed to setPlayerView before the view is created is told to hide the detail
 * root view on non-phone devices.
 */
package com.welnovio.tceverywhere.videodetail.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindBool;
import butterknife.BindString;
import butterknife.BindView;

import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.global.ui.view.BaseFragment;
import com.drabelix.androidcore.utils.BasisObservable;
import com.drabelix.smartexoplayer.ui.SmartExoPlayerView;

import com.welnovio.tceverywhere.videodetail.ui.model.TeaserModel;

import com.welnovio.tceverywhere.videodetail.ui.view.VideoDetailListener;
import com.welnovio.tceverywhere.videodetail.ui.view.VideoDetailView;

import com.welnovio.tceverywhere.videodetail.ui.presenter.VideoDetailPresenter;

import org.jetbrains.annotations.NotNull;

public class VideoVideoDetailFragment extends BaseFragment implements VideoDetailView {
    @BindBool(R.bool.smart_phone)
    boolean smartPhone;
    @BindString(R.string.extra_teaser_model)
    String extraTeaserModel;
    @BindView(R.id.root_view)
    RelativeLayout detailRootView;
    private TeaserModel teaserModel;
    private VideoDetailListener listener;

    /**
     * Package-private so the app component can assign it in onAttach; it stays null until then,
     * which setTeaserModel checks.
     */
    VideoDetailPresenter presenter;
    private SmartExoPlayerView playerView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_detail;
    }

    @Override
    protected String getFragmentTag() {
        // The canonical class name is the same for every instance, so all instances of this
        // fragment share one tag.
        return getClass().getCanonicalName();
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        // The argument key is itself a string resource bound into extraTeaserModel, so binding
        // must already have run; a missing argument Bundle leaves the teaser to setTeaserModel.
        if (getArguments() != null) {
            teaserModel = (TeaserModel) getArguments().getSerializable(extraTeaserModel);
        }
    }

    @Override
    protected BasisObservable getViewModel() {
        return presenter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reset on each activity creation and set only when the stored Serializable really
        // implements VideoDetailListener; anything else leaves it null.
        listener = null;
        if (getArguments() != null) {
            Bundle args = getArguments();
            if (args.getSerializable("KEY_ARGUMENTS_VIDEO_DETAIL_LISTENER") instanceof VideoDetailListener) {
                listener = (VideoDetailListener) args.getSerializable("KEY_ARGUMENTS_VIDEO_DETAIL_LISTENER");
            }
        }
    }

    @Override
    protected boolean shouldRetainInstance() {
        // Not retained, so a recreated fragment goes through onAttach again and gets a fresh
        // injection and attachView.
        return false;
    }

    @Override
    public void onAttach(@NotNull Context context) {
        // Injection must come first because attachView, two lines below, dereferences presenter,
        // which is null until inject runs.
        getAppComponent().inject(this);
        super.onAttach(context);
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        addRootViewToHide();
        // teaserModel is still null here if no argument Bundle was supplied, and it is passed to
        // showTeaser as it is.
        presenter.showTeaser(teaserModel, getAppTheme().getStylingModel().getAccent().getPrimary());
        return getRootView();
    }

    private void addRootViewToHide() {
        // Only a player set before onCreateView registers the root view; calling setPlayerView
        // later has no effect on hiding.
        if (!smartPhone && playerView != null) {
            playerView.addViewToHide(detailRootView);
        }
    }

    public void setPlayerView(SmartExoPlayerView playerView) {
        this.playerView = playerView;
    }

    public void setTeaserModel(TeaserModel teaserModel) {
        // Before onAttach, or for a null teaser, the call is ignored and the earlier teaserModel
        // is kept.
        if (presenter != null && teaserModel != null) {
            this.teaserModel = teaserModel;
            presenter.showTeaser(teaserModel, getAppTheme().getStylingModel().getAccent().getPrimary());
        }
    }
}
