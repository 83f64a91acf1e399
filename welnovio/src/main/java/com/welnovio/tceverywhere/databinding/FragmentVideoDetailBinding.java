/*
 * Shows the playing teaser of a VideoDetailPresenter: its title and summary, with the title tinted
 * in the presenter's accent colour when one is given. setViewModel stores and observes the
 * presenter, and each rebind reads getTeaser again.
 */
package com.welnovio.tceverywhere.databinding;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.videodetail.ui.model.TeaserModel;
import com.welnovio.tceverywhere.videodetail.ui.presenter.VideoDetailPresenter;

/**
 * Binding of layout fragment_video_detail: the played teaser's title, in the accent colour, and
 * its summary.
 */
public class FragmentVideoDetailBinding extends PlainBinding {

    public final TextView title;
    public final TextView summary;
    private VideoDetailPresenter viewModel;

    public FragmentVideoDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        title = root.findViewById(R.id.video_detail_title);
        summary = root.findViewById(R.id.video_detail_summary);
    }

    public void setViewModel(VideoDetailPresenter viewModel) {
        this.viewModel = viewModel;
        observe(viewModel);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == VIEW_MODEL) {
            setViewModel((VideoDetailPresenter) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        // A missing presenter and a missing teaser both end the bind early, leaving the title,
        // summary and colour as last set.
        TeaserModel teaser = viewModel == null ? null : viewModel.getTeaser();
        if (teaser == null) {
            return;
        }
        title.setText(teaser.getTitle());
        summary.setText(teaser.getSummary());
        // The string goes to Color.parseColor, which takes forms such as "#RRGGBB" or "#AARRGGBB"
        // and throws IllegalArgumentException for others. With no accent, the title keeps its
        // current colour.
        if (viewModel.getAccentColor() != null) {
            title.setTextColor(Color.parseColor(viewModel.getAccentColor()));
        }
    }
}
