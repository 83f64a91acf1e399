/*
 * Describes a font resource, given by id or by name, together with a Typeface style, and builds a
 * styled Typeface from it. getBaseFont resolves the font family. getTypeface(context) then applies
 * the style on top of it. The context-free getTypeface applies the same style to the platform
 * default typeface instead.
 */
package com.drabelix.androidcore.utils

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat

class ResourceTypefaceSpecification : TypefaceSpecification {
    val resourceId: Int
    val resourceName: String?
    val style: Int

    constructor(resourceId: Int, style: Int) {
        // Zero is the value getBaseFont treats as "no id", so it is rejected.
        if(resourceId == 0) throw IllegalArgumentException("Missing resourceId")

        this.resourceId = resourceId
        this.resourceName = null
        this.style = style
    }

    constructor(resourceName: String, style: Int) {
        this.resourceId = 0
        this.resourceName = resourceName
        this.style = style
    }

    override fun toString(): String {
        return buildString {
            append("ResourceTypefaceSpecification(")
            append(resourceId.takeIf { it != 0 } ?: resourceName)
            append(", ")
            // Masking with BOLD_ITALIC (3) keeps only the two style bits. A style of 1 prints
            // "bold", 2 prints "italic", 3 prints "bold|italic", and 0 prints "normal".
            when(style and Typeface.BOLD_ITALIC) {
                Typeface.BOLD -> append("bold")
                Typeface.ITALIC -> append("italic")
                Typeface.BOLD_ITALIC -> append("bold|italic")
                else -> append("normal")
            }
            append(")")
        }
    }

    override fun hashCode(): Int {
        return super.hashCode() + resourceId + (resourceName?.hashCode() ?: 0)
    }

    override fun equals(other: Any?): Boolean {
        return other is ResourceTypefaceSpecification &&
                super.equals(other) &&
                resourceId == other.resourceId && resourceName == other.resourceName
    }

    private fun getBaseFont(context: Context): Typeface? {
        return when {
            resourceId != 0 -> ResourcesCompat.getFont(context, resourceId)
            resourceName != null -> {
                val resourceIdentifier = context.resources.getIdentifier(resourceName, "font", context.packageName)
                // A name with no matching font resource resolves to 0, which gives a null font
                // rather than an exception.
                if(resourceIdentifier != 0) ResourcesCompat.getFont(context, resourceIdentifier) else null
            }
            else -> null
        }
    }

    override fun getTypeface(context: Context): Typeface? {
        val baseFont = getBaseFont(context)

        return when (baseFont != null) {
            // Typeface.create derives the requested style from the loaded family. When the font
            // cannot be resolved, the result is null rather than a default font.
            true -> Typeface.create(baseFont, style)
            false -> null
        }
    }

    override fun getTypeface(): Typeface {
        // No resource can be loaded without a Context, so only the style is applied, to the
        // default typeface.
        return Typeface.create(Typeface.DEFAULT, style)
    }
}
