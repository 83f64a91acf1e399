/*
 * Check box whose button tint is built from two colors, one for the checked state and one for
 * every other state. Both colors are read from styled attributes at construction and can be
 * changed later through the two properties.
 */
package com.drabelix.androidcore.utils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.widget.CompoundButtonCompat
import com.drabelix.androidcore.R

class StyleableCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.styleableCheckBoxStyle
) : AppCompatCheckBox(context, attrs, defStyleAttr) {

    /**
     * Stays true while init reads the attributes, so the two property setters there do not each
     * rebuild the tint; init then clears it and applies the tint once.
     */
    private var initializing = true

    var normalColor = Color.GRAY
        set(value) {
            field = value
            setCheckBoxColor()
        }

    var selectedColor = Color.BLACK
        set(value) {
            field = value
            setCheckBoxColor()
        }

    init {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.StyleableCheckBox,
            defStyleAttr,
            0
        )

        try {
            normalColor = typedArray.getColor(
                R.styleable.StyleableCheckBox_normalColor,
                normalColor
            )

            selectedColor = typedArray.getColor(
                R.styleable.StyleableCheckBox_selectedColor,
                selectedColor
            )
        } finally {
            typedArray.recycle()
        }

        initializing = false

        setCheckBoxColor()
    }

    private fun setCheckBoxColor() {
        if (initializing) {
            return
        }

        // ColorStateList picks the first matching state set, and the empty set matches everything,
        // so it must stay last: checked gives selectedColor, and anything else gives normalColor.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf()
        )

        val colors = intArrayOf(selectedColor, normalColor)

        CompoundButtonCompat.setButtonTintList(this, ColorStateList(states, colors))
    }
}
