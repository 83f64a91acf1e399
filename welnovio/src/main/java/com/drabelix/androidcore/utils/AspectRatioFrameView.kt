/*
 * Sizes a FrameLayout so its height is its width divided by aspectRatio, taken from the XML
 * attribute or set in code, then measures every child to exactly that size. A ratio of zero or
 * less falls back to normal FrameLayout measuring.
 */
package com.drabelix.androidcore.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.drabelix.androidcore.R

class AspectRatioFrameView @JvmOverloads constructor(
		context: Context,
		attrs: AttributeSet? = null,
		defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

	var aspectRatio: Float = 0f
		set(value) {
			field = value
			// A new ratio changes the measured size, so a new layout pass is needed.
			requestLayout()
		}

	init {
		context
				.obtainStyledAttributes(attrs, R.styleable.AspectRatioFrameView, defStyleAttr, 0)
				.apply {
					// A missing attribute leaves the ratio at 0, which turns off aspect sizing.
					aspectRatio = getFraction(R.styleable.AspectRatioFrameView_aspectRatio, 1, 1, 0f)
					recycle()
				}
	}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		if (aspectRatio <= 0.0f) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec)
		} else {
			val measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
			val heightMode = MeasureSpec.getMode(heightMeasureSpec)
			val heightSize = MeasureSpec.getSize(heightMeasureSpec)
			// Width 300 with ratio 1.5 gives height 200. Only an AT_MOST height of 150 caps it to
			// 150; EXACTLY and UNSPECIFIED heights are ignored.
			var measuredHeight = (measuredWidth / aspectRatio).toInt()
			if (heightMode == MeasureSpec.AT_MOST) {
				measuredHeight = Math.min(measuredHeight, heightSize)
			}
			setMeasuredDimension(measuredWidth, measuredHeight)
			val widthSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY)
			val heightSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
			for (index in 0 until childCount) {
				getChildAt(index).measure(widthSpec, heightSpec)
			}
		}
	}
}
