/*
 * A Toolbar subclass that only forwards the XML inflation constructor and adds no behavior of its
 * own.
 */
package com.welnovio.tceverywhere.global.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

public class TransparentTouchToolbar extends Toolbar {

    public TransparentTouchToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
