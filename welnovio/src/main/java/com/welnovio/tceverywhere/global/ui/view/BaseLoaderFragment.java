/*
 * Builds on BaseFragment by installing a toolbar once the view is created. setupToolbar makes the
 * toolbar the activity's action bar and fills the title and logo views when the layout has them.
 * It then attaches either a drawer-opening menu button or a back button, as hasBackNavigation
 * decides. applyStyling runs after that, and onSaveInstanceState routes through onSaveState with a
 * guard against re-entry.
 */
package com.welnovio.tceverywhere.global.ui.view;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.welnovio.tceverywhere.R;

/**
 * A screen of the main activity that loads its content while the activity's loader shows, under a
 * toolbar of its own: a top-level screen shows the menu button, which opens the drawer; a screen
 * opened from another shows the back button.
 */
public abstract class BaseLoaderFragment extends BaseFragment {

    /**
     * True only while onSaveState runs, so a nested onSaveInstanceState call skips the hook
     * instead of recursing.
     */
    private boolean savingState;

    protected abstract Toolbar getToolbar();

    protected abstract String getToolbarTitle();

    protected abstract boolean isSmartPhone();

    /** The icon of the toolbar's navigation button. */
    protected Drawable getMenuIcon() {
        return ContextCompat.getDrawable(requireContext(), R.drawable.menu);
    }

    /** A top-level screen (reached from the drawer) rather than one opened from another screen. */
    protected boolean isHomePage() {
        // With the default of true, a subclass that does not override this gets the menu button.
        return true;
    }

    /** Whether the toolbar's button goes back (rather than opening the drawer). */
    protected boolean hasBackNavigation() {
        return !isHomePage();
    }

    protected boolean isToolbarLogoVisible() {
        return false;
    }

    /** Applies the theme's colours to the screen; called once the view exists. */
    protected void applyStyling() {
    }

    /** Adds the screen's own state to what is saved. */
    protected void onSaveState(Bundle bundle) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A layout with no toolbar skips setup entirely but is still styled.
        if (getToolbar() != null) {
            setupToolbar();
        }
        applyStyling();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A screen's onSaveState may call onSaveInstanceState itself with the same bundle.
        if (!savingState) {
            savingState = true;
            try {
                // The finally block resets the flag even if the hook throws, so later saves still
                // reach onSaveState.
                onSaveState(outState);
            } finally {
                savingState = false;
            }
        }
        super.onSaveInstanceState(outState);
    }

    /** Makes the screen's toolbar the activity's action bar, with the title and navigation button. */
    protected void setupToolbar() {
        Toolbar toolbar = getToolbar();
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (toolbar == null || activity == null) {
            return;
        }
        // The title is drawn in the toolbar_title view, so the action bar's own title is turned
        // off to keep it from showing twice.
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // Missing title or logo views are tolerated, so layouts may omit either.
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        if (title != null) {
            title.setText(getToolbarTitle());
        }
        ImageView logo = toolbar.findViewById(R.id.toolbar_logo);
        if (logo != null) {
            logo.setVisibility(isToolbarLogoVisible() ? View.VISIBLE : View.GONE);
        }
        // Only one button is installed; each replaces the other's icon, description and click
        // listener.
        if (hasBackNavigation()) {
            showBackButton();
        } else {
            showMenuButton();
        }
    }

    /** Sets the action bar's display options (ActionBar.DISPLAY_...). */
    protected void setToolbarMode(int displayOptions) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null && activity.getSupportActionBar() != null) {
            // setDisplayOptions replaces all option bits at once, so the caller must pass every
            // flag it wants kept.
            activity.getSupportActionBar().setDisplayOptions(displayOptions);
        }
    }

    /** Shows or hides the toolbar's logo. */
    protected void setToolbarVisibility(int visibility) {
        // Only the logo view's visibility changes; the toolbar itself stays shown.
        if (getToolbar() != null) {
            View logo = getToolbar().findViewById(R.id.toolbar_logo);
            if (logo != null) {
                logo.setVisibility(visibility);
            }
        }
    }

    protected void showMenuButton() {
        Toolbar toolbar = getToolbar();
        if (toolbar == null) {
            return;
        }
        toolbar.setNavigationIcon(getMenuIcon());
        toolbar.setNavigationContentDescription(R.string.menu);
        toolbar.setNavigationOnClickListener(v -> {
            // The host is resolved at click time, so the listener does nothing once the fragment
            // is detached or hosted by another activity.
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).openDrawer();
            }
        });
    }

    protected void showBackButton() {
        Toolbar toolbar = getToolbar();
        if (toolbar == null) {
            return;
        }
        toolbar.setNavigationIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_back_arrow_v2));
        toolbar.setNavigationContentDescription(R.string.back);
        toolbar.setNavigationOnClickListener(v -> {
            if (getActivity() != null) {
                // Going through the dispatcher runs MainActivity's back callback, which closes the
                // drawer or pops the back stack first.
                getActivity().getOnBackPressedDispatcher().onBackPressed();
            }
        });
    }

    /** The screen hides the app's navigation: the drawer cannot be opened. */
    protected void hideNavigation() {
        // A screen that calls this should call showNavigation once it no longer needs the drawer
        // locked.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setDrawerLocked(true);
        }
    }

    protected void showNavigation() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setDrawerLocked(false);
        }
    }
}
