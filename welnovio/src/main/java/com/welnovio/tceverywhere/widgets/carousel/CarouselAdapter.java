/*
 * Feeds a slider with teasers. setItems replaces the list and the styling, the base adapter asks
 * getRealCount how many slides there are and calls bindData for each one, and a click on a slide
 * goes to the listener given through setListener.
 */
package com.welnovio.tceverywhere.widgets.carousel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.databinding.CarouselItemBinding;
import com.welnovio.tceverywhere.widgets.click.ClickEventFactory;
import com.drabelix.androidcore.featuredslider.FeaturedSliderViewPagerAdapter;
import com.drabelix.dal.model.teaser.ApiTeaserModel;
import com.drabelix.dal.model.theme.StylingModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The slides of a page's carousel: each teaser's image and title. A click selects the teaser.
 */
public class CarouselAdapter extends FeaturedSliderViewPagerAdapter<CarouselAdapter.SlideViewHolder> {

    public interface CarouselListener {
        void onTeaserSelected(View v, ApiTeaserModel teaserModel);
    }

    private final Context context;
    private final boolean isSmartPhone;
    /**
     * Owned by the adapter, because setItems copies into it, so later changes to the caller's list
     * are not seen.
     */
    private final List<ApiTeaserModel> items = new ArrayList<>();
    private StylingModel stylingModel;
    private CarouselListener listener;

    public CarouselAdapter(Context context, boolean isSmartPhone) {
        this.context = context;
        this.isSmartPhone = isSmartPhone;
    }

    public void setListener(CarouselListener listener) {
        this.listener = listener;
    }

    /**
     * Needs a non-null list, since addAll would throw on null. The styling is replaced even when
     * it is null, and the title then keeps the colour the layout gives it.
     */
    public void setItems(List<ApiTeaserModel> teasers, StylingModel stylingModel) {
        items.clear();
        items.addAll(teasers);
        this.stylingModel = stylingModel;
        notifyDataSetChanged();
    }

    public boolean isSmartPhone() {
        return isSmartPhone;
    }

    @Override
    public int getRealCount() {
        return items.size();
    }

    @Override
    protected SlideViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
        return new SlideViewHolder(CarouselItemBinding.inflate(LayoutInflater.from(context), container, false));
    }

    @Override
    protected void bindData(SlideViewHolder holder, int position) {
        // The position is used as an index into items, so it must lie below getRealCount.
        ApiTeaserModel teaser = items.get(position);
        holder.binding.carouselTitle.setText(teaser.getTitle());
        // The headline colour is applied only when the theme has hero styling.
        if (stylingModel != null && stylingModel.getHeroTeaser() != null) {
            holder.binding.carouselTitle.setTextColor(stylingModel.getHeroTeaser().getHeadlineColor());
        }
        // Uses the same widest-image rule as ClickEventFactory and TeaserAdapter.
        String image = ClickEventFactory.largestImage(teaser);
        if (image != null) {
            Glide.with(context).load(image).placeholder(R.drawable.placeholder).into(holder.binding.carouselImage);
        }
        // The teaser is captured when the slide is bound, but the listener is read when the click
        // happens, so a listener set after binding still gets clicks.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTeaserSelected(v, teaser);
            }
        });
    }

    public static class SlideViewHolder extends RecyclerView.ViewHolder {
        final CarouselItemBinding binding;

        SlideViewHolder(CarouselItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
