/*
 * Contract giving a text color, typeface specification and size.
 */
package com.drabelix.androidcore.utils.styling

import com.drabelix.androidcore.utils.TypefaceSpecification

interface OttTextStyle {

    val textColor: Int

    val textStyle: TypefaceSpecification

    val textSize: Int
}
