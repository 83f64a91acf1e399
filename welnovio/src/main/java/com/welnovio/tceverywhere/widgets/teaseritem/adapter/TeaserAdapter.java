/*
 * Shows a changing list of teasers in a RecyclerView. setTeasers and setFeedItems replace the
 * whole list, removeTeaser takes out one teaser with a removal animation, and getItems hands out a
 * copy. Each holder's width is fixed when the holder is created, based on the item type. Binding
 * fills the holder from the teaser at its position, and a click looks the teaser up again at that
 * moment before calling the callbacks.
 */
package com.welnovio.tceverywhere.widgets.teaseritem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.databinding.TeaserItemBinding;
import com.welnovio.tceverywhere.widgets.click.ClickEventFactory;
import com.welnovio.tceverywhere.widgets.teaseritem.PlayerCallbacks;
import com.drabelix.dal.model.teaser.ApiTeaserModel;
import com.drabelix.dal.model.teaser.TeaserItemType;
import com.drabelix.dal.model.theme.StylingModel;
import com.drabelix.dal.model.theme.styling.StylingTeaser;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of teasers: each shows its image, title, show or summary line and, for live teasers, the
 * live label, in the size of the row's item type. A click goes to the callbacks.
 */
public class TeaserAdapter extends RecyclerView.Adapter<TeaserAdapter.TeaserViewHolder> {

    private final Context context;
    private final PlayerCallbacks callbacks;
    private final TeaserItemType itemType;
    private final StylingModel stylingModel;
    /**
     * Always a copy that the adapter owns, never the caller's list, so removeTeaser never touches
     * the caller's list.
     */
    private List<ApiTeaserModel> teasers = new ArrayList<>();

    public TeaserAdapter(Context context, PlayerCallbacks callbacks, TeaserItemType itemType, StylingModel stylingModel) {
        this.context = context;
        this.callbacks = callbacks;
        this.itemType = itemType;
        this.stylingModel = stylingModel;
    }

    /** Teasers of the medium size. */
    public TeaserAdapter(Context context, PlayerCallbacks callbacks, StylingModel stylingModel) {
        this(context, callbacks, TeaserItemType.Medium, stylingModel);
    }

    public void setTeasers(List<ApiTeaserModel> teasers) {
        // Null clears the row. Because the list is copied, later changes to the caller's list show
        // up only after another call.
        this.teasers = teasers == null ? new ArrayList<>() : new ArrayList<>(teasers);
        notifyDataSetChanged();
    }

    /** The teasers of a feed row, which the page refreshes; shown as setTeasers shows them. */
    public void setFeedItems(List<ApiTeaserModel> feedItems) {
        setTeasers(feedItems);
    }

    public List<ApiTeaserModel> getItems() {
        // A copy, so callers cannot change the rows behind the adapter's back.
        return new ArrayList<>(teasers);
    }

    /** Removes the teaser if the row shows it; answers whether it did. */
    public boolean removeTeaser(ApiTeaserModel teaser) {
        // Teasers are matched by equals, and only the first match is removed.
        int index = teasers.indexOf(teaser);
        if (index < 0) {
            return false;
        }
        teasers.remove(index);
        // This targeted notice, unlike the full refresh in setTeasers, lets the row animate the
        // gap.
        notifyItemRemoved(index);
        return true;
    }

    @Override
    public TeaserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TeaserItemBinding binding = TeaserItemBinding.inflate(LayoutInflater.from(context), parent, false);
        // Inflating with the parent but without attaching gives the root the parent's kind of
        // layout params, so they exist here to be changed.
        ViewGroup.LayoutParams params = binding.getRoot().getLayoutParams();
        // The width depends only on itemType, which never changes, so it is set once per holder
        // and not on every bind.
        params.width = itemWidth();
        binding.getRoot().setLayoutParams(params);
        return new TeaserViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(TeaserViewHolder holder, int position) {
        ApiTeaserModel teaser = teasers.get(position);
        TeaserItemBinding binding = holder.binding;
        binding.teaserTitle.setText(teaser.getTitle());
        // The show name wins whenever it is non-null, even when it is empty. An empty show name
        // therefore hides the subtitle, and the summary is not used.
        String subtitle = teaser.getShowName() != null ? teaser.getShowName() : teaser.getSummary();
        binding.teaserSubtitle.setText(subtitle);
        binding.teaserSubtitle.setVisibility(subtitle == null || subtitle.isEmpty() ? View.GONE : View.VISIBLE);
        // Set on every bind in both directions, since a recycled holder may have shown a live
        // teaser before.
        binding.teaserLabel.setVisibility(teaser.isLive() ? View.VISIBLE : View.GONE);
        StylingTeaser styling = stylingModel == null ? null : stylingModel.getTeaser();
        if (styling != null) {
            // Live teasers take the stream text colour, and all others take the colour from
            // getVodTextColor.
            binding.teaserTitle.setTextColor(teaser.isLive() ? styling.getStreamTextColor() : styling.getVodTextColor());
        }
        String image = ClickEventFactory.largestImage(teaser);
        if (image != null) {
            Glide.with(context).load(image).placeholder(R.drawable.placeholder).into(binding.teaserImage);
        } else {
            // Resets the image, so a recycled holder does not keep the picture of its previous
            // teaser.
            binding.teaserImage.setImageResource(R.drawable.placeholder);
        }
    }

    @Override
    public int getItemCount() {
        return teasers.size();
    }

    private int itemWidth() {
        // Medium, and any type not listed here, falls through to the default width.
        switch (itemType) {
            case FullScreen:
                return ViewGroup.LayoutParams.MATCH_PARENT;
            case Small:
                return context.getResources().getDimensionPixelSize(R.dimen.teaser_width_small);
            case Feed:
                return context.getResources().getDimensionPixelSize(R.dimen.teaser_width_feed);
            default:
                return context.getResources().getDimensionPixelSize(R.dimen.teaser_width_medium);
        }
    }

    public class TeaserViewHolder extends RecyclerView.ViewHolder {
        final TeaserItemBinding binding;

        TeaserViewHolder(TeaserItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Set once per holder. The position is read when the click happens, so after a removal
            // the click reaches the teaser now shown in that row. Clicks at NO_POSITION, while the
            // holder is leaving, are dropped. Playback always starts at position 0.
            binding.getRoot().setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION && callbacks != null) {
                    callbacks.onTeaserClick(v, 0, teasers.get(position));
                }
            });
        }
    }
}
