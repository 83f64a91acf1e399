/*
 * Describes a drawable either by resource id or by resource name, and resolves it against a
 * Context only when a drawable is requested. Only one of the two fields is ever set. The id
 * constructor leaves the name null, and the name constructor leaves the id 0, so the lookup picks
 * its branch from which one is set.
 */
package com.drabelix.androidcore.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

class ResourceImageSpecification : ImageSpecification {
    val resourceId: Int
    val resourceName: String?

    constructor(resourceId: Int) {
        // Zero is the value the lookup treats as "no id", so it cannot be accepted as a real
        // resource id.
        if(resourceId == 0) throw IllegalArgumentException("Missing resourceId")

        this.resourceId = resourceId
        this.resourceName = null
    }

    constructor(resourceName: String) {
        this.resourceId = 0
        this.resourceName = resourceName
    }

    override fun toString(): String {
        return "ResourceImageSpecification(${resourceId.takeIf { it != 0 } ?: resourceName})"
    }

    override fun hashCode(): Int {
        return super.hashCode() + resourceId + (resourceName?.hashCode() ?: 0)
    }

    override fun equals(other: Any?): Boolean {
        return other is ResourceImageSpecification &&
                super.equals(other) &&
                resourceId == other.resourceId && resourceName == other.resourceName
    }

    override fun getImmediateDrawable(context: Context): Drawable? {
        return when {
            resourceId != 0 -> ContextCompat.getDrawable(context, resourceId)
            resourceName != null -> {
                // getIdentifier returns 0 when the app package has no drawable of that name, and
                // that leads to null rather than a resource exception.
                val resourceIdentifier = context.resources.getIdentifier(resourceName, "drawable", context.packageName)
                if(resourceIdentifier != 0) ContextCompat.getDrawable(context, resourceIdentifier) else null
            }
            else -> null
        }
    }
}
