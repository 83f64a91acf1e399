package com.drabelix.androidcore.utils

import android.content.Context
import androidx.core.graphics.ColorUtils
import kotlin.math.roundToInt

class AlphaColorSpecification(
		val source: ColorSpecification,
		val opacity: NumberSpecification
) : ColorSpecification() {
	override fun getColor(context: Context): Int? {
		// A missing source color or opacity makes the whole result null rather than falling back
		// to an opaque color.
		val sourceColor = source.getColor(context) ?: return null
		val sourceOpacity = opacity.getFloat(context) ?: return null
		// Opacity 0..1 is scaled to a 0..255 alpha and rounded, so 0.5 gives 128; values outside
		// 0..1 are passed on unclamped.
		return ColorUtils.setAlphaComponent(sourceColor, (sourceOpacity * 255.0f).roundToInt())
	}

	/**
	 * Equality and hashing use both the source and the opacity, so two wrappers with equal parts
	 * compare equal.
	 */
	override fun toString() = "${opacity}* $source"
	override fun hashCode() = source.hashCode() + opacity.hashCode()

	override fun equals(other: Any?): Boolean {
		return (other is AlphaColorSpecification)
				&& (source == other.source)
				&& (opacity == other.opacity)
	}
}

/**
 * Create a [ColorSpecification] of value [this] modified by assigning an opacity value. Note
 * that the alpha value will be defined by dividing [alpha] by 255. For more control over the
 * opacity, use [withOpacity].
 *
 * @param alpha A number between 0 and 255 representing the alpha value to be assigned to
 * the color.
 * @return A [ColorSpecification] representing this color but with an alpha component.
 */
fun ColorSpecification.withAlpha(alpha: Int) = withOpacity(alpha / 255.0f)

/**
 * Create a [ColorSpecification] of value [this] modified by assigning an opacity value.
 *
 * @param opacity A number between 0 and 1 representing the opacity to be assigned to the color.
 * @return A [ColorSpecification] representing this color but with opacity.
 */
fun ColorSpecification.withOpacity(opacity: Float): ColorSpecification =
		withOpacity(FixedNumberSpecification(opacity))


/**
 * Create a [ColorSpecification] of value [this] modified by assigning an opacity value.
 *
 * @param opacity A number between 0 and 1 representing the opacity to be assigned to the color.
 * @return A [ColorSpecification] representing this color but with opacity.
 */
fun ColorSpecification.withOpacity(opacity: NumberSpecification): ColorSpecification =
		AlphaColorSpecification(this, opacity)
