/*
 * Tints an edit text's blinking cursor and its center selection handle with colors read from the
 * `cursor_color` and `pointer_color` attributes, falling back to `colorPrimary`. Each property
 * setter re-tints at once, so the assignments in `init` apply both colors during construction.
 * Tinting first works through `TextView` and its editor by reflection, storing freshly loaded,
 * color-filtered drawables in the editor's private fields. If any reflective step throws, the code
 * falls back on API 29 and later to filtering the public cursor or handle drawable; on older
 * versions the default look stays.
 */
package com.drabelix.androidcore.utils

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.ContextCompat.getColor
import com.drabelix.androidcore.R

class ColorCursorEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.editTextStyle
) : androidx.appcompat.widget.AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * Assigning this repaints the cursor immediately; it holds 0 only until `init` assigns the
     * styled or default color.
     */
    var cursorColor: Int = 0
        set(value) {
            field = value
            applyCursorDrawableColor()
        }

    var cursorPointerColor: Int = 0
        set(value) {
            field = value
            applyPointerColor()
        }

    /**
     * The attribute values go through the property setters, so both apply methods run here, after
     * the superclass constructor has finished.
     */
    init {
        val a = context.theme.obtainStyledAttributes(
            attrs, R.styleable.ColorCursorEditText, defStyleAttr,
            0
        )
        cursorColor = a.getColor(R.styleable.ColorCursorEditText_cursor_color, getColor(context, R.color.colorPrimary))
        cursorPointerColor = a.getColor(R.styleable.ColorCursorEditText_pointer_color, getColor(context, R.color.colorPrimary))
    }

    private fun applyCursorDrawableColor() {
        try {
            // Reads the cursor's drawable resource id from `TextView`'s private field, then
            // reaches the editor object that actually draws the cursor.
            val mCursorDrawableRes = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            mCursorDrawableRes.isAccessible = true
            val drawableResId = mCursorDrawableRes.getInt(this)

            val mEditor = TextView::class.java.getDeclaredField("mEditor")
            mEditor.isAccessible = true
            val editor = mEditor.get(this)

            val mCursorDrawable = editor.javaClass.getDeclaredField("mCursorDrawable")
            mCursorDrawable.isAccessible = true

            // The editor field receives a two-element array, each entry loaded separately from the
            // same resource. SRC_IN keeps the drawable's alpha shape but replaces every visible
            // pixel with `cursorColor`.
            val drawables = arrayOfNulls<Drawable>(2)
            drawables[0] = context.resources.getDrawable(drawableResId)
            drawables[1] = context.resources.getDrawable(drawableResId)
            drawables[0]?.setColorFilter(cursorColor, PorterDuff.Mode.SRC_IN)
            drawables[1]?.setColorFilter(cursorColor, PorterDuff.Mode.SRC_IN)
            mCursorDrawable.set(editor, drawables)
        } catch (any: Exception) {
            any.printStackTrace()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                textCursorDrawable?.colorFilter = BlendModeColorFilter(cursorColor, BlendMode.SRC_IN)
            }
        }
    }

    /**
     * Follows the same reflective steps as the cursor: it takes the resource id from
     * `mTextSelectHandleRes` and stores two filtered copies in the editor's `mSelectHandleCenter`.
     */
    private fun applyPointerColor() {
        try {
            val mSelectHandleRes = TextView::class.java.getDeclaredField("mTextSelectHandleRes")
            mSelectHandleRes.isAccessible = true
            val selectHandleRes = mSelectHandleRes.getInt(this)

            val mEditor = TextView::class.java.getDeclaredField("mEditor")
            mEditor.isAccessible = true
            val editor = mEditor.get(this)

            val mSelectHandleCenterDrawable = editor.javaClass.getDeclaredField("mSelectHandleCenter")
            mSelectHandleCenterDrawable.isAccessible = true

            val centerDrawables = arrayOfNulls<Drawable>(2)
            centerDrawables[0] = context.resources.getDrawable(selectHandleRes)
            centerDrawables[1] = context.resources.getDrawable(selectHandleRes)
            centerDrawables[0]?.setColorFilter(cursorPointerColor, PorterDuff.Mode.SRC_IN)
            centerDrawables[1]?.setColorFilter(cursorPointerColor, PorterDuff.Mode.SRC_IN)
            mSelectHandleCenterDrawable.set(editor, centerDrawables)
        } catch (any: Exception) {
            any.printStackTrace()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // `textSelectHandle` is the public getter that exists from Q onward.
                textSelectHandle?.colorFilter = BlendModeColorFilter(cursorPointerColor, BlendMode.SRC_IN)
            }
        }
    }
}
