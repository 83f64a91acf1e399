/*
 * Fills ShowDescriptionFragment's bound fields. The constructor looks up the required toolbar in
 * the source view and reads a boolean, a drawable and a string from that view's context. unbind
 * releases the toolbar and then the base binding, and a second unbind throws.
 */
package com.welnovio.tceverywhere.showdetail.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.internal.Utils;

import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.global.ui.view.BaseFragment_ViewBinding;

public class ShowDescriptionFragment_ViewBinding extends BaseFragment_ViewBinding {

    private ShowDescriptionFragment target;

    public ShowDescriptionFragment_ViewBinding(ShowDescriptionFragment target, View source) {
        super(target, source.getContext());
        this.target = target;

        // The lookup fails the constructor if the layout has no toolbar id or that view is not a
        // Toolbar.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        Context context = source.getContext();
        Resources res = context.getResources();
        target.smartPhone = res.getBoolean(R.bool.smart_phone);
        target.menuDrawable = ContextCompat.getDrawable(context, R.drawable.ic_back_arrow_v2);
        target.extraTeaserModel = res.getString(R.string.extra_teaser_model);
    }

    @Override
    public void unbind() {
        ShowDescriptionFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Only the view reference is cleared; the resource-backed fields keep their values after
        // unbind.
        target.toolbar = null;

        super.unbind();
    }
}
