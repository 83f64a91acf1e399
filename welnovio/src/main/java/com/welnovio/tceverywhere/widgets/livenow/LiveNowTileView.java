/*
 * Custom RelativeLayout for a live-now tile whose child views exist only after its XML layout is
 * inflated. onFinishInflate looks up the six children by id into protected fields. It then fills
 * the title and label text from a new LiveNowTextProvider through TextBinder.
 */
package com.welnovio.tceverywhere.widgets.livenow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnovio.tceverywhere.R;

import com.welnovio.tceverywhere.widgets.livenow.LiveNowTextProvider;
import com.welnovio.tceverywhere.widgets.livenow.TextBinder;

public class LiveNowTileView extends RelativeLayout {

    // Fields
    protected ImageView contentImage;
    protected TextView contentTitle;
    protected ProgressBar progressBar;
    protected ImageView channelThumbLeft;
    protected ImageView channelThumbRight;
    protected TextView label;

    // Construction
    public LiveNowTileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These lookups must run here rather than in the constructor, because the children are
        // added during inflation. An id missing from the layout leaves its field null.
        contentImage = findViewById(R.id.live_now_content_image);
        contentTitle = findViewById(R.id.live_now_content_title);
        progressBar = findViewById(R.id.live_now_content_progress_bar);
        channelThumbLeft = findViewById(R.id.live_now_content_channel_thumb_left);
        channelThumbRight = findViewById(R.id.live_now_content_channel_thumb_right);
        label = findViewById(R.id.live_now_content_label);

        // Apply the provided title and label values to their views.
        LiveNowTextProvider textProvider = new LiveNowTextProvider();
        // Only the title and label get text here; the image, progress bar and thumbnail fields are
        // looked up but not filled.
        TextBinder.apply(contentTitle, textProvider.getTitle());
        TextBinder.apply(label, textProvider.getLabel());
    }
}
