/*
 * Looks up a carousel slide's image and title once, in the constructor, so the adapter can fill
 * them directly without a bound model. inflate hands the work to DataBindingUtil, which creates
 * the binding for the carousel_item layout.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.welnovio.tceverywhere.R;

/**
 * Binding of layout carousel_item: a slide's image and title, which the carousel's adapter fills.
 */
public class CarouselItemBinding extends PlainBinding {

    /**
     * Both fields hold whatever findViewById found when the binding was built; being final, they
     * are never refreshed.
     */
    public final ImageView carouselImage;
    public final TextView carouselTitle;

    public CarouselItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        carouselImage = root.findViewById(R.id.carousel_image);
        carouselTitle = root.findViewById(R.id.carousel_title);
    }

    public static CarouselItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.carousel_item, parent, attachToParent);
    }
}
