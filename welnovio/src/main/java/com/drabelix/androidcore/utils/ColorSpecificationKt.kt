@file:JvmName("ColorSpecificationKt")

package com.drabelix.androidcore.utils

/**
 * Null-safe: a null specification gives a null image rather than an empty one.
 */
fun ColorSpecification?.toImageSpecification(): ColorImageSpecification? {
    return this?.let { ColorImageSpecification(it) }
}
