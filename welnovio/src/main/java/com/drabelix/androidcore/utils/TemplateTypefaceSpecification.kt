/*
 * Names one of four typeface slots in a shared palette and resolves it late. Each typeface request
 * reads the palette held by TemplateColors.instance at that moment. The field name picks the
 * accessor through buildFieldGetter unless one is passed in, and equality rests on that name
 * alone.
 */
package com.drabelix.androidcore.utils

import android.content.Context
import android.graphics.Typeface

import com.drabelix.androidcore.utils.styling.TemplateColors
import com.drabelix.androidcore.utils.styling.TypefacePalette

class TemplateTypefaceSpecification(
    val field: String,
    private val getter: (TypefacePalette) -> Typeface = buildFieldGetter(
        field
    )
) : TypefaceSpecification() {
    companion object {
        @JvmStatic
        val normal = TemplateTypefaceSpecification("normal", { palette -> palette.normal })
        @JvmStatic
        val bold = TemplateTypefaceSpecification("bold", { palette -> palette.bold })
        @JvmStatic
        val italic = TemplateTypefaceSpecification("italic", { palette -> palette.italic })
        @JvmStatic
        val boldItalic =
            TemplateTypefaceSpecification("bold_italic", { palette -> palette.boldItalic })

        /**
         * Only "normal", "bold", "italic" and "bold_italic" are accepted. Any other name, such as
         * "Bold", throws IllegalArgumentException while the default constructor argument is
         * evaluated.
         */
        fun buildFieldGetter(field: String): (TypefacePalette) -> Typeface {
            return when (field) {
                "normal" -> getter@{ palette ->
                    palette.normal
                }
                "bold" -> getter@{ palette ->
                    palette.bold
                }
                "italic" -> getter@{ palette ->
                    palette.italic
                }
                "bold_italic" -> getter@{ palette ->
                    palette.boldItalic
                }
                else -> throw IllegalArgumentException("Typeface does not have $field")
            }
        }
    }

    override fun getTypeface(): Typeface {
        TODO("not implemented")
    }

    /**
     * The context is never read, so two calls can return different typefaces if the shared palette
     * changes between them.
     */
    override fun getTypeface(context: Context): Typeface? {
        return getter(TemplateColors.instance.typefacePalette)
    }

    override fun equals(other: Any?): Boolean {
        return other is TemplateTypefaceSpecification && field == other.field
    }

    override fun hashCode(): Int {
        return field.hashCode()
    }

    override fun toString(): String {
        return "TemplateTypefaceSpecification.$field"
    }
}
