/*
 * Data-binding adapters that map layout attributes onto view setters, mostly one call each. Some
 * build a `ColorStateList` from a single color, some delegate to specification helpers, and the
 * layout adapters change the view's existing layout params and then reassign them.
 */
package com.drabelix.androidcore.utils

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputLayout
import com.drabelix.androidcore.R

object CustomBindingAdapter {

    @JvmStatic
    fun loadImage(imageView: ImageView, url: String?) {
        Glide.with(imageView.context)
            .load(url)
            .apply(RequestOptions().centerCrop().placeholder(R.drawable.placeholder))
            .into(imageView)
    }

    @JvmStatic
    @BindingAdapter("android:editorActionListener")
    fun setEditorActionListener(view: TextView, listener: TextView.OnEditorActionListener) {
        view.setOnEditorActionListener(listener)
    }

    /**
     * `android:tint` has three adapters, and data binding chooses by view and value type. A
     * `ColorStateList` on a plain view sets the background tint, a list on an `ImageView` sets the
     * image tint, and an int sets a SRC_ATOP color filter.
     */
    @JvmStatic
    @BindingAdapter("android:tint")
    fun setTint(view: View, color: ColorStateList?) {
        ViewCompat.setBackgroundTintList(view, color)
    }

    @JvmStatic
    @BindingAdapter("android:tint")
    fun setTint(imageView: ImageView, color: ColorStateList?) {
        ImageViewCompat.setImageTintList(imageView, color)
    }

    @JvmStatic
    @BindingAdapter("android:padding")
    fun setPadding(view: View, rect: Rect?) {
        // A null rect leaves the current padding untouched.
        rect ?: return
        view.setPadding(rect.left, rect.top, rect.right, rect.bottom)
    }

    @JvmStatic
    @BindingAdapter("android:tint")
    fun tintTemplate(view: ImageView, color: Int) {
        view.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }

    @JvmStatic
    @BindingAdapter("android:visibility")
    fun visibility(view: View, visibility: Int) {
        view.visibility = visibility
    }

    @JvmStatic
    @BindingAdapter("android:indeterminateTint")
    fun setIndeterminateTint(progressBar: ProgressBar, color: Int) {
        progressBar.indeterminateTintList = ColorStateList.valueOf(color)
    }

    @JvmStatic
    @BindingAdapter("android:fabcolor")
    fun setFabColor(fab: FloatingActionButton, color: Int) {
        fab.backgroundTintList = ColorStateList.valueOf(color)
    }

    @JvmStatic
    @BindingAdapter("android:imagesrc")
    fun setImageSrc(imageView: ImageView, specification: ImageSpecification?) {
        setImageSpecification(imageView, specification)
    }

    @JvmStatic
    @BindingAdapter("android:progressDrawable")
    fun setProgressDrawable(seekBar: SeekBar, drawable: Drawable?) {
        seekBar.progressDrawable = drawable

    }

    @JvmStatic
    @BindingAdapter("android:progress")
    fun progress(seekBar: SeekBar, progress: Int) {
        seekBar.progress = progress
    }

    @JvmStatic
    @BindingAdapter("app:passwordToggleTint")
    fun setPasswordToggleTint(textInputLayout: TextInputLayout, color: ColorStateList?) {
        textInputLayout.setPasswordVisibilityToggleTintList(color)
    }

    @JvmStatic
    @BindingAdapter("app:passwordToggleEnabled")
    fun setPasswordToggleEnabled(textInputLayout: TextInputLayout, isPasswordToggleEnabled: Boolean) {
        textInputLayout.setPasswordVisibilityToggleEnabled(isPasswordToggleEnabled)
    }

    @JvmStatic
    @BindingAdapter("android:textColorHint")
    fun setTextColorHint(textInputLayout: TextInputLayout, color: Int) {
        StyleableTextInputLayout.setTextColorHint(textInputLayout, ColorStateList.valueOf(color))
    }

    @JvmStatic
    fun setTextStyle(textView: TextView, style: TypefaceSpecification?) {
        setTypefaceSpecification(textView, style)
    }

    @JvmStatic
    @BindingAdapter("android:typeface")
    fun setTypeface(textView: TextView, style: TypefaceSpecification?) {
        setTypefaceSpecification(textView, style)
    }

    @JvmStatic
    @BindingAdapter("android:background")
    fun setBackground(view: View, specification: ImageSpecification?) {
        setBackgroundSpecification(view, specification)
    }

    @JvmStatic
    @BindingAdapter("android:layout_width")
    fun setLayoutWidth(view: View, width: Float) {
        // The view must already have layout params, as it does once inflated into a parent.
        // Reassigning them triggers a new layout, which mutation alone does not; the float is
        // truncated, so 12.7 becomes 12 px.
        val layoutParams = view.layoutParams
        layoutParams.width = width.toInt()
        view.layoutParams = layoutParams
    }

    @JvmStatic
    @BindingAdapter("android:layout_height")
    fun setLayoutHeight(view: View, height: Float) {
        val layoutParams = view.layoutParams
        layoutParams.height = height.toInt()
        view.layoutParams = layoutParams
    }

    @JvmStatic
    @BindingAdapter("android:layout_gravity")
    fun setLayoutGravity(view: View, layoutGravity: Int) {
        val layoutParams = view.layoutParams

        // Only frame and linear layout params get the gravity; other types are reassigned
        // unchanged.
        if (layoutParams is FrameLayout.LayoutParams) {
            layoutParams.gravity = layoutGravity
        } else if (layoutParams is LinearLayout.LayoutParams) {
            layoutParams.gravity = layoutGravity
        }
        view.layoutParams = layoutParams
    }

    @JvmStatic
    @BindingAdapter("android:layout_marginLeft")
    fun setLayoutMargin(view: View, margins: Rect?) {
        margins ?: return
        // The cast throws if the parent's params do not support margins, and the same holds for
        // the single-margin adapters below.
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(margins.left, margins.top, margins.right, margins.bottom)
        view.layoutParams = layoutParams
    }

    @JvmStatic
    @BindingAdapter("android:layout_marginStart")
    fun setLayoutMarginStart(view: View, start: Int) {
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.marginStart = start
        view.layoutParams = layoutParams
    }

    @JvmStatic
    @BindingAdapter("android:layout_marginEnd")
    fun setLayoutMarginEnd(view: View, end: Int) {
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.marginEnd = end
        view.layoutParams = layoutParams
    }

    @JvmStatic
    @BindingAdapter("android:layout_marginTop")
    fun setLayoutMarginTop(view: View, top: Int) {
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = top
        view.layoutParams = layoutParams
    }

    @JvmStatic
    @BindingAdapter("android:layout_marginBottom")
    fun setLayoutMarginBottom(view: View, bottom: Int) {
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.bottomMargin = bottom
        view.layoutParams = layoutParams
    }

    @JvmStatic
    @BindingAdapter("android:popupBackground")
    fun setPopupBackground(spinner: Spinner, specification: ImageSpecification?) {
        setPopupBackgroundSpecification(spinner, specification)
    }
    
    @JvmStatic
    @BindingAdapter("progressBarColor")
    fun setProgressBarColor(seekBar: SeekBar, color: Int) {
        // Converting to a `#RRGGBB` string drops the alpha before `SeekBarDrawer` builds the
        // drawable, and the same string is passed for both of its color arguments.
        val hexColor = ColorHelper.colorToString(color)
        seekBar.progressDrawable = SeekBarDrawer.getSeekbarDrawable(seekBar.context, hexColor, hexColor)
    }
}
