/*
 * Shows what plays next from an UpNextPresenter: the presenter's text, the next teaser's title and
 * image, and a click on the image block that calls back into the presenter. setViewModel stores
 * and observes the presenter so each of its changes rebinds. bindViews reads the presenter again
 * on every pass.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.bumptech.glide.Glide;
import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.bingewatch.ui.presenter.UpNextPresenter;
import com.welnovio.tceverywhere.widgets.click.ClickEventFactory;
import com.drabelix.dal.model.teaser.ApiTeaserModel;

/**
 * Binding of layout fragment_up_next: the next teaser's image and title under the theme's text; a
 * click on the image plays it.
 */
public class FragmentUpNextBinding extends PlainBinding {

    public final TextView upNextText;
    public final View imageBlock;
    public final ImageView image;
    public final TextView title;
    private UpNextPresenter viewModel;

    public FragmentUpNextBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        upNextText = root.findViewById(R.id.up_next_text);
        imageBlock = root.findViewById(R.id.up_next_image_block);
        image = root.findViewById(R.id.up_next_image);
        title = root.findViewById(R.id.up_next_title);
    }

    public void setViewModel(UpNextPresenter viewModel) {
        this.viewModel = viewModel;
        observe(viewModel);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == VIEW_MODEL) {
            setViewModel((UpNextPresenter) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        if (viewModel == null) {
            return;
        }
        upNextText.setText(viewModel.getUpNextText());
        ApiTeaserModel teaser = viewModel.getTeaser();
        // With no teaser yet, the title and image keep their last values, but the text above them
        // and the click handler are still set.
        if (teaser != null) {
            title.setText(teaser.getTitle());
            // When ClickEventFactory.largestImage returns null, no load starts and the image stays
            // as it was.
            String url = ClickEventFactory.largestImage(teaser);
            if (url != null) {
                Glide.with(image).load(url).into(image);
            }
        }
        // The method reference captures the presenter held at this bind. A later setViewModel
        // swaps it on the following bind.
        imageBlock.setOnClickListener(viewModel::onItemClick);
    }
}
