/*
 * A RelativeLayout that builds and holds a single TextView on a white-bordered background. The
 * text and its pixel size come from the view's XML attributes. setBackgroundAndTextColor later
 * recolors both the border background and the text.
 */
package com.welnovio.tceverywhere.global.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welnovio.tceverywhere.R;


public class BorderedTextView extends RelativeLayout {

    private TextView textView;

    public BorderedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // recycle sits in finally, so the TypedArray goes back to the pool even if a read throws.
        // Both values are copied into locals before that happens.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BorderedTextView);
        int textSize;
        String text;
        try {
            // Index 1 is the text size, which falls back to cc_text_size. Index 0 is the text.
            // Both follow the order of R.styleable.BorderedTextView.
            textSize = a.getDimensionPixelSize(
                    1,
                    getResources().getDimensionPixelSize(R.dimen.cc_text_size));

            text = a.getString(0);

        } finally {
            a.recycle();
        }

        textView = new TextView(getContext());
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.border_white));
        textView.setText(text);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        // The unit is COMPLEX_UNIT_PX because getDimensionPixelSize has already converted to
        // pixels, and the default sp unit would scale the size a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setIncludeFontPadding(false);
        int onedp = getResources().getDimensionPixelSize(R.dimen.one_dp);
        // Horizontal padding is four times the vertical padding. For example, with one_dp
        // resolving to 3 px, this gives 12 px left and right and 3 px top and bottom.
        textView.setPadding(4 * onedp, onedp, 4 * onedp, onedp);
        addView(textView);
    }

    public void setBackgroundAndTextColor(Drawable background, int textColor) {
        setBackground(background);
        // textView is never null here, since initView runs in the only constructor.
        textView.setTextColor(textColor);
    }
}
