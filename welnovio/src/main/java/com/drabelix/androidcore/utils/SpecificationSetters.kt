/*
 * Resolves optional style specifications against a view's context and passes the results to
 * caller-supplied setter lambdas. The color, color-list, dimension, number and typeface forms
 * resolve first and then call the setter even when the specification is null, passing null so the
 * setter can reset its property. Every image form ends in the extension that also takes adjustment
 * options: it builds a DelegateTarget keyed by a tag id and starts a load, and color
 * specifications are first converted with toImageSpecification. Layout-param dimensions take a
 * separate path that edits the view's existing params in place.
 */
package com.drabelix.androidcore.utils

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import com.drabelix.androidcore.R

fun <TView : View> TView.setColorListSpecification(
    specification: ColorSpecification?,
    setter: ((TView, ColorStateList?) -> Unit)
) {
    val colorList = specification?.getColorList(context)
    setter.invoke(this, colorList)
}

fun <TView : View> TView.setColorSpecification(
    specification: ColorSpecification?,
    setter: ((TView, Int?) -> Unit)
) {
    val color = specification?.getColor(context)
    setter.invoke(this, color)
}

fun <TView : View> TView.setDimensionSpecification(
    specification: DimensionSpecification?,
    setter: ((TView, Float?) -> Unit)
) {
    val dimension = specification?.getDimension(context)
    setter.invoke(this, dimension)
}

fun <TView : View> TView.setImageSpecification(
    specification: ImageSpecification?,
    tagId: Int,
    setter: ((TView, Drawable?) -> Unit)
) {
    setImageSpecification(specification, tagId, null, setter)
}

// Applies the dimension only when the view's layout params are of the requested type.
fun <TLayoutParams : ViewGroup.LayoutParams> setLayoutParamsSpecification(
    view: View,
    specification: DimensionSpecification?,
    paramsType: Class<TLayoutParams>,
    setter: ((TLayoutParams, Float) -> Unit)
) {
    val params = view.layoutParams

    if (params == null) {
        return
    }

    val dimension = specification?.getDimension(view.context)

    if (dimension == null) {
        return
    }

    // isAssignableFrom accepts subclasses, so asking for ViewGroup.MarginLayoutParams also matches
    // a LinearLayout.LayoutParams, which extends it.
    if (!paramsType.isAssignableFrom(params.javaClass)) {
        return
    }

    @Suppress("UNCHECKED_CAST")
    setter.invoke(params as TLayoutParams, dimension)

    // Reassigning the same edited params object makes the view request a new layout; without it
    // the change may not be applied until something else triggers layout.
    view.layoutParams = params
}

fun <TView : View> TView.setNumberSpecification(
    specification: NumberSpecification?,
    setter: ((TView, Number?) -> Unit)
) {
    val number = specification?.getNumber(context)
    setter.invoke(this, number)
}

fun <TView : View> TView.setTypefaceSpecification(
    specification: TypefaceSpecification?,
    setter: ((TView, Typeface?) -> Unit)
) {
    val typeface = specification?.getTypeface(context)
    setter.invoke(this, typeface)
}

fun <TView : View> TView.setImageSpecification(
    specification: ImageSpecification?,
    tagId: Int,
    adjustmentOptions: AdjustmentOptions?,
    setter: ((TView, Drawable?) -> Unit)
) {
    val target = DelegateTarget(this, tagId, adjustmentOptions, setter)

    // Clears the request the target exposes, if there is one, before a new load or clear is issued
    // for this view and tag id.
    target.request?.clear()

    if (specification == null) {
        // A null specification starts no load; the target is told its load was cleared with no
        // drawable instead.
        target.onLoadCleared(null)
    } else {
        specification.startLoading(context, target)
    }
}

fun <TView : View> TView.setImageSpecification(
    specification: ColorSpecification?,
    tagId: Int,
    setter: ((TView, Drawable?) -> Unit)
) {
    val imageSpecification = specification.toImageSpecification()
    setImageSpecification(imageSpecification, tagId, null, setter)
}

fun <TView : View> setImageSpecification(
    view: TView,
    specification: ImageSpecification?,
    setter: ((TView, Drawable?) -> Unit)
) {
    // Both non-extension forms use the shared R.id.imageSpecificationTag. Calls on the same view
    // through them therefore share one request slot.
    view.setImageSpecification(specification, R.id.imageSpecificationTag, null, setter)
}

fun <TView : View> setImageSpecification(
    view: TView,
    specification: ColorSpecification?,
    setter: ((TView, Drawable?) -> Unit)
) {
    val imageSpecification = specification.toImageSpecification()
    view.setImageSpecification(imageSpecification, R.id.imageSpecificationTag, null, setter)
}
