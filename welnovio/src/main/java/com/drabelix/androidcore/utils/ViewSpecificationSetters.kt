/*
 * Top-level setters that bind image and typeface specifications to standard views, each passing
 * the platform property setter as a lambda. Source, background and popup background each use a
 * different tag id, so setting one doesn't replace another's request on the same view.
 */
package com.drabelix.androidcore.utils

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import com.drabelix.androidcore.R

/**
 * The view-specific forms of the setters in SpecificationSetters.kt, as the binding adapters call
 * them: image source, background and popup background each keep their own request slot.
 */
fun setImageSpecification(imageView: ImageView, specification: ImageSpecification?) {
    // A null drawable from the target empties the ImageView.
    imageView.setImageSpecification(specification, R.id.imageSpecificationTag, null) { view, drawable ->
        view.setImageDrawable(drawable)
    }
}

fun setBackgroundSpecification(view: View, specification: ImageSpecification?) {
    // A null drawable removes the view's background.
    view.setImageSpecification(specification, R.id.backgroundSpecificationTag, null) { target, drawable ->
        target.background = drawable
    }
}

fun setPopupBackgroundSpecification(spinner: Spinner, specification: ImageSpecification?) {
    spinner.setImageSpecification(specification, R.id.popupBackgroundSpecificationTag, null) { view, drawable ->
        view.setPopupBackgroundDrawable(drawable)
    }
}

fun setTypefaceSpecification(textView: TextView, specification: TypefaceSpecification?) {
    textView.setTypefaceSpecification(specification) { view, typeface: Typeface? ->
        view.typeface = typeface
    }
}
