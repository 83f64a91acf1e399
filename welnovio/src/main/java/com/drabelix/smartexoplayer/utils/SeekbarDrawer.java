/*
 * Builds a seek bar progress drawable from three flat rectangles: a background colored from a
 * resource, plus primary and secondary progress layers whose colors come from the caller's
 * strings. The two progress layers are wrapped in left-anchored horizontal clips. They are tagged
 * with the platform's layer ids so a SeekBar can find each one and reveal it in proportion to its
 * value.
 */
package com.drabelix.smartexoplayer.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.Gravity;

import androidx.core.content.ContextCompat;

import com.drabelix.smartexoplayer.R;

public class SeekbarDrawer {

    public static Drawable getSeekbarDrawable(Context context, String progressColor, String secondaryProgressColor) {
        RectShape rectShape = new RectShape();

        ShapeDrawable bgdrawable = new ShapeDrawable(rectShape);
        bgdrawable.getPaint().setColor(ContextCompat.getColor(context, R.color.seekbar_background));

        ShapeDrawable progressDrawable = new ShapeDrawable(rectShape);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so both
        // color arguments must be valid color strings such as "#RRGGBB".
        progressDrawable.getPaint().setColor(Color.parseColor(progressColor));

        ShapeDrawable secondaryProgressDrawable = new ShapeDrawable(rectShape);
        secondaryProgressDrawable.getPaint().setColor(Color.parseColor(secondaryProgressColor));

        ClipDrawable progressClip = new ClipDrawable(progressDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        ClipDrawable secondaryProgressClip = new ClipDrawable(secondaryProgressDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);

        // Layers draw bottom to top, so the primary progress is painted over the secondary
        // progress, which in turn covers the background.
        LayerDrawable seekbarDrawable = new LayerDrawable(new Drawable[]{bgdrawable, secondaryProgressClip, progressClip});

        // The ids are assigned by index and must match the array order above, because the progress
        // bar looks layers up by these ids to set each clip's level.
        seekbarDrawable.setId(0, android.R.id.background);
        seekbarDrawable.setId(1, android.R.id.secondaryProgress);
        seekbarDrawable.setId(2, android.R.id.progress);

        return seekbarDrawable;
    }
}
