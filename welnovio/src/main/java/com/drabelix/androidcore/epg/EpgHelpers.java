package com.drabelix.androidcore.epg;

import android.content.Context;

import com.bumptech.glide.b_2;
import com.bumptech.glide.request.target.j_2;

import z2.f_2;

public class EpgHelpers {

    public static void loadImageInto(Context context, String imageUrl, int w, int h, j_2 target) {
        // Loads the image through Glide at the given width and height into the supplied target.
        b_2.t(context)
                .h(imageUrl)
                .a(((f_2) new f_2().T(w, h)).j())
                .s0(target);
    }

}
