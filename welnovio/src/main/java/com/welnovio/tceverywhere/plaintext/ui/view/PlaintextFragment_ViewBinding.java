/*
 * Fills the fragment's annotated fields: the toolbar from the inflated root view, and a flag, a
 * drawable and two key strings from resources. unbind clears only the view field, and it may run
 * once.
 */
package com.welnovio.tceverywhere.plaintext.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.internal.Utils;

import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.global.ui.view.BaseFragment_ViewBinding;

public class PlaintextFragment_ViewBinding extends BaseFragment_ViewBinding
{
    private PlaintextFragment fragment;

    public PlaintextFragment_ViewBinding(PlaintextFragment fragment, View source)
    {
        super(fragment, source.getContext());

        this.fragment = fragment;
        // Butter Knife's findRequiredViewAsType throws IllegalStateException if the id is absent
        // or the view has another type.
        fragment.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);

        Context context = source.getContext();
        Resources resources = context.getResources();
        // Resource values are read once here, and unbind leaves them in place.
        fragment.smartPhone = resources.getBoolean(R.bool.smart_phone);
        fragment.menuDrawable = ContextCompat.getDrawable(context, R.drawable.ic_back_arrow_v2);
        fragment.extraTitle = resources.getString(R.string.extra_settings_title);
        fragment.extraText = resources.getString(R.string.extra_settings_text);
    }

    @Override
    public void unbind()
    {
        PlaintextFragment fragment = this.fragment;

        // A second unbind finds the reference already cleared and throws.
        if (fragment == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.fragment = null;
        fragment.toolbar = null;

        super.unbind();
    }
}
