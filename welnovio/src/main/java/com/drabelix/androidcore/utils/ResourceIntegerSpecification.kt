/*
 * Names an integer resource either by id or by name, and reads its value through the Context's
 * resources. The id constructor leaves the name null and the name constructor leaves the id 0, and
 * getInteger branches on which one is set.
 */
package com.drabelix.androidcore.utils

import android.content.Context

class ResourceIntegerSpecification : NumberSpecification {
    val resourceId: Int
    val resourceName: String?

    constructor(resourceId: Int) {
        // Zero is the value the lookup treats as "no id", so it is rejected here.
        if(resourceId == 0) throw IllegalArgumentException("Missing resourceId")

        this.resourceId = resourceId
        this.resourceName = null
    }

    constructor(resourceName: String) {
        this.resourceId = 0
        this.resourceName = resourceName
    }

    override fun toString(): String {
        // Produces a resource-style reference such as "@integer/42" for an id, or "@integer/"
        // followed by the name when only a name is set.
        return "@integer/${resourceId.takeIf { it != 0 } ?: resourceName}"
    }

    override fun hashCode(): Int {
        return super.hashCode() + resourceId + (resourceName?.hashCode() ?: 0)
    }

    override fun equals(other: Any?): Boolean {
        return other is ResourceIntegerSpecification &&
                super.equals(other) &&
                resourceId == other.resourceId && resourceName == other.resourceName
    }

    override fun getNumber(context: Context): Number? {
        // Delegates to getInteger, so the Number returned is always an Int or null.
        return getInteger(context)
    }

    override fun getInteger(context: Context): Int? {
        return when {
            resourceId != 0 -> context.resources.getInteger(resourceId)
            resourceName != null -> {
                val resourceIdentifier = context.resources.getIdentifier(resourceName, "integer", context.packageName)
                // An unknown name resolves to identifier 0, which yields null instead of a
                // resource lookup error.
                if(resourceIdentifier != 0) return context.resources.getInteger(resourceIdentifier) else null
            }
            else -> null
        }
    }
}
