/*
 * Loads an image from a URL into a Glide target, resized to w by h pixels, with no transition
 * animation.
 */
package com.drabelix.androidcore.epg;

import android.content.Context;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class EpgHelpers {

    public static void loadImageInto(Context context, String imageUrl, int w, int h, Target<Drawable> target) {
        // Glide.with ties the request to the given context's lifecycle.
        Glide.with(context)
                .load(imageUrl)
                .apply(new RequestOptions().override(w, h).dontAnimate())
                .into(target);
    }

}
