/*
 * Adjusts the Cast SDK's stock mini controller after the SDK builds it. It resizes the
 * current-item container, restyles the thumbnail, title, subtitle and progress bar, and collapses
 * action buttons that are invisible. All changes happen once, in onCreateView, on the view
 * returned by MiniControllerFragment, found through the ids of that layout.
 */
package com.welnovio.tceverywhere.widgets;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.cast.framework.media.widget.MiniControllerFragment;
import com.welnovio.tceverywhere.R;

import androidx.core.content.res.ResourcesCompat;

/**
 * Custom Mini Controller for Cast Playback to get rid of the unnecessary buttons
 * and streamline it
 */
public class CustomMiniControllerFragment extends MiniControllerFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The superclass may return null; then nothing is adjusted and null is returned as is.
        if (v != null) {
            RelativeLayout currentContainer = v.findViewById(R.id.container_current);
            // The parent of currentContainer is assumed to be a LinearLayout; any other parent
            // throws ClassCastException.
            LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) currentContainer.getLayoutParams();
            // dp values become pixels through the display density and the cast truncates. At
            // density 2.0, 69dp gives 138px and the 2dp top margin 4px; at 1.5, 69dp gives 103.5,
            // truncated to 103.
            containerParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 69, getContext().getResources().getDisplayMetrics());
            containerParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getContext().getResources().getDisplayMetrics());
            currentContainer.setLayoutParams(containerParams);

            // get access to the thumbnail for video
            ImageView iconView = v.findViewById(R.id.icon_view);
            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
            // Unlike the other sizes here, this margin is raw pixels, not dp, so its visual width
            // shrinks on denser screens.
            iconParams.leftMargin = 20;
            iconView.setLayoutParams(iconParams);

            // title text
            TextView title = v.findViewById(R.id.title_view);
            // setLines(2) gives the title a fixed height of two lines even for a one-line title;
            // setMaxLines(2) keeps longer titles from growing past two.
            title.setLines(2);
            title.setMaxLines(2);
            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
            // A negative margin of -4dp (-8px at density 2.0) lets the layout tighten the space
            // just below the title.
            titleParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -4, getContext().getResources().getDisplayMetrics());
            title.setLayoutParams(titleParams);

            // subtitle text
            TextView subtitle = v.findViewById(R.id.subtitle_view);
            RelativeLayout.LayoutParams subtitleParams = (RelativeLayout.LayoutParams) subtitle.getLayoutParams();
            subtitleParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getContext().getResources().getDisplayMetrics());
            subtitle.setLayoutParams(subtitleParams);

            // progress bar
            ProgressBar progressBar = v.findViewById(R.id.progressBar);
            // SRC_IN replaces the drawable's colour with the accent colour while keeping its
            // alpha, so only the drawn parts are tinted.
            progressBar.getProgressDrawable().setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorAccent, null), PorterDuff.Mode.SRC_IN);

            // An INVISIBLE view still takes up its space, while GONE frees it. Only buttons
            // already invisible at this point are collapsed; a button hidden later is not handled
            // here.
            View btn_0 = v.findViewById(R.id.button_0);
            if (btn_0.getVisibility() == View.INVISIBLE) {
                btn_0.setVisibility(View.GONE);
            }
            View btn_1 = v.findViewById(R.id.button_1);
            if (btn_1.getVisibility() == View.INVISIBLE) {
                btn_1.setVisibility(View.GONE);
            }
            View btn_2 = v.findViewById(R.id.button_2);
            if (btn_2.getVisibility() == View.INVISIBLE) {
                btn_2.setVisibility(View.GONE);
            }
        }
        return v;
    }
}
