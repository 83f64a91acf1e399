/*
 * Shows a page of plain text under a toolbar with a back arrow. Title and text come from the
 * arguments bundle, keyed by two bound resource strings: the text goes to the presenter through
 * loadText, and the title is formatted for the toolbar. Dependencies are injected in onAttach, and
 * the toolbar is built in onViewCreated. The toolbar colour comes from the presenter's styling
 * model when one is set, and from a default colour resource otherwise.
 */
package com.welnovio.tceverywhere.plaintext.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welnovio.tceverywhere.global.ui.view.BaseLoaderFragment;

import butterknife.BindBool;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;

import com.welnovio.tceverywhere.R;
import com.drabelix.androidcore.utils.BasisObservable;

import com.welnovio.tceverywhere.global.utils.TitleFormatter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.welnovio.tceverywhere.plaintext.ui.presenter.PlaintextPresenter;

public class PlaintextFragment extends BaseLoaderFragment
{

    @BindView(R.id.toolbar) Toolbar toolbar;

    @BindBool(R.bool.smart_phone) boolean smartPhone;

    @BindDrawable(R.drawable.ic_back_arrow_v2) Drawable menuDrawable;

    /**
     * Resource strings used as bundle keys, not as displayed text; they are filled by
     * PlaintextFragment_ViewBinding.
     */
    @BindString(R.string.extra_settings_title) String extraTitle;

    @BindString(R.string.extra_settings_text) String extraText;

    /**
     * Assigned by getAppComponent().inject(this) in onAttach; it is null before that.
     */
    PlaintextPresenter presenter;

    private String title;

    private String text;


    @Override
    protected void readArguments(Bundle savedInstanceState)
    {

        // With no arguments, title and text stay null and the presenter never receives loadText.
        if (getArguments() != null)
        {
            // A key missing from the bundle yields null here.
            title = getArguments().getString(extraTitle);
            text = getArguments().getString(extraText);
            presenter.loadText(text);
        }
    }

    @Override
    protected String getToolbarTitle()
    {
        return TitleFormatter.format(title).toString();
    }

    @Override
    protected void setupToolbar()
    {
        super.setupToolbar();

        String backgroundColor = null;

        // Both the navigation model and its background must be non-null, otherwise the default
        // colour is used.
        if(presenter.getStylingModel().getNavigation() != null && presenter.getStylingModel().getNavigation().getToolBarBackground() != null)
            backgroundColor = presenter.getStylingModel().getNavigation().getToolBarBackground();

        if (backgroundColor != null)
        {
            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // for any other string.
            toolbar.setBackgroundColor(Color.parseColor(backgroundColor));
        }
        else
        {
            toolbar.setBackgroundColor(getResources().getColor(R.color.default_toolbar_color));
        }
        // The cast requires the host activity to be an AppCompatActivity; any other host throws
        // ClassCastException.
        final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setToolbarMode(4);
    }

    @Override
    public void onAttach(Context context)
    {
        // Injection runs before super.onAttach, so the presenter is already set while the base
        // class attaches.
        getAppComponent().inject(this);
        super.onAttach(context);
    }


    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the view exists; setupToolbar reads the presenter's styling model and the
        // bound toolbar.
        setupToolbar();
    }


    @Override
    protected BasisObservable getViewModel()
    {
        return presenter;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_plaintext;
    }

    @Override
    protected boolean isSmartPhone()
    {
        return this.smartPhone;
    }

    @Override
    protected String getFragmentTag()
    {
        // Gives the tag "com.welnovio.tceverywhere.plaintext.ui.view.PlaintextFragment".
        return getClass().getCanonicalName();
    }

    @Override
    protected boolean isHomePage()
    {
        return false;
    }


    @Override
    protected Toolbar getToolbar()
    {
        return toolbar;
    }

    @Override
    protected Drawable getMenuIcon()
    {
        return menuDrawable;
    }

}
