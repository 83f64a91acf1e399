/*
 * Extends the base fragment binding to fill VideoVideoDetailFragment's root view, its smartPhone
 * flag and the argument key for the teaser from the source view and its resources.
 */
package com.welnovio.tceverywhere.videodetail.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.global.ui.view.BaseFragment_ViewBinding;

public class VideoVideoDetailFragment_ViewBinding extends BaseFragment_ViewBinding {
    private VideoVideoDetailFragment target;

    public VideoVideoDetailFragment_ViewBinding(VideoVideoDetailFragment target, View source) {
        super(target, source.getContext());

        this.target = target;

        // Optional lookup, so a layout without root_view leaves detailRootView null.
        target.detailRootView = Utils.findOptionalViewAsType(source, R.id.root_view, "field 'detailRootView'", RelativeLayout.class);

        Context context = source.getContext();
        Resources res = context.getResources();
        target.smartPhone = res.getBoolean(R.bool.smart_phone);

        target.extraTeaserModel = res.getString(R.string.extra_teaser_model);
    }

    @Override
    public void unbind() {
        VideoVideoDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is nulled before clearing so that a repeated unbind throws. super.unbind runs
        // last, after this class's own view field is cleared.
        this.target = null;

        target.detailRootView = null;
        super.unbind();
    }
}
