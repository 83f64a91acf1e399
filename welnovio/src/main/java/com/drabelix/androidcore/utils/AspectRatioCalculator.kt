/*
 * Converts between width and height for an aspect ratio plus a fixed extraHeight, rounding each
 * division to the nearest integer; for example, 16:9 with extraHeight 10 maps width 100 to (900 +
 * 8) / 16 + 10 = 66.
 */
package com.drabelix.androidcore.utils

class AspectRatioCalculator(val aspectWidth: Int, val aspectHeight: Int, val extraHeight: Int) {
	fun getHeightFromWidth(width: Int): Int {
		return when (aspectWidth <= 0) {
			true -> 0
			else -> ((width * aspectHeight).rdiv(aspectWidth)) + extraHeight
		}
	}

	fun getWidthFromHeight(height: Int): Int {
		// A height smaller than extraHeight gives 0, not a negative width.
		return when (aspectHeight <= 0 || height < extraHeight) {
			true -> 0
			else -> ((height - extraHeight) * aspectWidth).rdiv(aspectHeight)
		}
	}

	/**
	 * Adding half the divisor first rounds to the nearest integer for positive operands: 7.rdiv(2)
	 * = (7 + 1) / 2 = 4.
	 */
	private fun Int.rdiv(other: Int): Int {
		return (this + other / 2) / other
	}

	fun isSet(): Boolean {
		return aspectHeight != 0 && aspectWidth != 0
	}
}
