/*
 * Full-screen cast controller built on the Cast framework's ExpandedControllerActivity that adds a
 * cast button menu and an option to hide the end-time text. The hide flag comes from the launching
 * intent when it carries the extra, and otherwise from the value the last instance saved in
 * onStop; onResume applies it to the view.
 */
package com.drabelix.androidcore.chromecast;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.R;
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

public class ExpandedControlsActivity extends ExpandedControllerActivity {

    /**
     * Serves as both the intent extra key and the preference key.
     */
    public static final String SPOILER_PREVENTION_ENABLED_EXTRA = "SPOILER_PREVENTION_ENABLED_EXTRA";
    private static final String SHARED_PREFERENCES = "com.welnovio.tceverywhere.cast";

    private boolean hideDuration = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch without the extra, such as one from the media notification, falls back to the
        // saved value. For example, a launch with the extra set to true followed by a later launch
        // without it still hides the duration.
        if (getIntent() == null || getIntent().getExtras() == null || !getIntent().getExtras().containsKey(SPOILER_PREVENTION_ENABLED_EXTRA)) {
            hideDuration = getApplicationContext().getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE).getBoolean(SPOILER_PREVENTION_ENABLED_EXTRA, false);
        } else {
            hideDuration = getIntent().getBooleanExtra(SPOILER_PREVENTION_ENABLED_EXTRA, false);
        }

        // R here is the Cast framework's, so this id names a view in its layout; the app's own
        // resources are fully qualified.
        ImageView background = findViewById(R.id.background_image_view);
        background.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(com.drabelix.androidcore.R.menu.expanded_controls_menu, menu);
        CastButtonFactory.setUpMediaRouteButton(this, menu, com.drabelix.androidcore.R.id.media_route_menu_item);
        return true;
    }

    protected void onResume() {
        super.onResume();
        View end = findViewById(R.id.end_text_container);
        // the view may be missing from the cast framework layout
        if (end != null) {
            end.setVisibility(hideDuration ? View.GONE : View.VISIBLE);
        }
    }

    protected void onStop() {
        super.onStop();
        SharedPreferences.Editor editor = getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putBoolean(SPOILER_PREVENTION_ENABLED_EXTRA, hideDuration);
        editor.apply();
    }

    /**
     * When the theme sets castUseMinimumLayout, the base class's focus handling is skipped
     * entirely.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        TypedArray typedArray = obtainStyledAttributes(new int[]{com.drabelix.androidcore.R.attr.castUseMinimumLayout});
        boolean useMinimumLayout = typedArray.getBoolean(0, false);
        typedArray.recycle();
        if (!useMinimumLayout) {
            super.onWindowFocusChanged(hasFocus);
        }
    }
}
