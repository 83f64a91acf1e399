/*
 * Text input layout that builds its EditText's background from normal and selected border colors
 * and heights, and its hint colors from a normal and a focused value. Defaults come from the
 * TemplateColors palette and are overridden by styled attributes. Each property setter rebuilds
 * the matching drawable or color list, except while the initializing flag is set. Hint lists set
 * from outside are copied back into the two hint fields.
 */
package com.drabelix.androidcore.utils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.drabelix.androidcore.utils.styling.TemplateColors
import com.drabelix.androidcore.R

class StyleableTextInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.styleableTextInputLayoutStyle
) : TextInputLayout(context, attrs, defStyleAttr) {
    /**
     * Suppresses refreshEditBackground and refreshHintColors; it is true during init and is set
     * again briefly by extractHintColors.
     */
    private var initializing = true

    companion object {
        private val STATE_FOCUSED = intArrayOf(android.R.attr.state_focused)
        private val STATE_EMPTY = intArrayOf()

        @JvmStatic
        fun setTextColorHint(view: TextInputLayout, value: ColorStateList?) {
            view.setDefaultHintTextColor(value)
        }
    }

    var normalBorderColor = Color.TRANSPARENT
        set(value) {
            field = value
            refreshEditBackground()
        }
    var selectedBorderColor = Color.TRANSPARENT
        set(value) {
            field = value
            refreshEditBackground()
        }
    var normalBorderHeight = 0f
        set(value) {
            field = value
            refreshEditBackground()
        }
    var selectedBorderHeight = 0f
        set(value) {
            field = value
            refreshEditBackground()
        }
    var normalHintColor = Color.TRANSPARENT
        set(value) {
            field = value
            refreshHintColors()
        }

    var selectedHintColor = Color.TRANSPARENT
        set(value) {
            field = value
            refreshHintColors()
        }

    private var editTextInternal: EditText? = null

    init {
        val template = TemplateColors.instance.colorPalette
        val displayMetrics = context.resources.displayMetrics

        context.theme.obtainStyledAttributes(attrs, R.styleable.StyleableTextInputLayout, defStyleAttr, 0).apply {
            try {
                normalBorderColor = getColor(R.styleable.StyleableTextInputLayout_normalBorderColor, template.textPrimary)
                selectedBorderColor = getColor(R.styleable.StyleableTextInputLayout_selectedBorderColor, template.accent)
                // Default heights are 1dp and 2dp converted to pixels; at a density of 2 that is
                // 2px normal and 4px selected, before the attributes below may override them.
                normalBorderHeight = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    1f,
                    displayMetrics
                )
                selectedBorderHeight = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    2f,
                    displayMetrics
                )
                normalBorderHeight = getDimension(R.styleable.StyleableTextInputLayout_normalBorderHeight, normalBorderHeight)
                selectedBorderHeight = getDimension(R.styleable.StyleableTextInputLayout_selectedBorderHeight, selectedBorderHeight)
                // Hint colors are resolved in rising priority: palette defaults, then
                // android:textColorHint, then the specific normalHintColor and selectedHintColor
                // attributes.
                normalHintColor = TemplateColors.highOpacity(template.textPrimary)
                selectedHintColor = template.accent

                getColorStateList(R.styleable.StyleableTextInputLayout_android_textColorHint)?.also { hintColors ->
                    extractHintColors(hintColors)
                }

                normalHintColor = getColor(R.styleable.StyleableTextInputLayout_normalHintColor, normalHintColor)
                selectedHintColor = getColor(R.styleable.StyleableTextInputLayout_selectedHintColor, selectedHintColor)
            } finally {
                recycle()
                // Cleared in finally so the flag is reset even if reading throws; the refresh
                // calls after the block then build the hint list and background once from the
                // final values.
                initializing = false
            }
        }

        refreshHintColors()
        refreshEditBackground()
    }

    // Reads the hint colors without triggering a refresh of the hint color list.
    private fun extractHintColors(hintColors: ColorStateList) {
        // Saving and restoring the flag lets this run both inside init, where it is already true,
        // and later, where it must go back to false.
        val oldInitializing = initializing
        try {
            initializing = true

            normalHintColor = hintColors.defaultColor
            selectedHintColor = hintColors.getColorForState(STATE_FOCUSED, hintColors.defaultColor)
        } finally {
            initializing = oldInitializing
        }
    }

    private fun refreshEditBackground() {
        if (initializing) {
            return
        }

        // Without an EditText nothing happens, and setEditTextInternal calls this again once one
        // is added. Each property change replaces the background with a new drawable.
        editTextInternal?.apply {
            val drawable = TextInputLayoutEditTextBackgroundDrawable(
                normalBorderColor,
                selectedBorderColor,
                normalBorderHeight,
                selectedBorderHeight
            )

            background = drawable
        }
    }

    private fun refreshHintColors() {
        if (initializing) return

        // Assigning the property goes through the overridden setDefaultHintTextColor, which runs
        // extractHintColors; that method sets the flag itself, so the assignment does not call
        // back into this method.
        defaultHintTextColor = ColorStateList(
            arrayOf(
                STATE_FOCUSED,
                STATE_EMPTY
            ),
            intArrayOf(
                selectedHintColor,
                normalHintColor
            )
        )
    }

    private fun setEditTextInternal(value: EditText?) {
        editTextInternal = value

        refreshEditBackground()
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        if (child is EditText) {
            setEditTextInternal(child)
        }

        super.addView(child, index, params)
    }

    override fun removeView(view: View) {
        super.removeView(view)

        // Only removal of the view that editText returns drops the stored reference, so later
        // property changes stop replacing its background.
        if (view == editText) {
            setEditTextInternal(null)
        }
    }

    override fun setDefaultHintTextColor(hintColors: ColorStateList?) {
        // Copying the colors in keeps the fields in step with a list supplied from outside, so
        // changing one hint property later rebuilds the list around the other's current value.
        if (hintColors != null) {
            extractHintColors(hintColors)
        }

        super.setDefaultHintTextColor(hintColors)
    }

    fun setTextColorHint(hintColors: ColorStateList?) {
        setDefaultHintTextColor(hintColors)
    }
}
