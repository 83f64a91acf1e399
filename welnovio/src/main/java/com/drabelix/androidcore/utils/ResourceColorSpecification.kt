/*
 * Names a color either by resource id or by resource name, and resolves it to a color int only
 * when getColor is called with a context. A name is looked up as a color resource in the context's
 * package. A missing or unknown name yields null instead of an exception.
 */
package com.drabelix.androidcore.utils

import android.content.Context

import androidx.core.content.ContextCompat

class ResourceColorSpecification : ColorSpecification {
	val resourceId: Int

	val resourceName: String?

	constructor(resourceId: Int) {
		// Zero is refused because getColor treats a zero id as meaning that the name should be
		// used.
		if (resourceId == 0) {
			throw IllegalArgumentException("Missing resourceId")
		}

		this.resourceId = resourceId
		this.resourceName = null
	}

	constructor(resourceName: String) {
		this.resourceId = 0
		this.resourceName = resourceName
	}

	override fun equals(other: Any?): Boolean {
		return other is ResourceColorSpecification && super.equals(other) && this.resourceId == other.resourceId && this.resourceName == other.resourceName
	}

	override fun hashCode(): Int {
		var result = super.hashCode() + resourceId
		result += (resourceName?.hashCode() ?: 0)
		return result
	}

	override fun getColor(context: Context): Int? {
		val resId: Int
		if (resourceId != 0) {
			resId = this.resourceId
		} else if (this.resourceName == null) {
			return null
		} else {
			val identifiedId = context.resources.getIdentifier(this.resourceName, "color", context.packageName)
			if (identifiedId != 0) {
				resId = identifiedId
			} else {
				return null
			}
		}
		// ContextCompat.getColor throws Resources.NotFoundException when the id has no color
		// resource.
		return ContextCompat.getColor(context, resId)
	}

	override fun toString(): String {
		// A name-based instance prints as, for example, "@color/accent"; an id-based one prints
		// the numeric id.
		val resId = if (resourceId != 0) this.resourceId.toString() else this.resourceName
		return "@color/$resId"
	}
}
