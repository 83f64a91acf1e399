package com.drabelix.androidcore.utils

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.view.View

import java.util.Locale

object TextUtils {
    @JvmStatic
    fun getLineHeight(titleTextSize: Float, titleTypeface: Typeface): Int {
        val paint = Paint()
        paint.textSize = titleTextSize
        paint.typeface = titleTypeface
        val fm = paint.fontMetrics
        // Uses bottom-top rather than descent-ascent, so the height also covers glyphs that reach
        // past the usual extents, plus leading.
        val height = Math.round(fm.bottom - fm.top + fm.leading)
        return height
    }

    @JvmStatic
    fun getLineHeight(titleTextSize: Float, titleTypeface: TypefaceSpecification): Int {
        return getLineHeight(titleTextSize, titleTypeface.getTypeface())
    }

    @JvmStatic
    fun getLineHeight(titleTextSize: Float, titleTypeface: TypefaceSpecification, context: Context): Int {
        // A null typeface from the context-aware lookup falls back to the default face instead of
        // failing.
        val typeface = titleTypeface.getTypeface(context) ?: Typeface.DEFAULT
        return getLineHeight(titleTextSize, typeface)
    }

    @JvmStatic
    fun capitalizeWord(input: String?): String? {
        return input?.capitalize()
    }

    @JvmStatic
    fun emptyIfNull(str: String?): String {
        return str ?: ""
    }

    @JvmStatic
    fun equals(a: String?, b: String?): Boolean {
        // Kotlin comparison treats null == null as true
        return a == b
    }

    @JvmStatic
    fun isEmpty(input: String?): Boolean {
        return input == null || input.isEmpty()
    }

    @JvmStatic
    fun length(s: String?): Int {
        return s?.length ?: 0
    }

    @JvmStatic
    fun nullIfEmpty(str: String?): String? {
        return if (isEmpty(str)) {
            null
        } else str
    }

    /**
     * A null string counts as not all digits, but an empty string counts as all digits.
     */
    @JvmStatic
    fun isDigitsOnly(input: String?): Boolean {
        if (null != input) {
            val len = input.length
            for (i in 0 until len) {
                if (!Character.isDigit(input[i])) {
                    return false
                }
            }
            return true
        }
        return false
    }

    /**
     * This method check the provided locale and returns the desired layout direction that
     * represents the input locale.
     *
     * @param locale the locale that need to be tested.
     * @return number represent the layout direction either :
     * View.LAYOUT_DIRECTION_LTR
     * or
     * View.LAYOUT_DIRECTION_RTL
     */
    @JvmStatic
    fun getLayoutDirectionFromLocale(locale: Locale): Int {
        //Get the directionality of the locale
        val directionality = Character.getDirectionality(
            locale.getDisplayName(locale)[0]
        )

        //Set layout direction based on the result
        return if (directionality.toInt() == Character.DIRECTIONALITY_RIGHT_TO_LEFT.toInt() ||
            directionality.toInt() == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC.toInt()
        ) {
            //set the View to RTL
            View.LAYOUT_DIRECTION_RTL
        } else {              //set the View to LTR
            // Only the first character of the locale's own display name decides the direction; an
            // empty display name would throw an index error.
            View.LAYOUT_DIRECTION_LTR
        }
    }
}
