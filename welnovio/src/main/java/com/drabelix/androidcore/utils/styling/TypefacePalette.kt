/*
 * Groups four typefaces, one for each style; any not supplied is created from Typeface.DEFAULT
 * with the matching style constant. TemplateColors starts with an all-default instance.
 */
package com.drabelix.androidcore.utils.styling

import android.graphics.Typeface

import java.io.Serializable

class TypefacePalette(val normal: Typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL),
                                      val bold: Typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD),
                                      val italic: Typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC),
                                      val boldItalic: Typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC)) : Serializable
