/*
 * Vertical list adapter where each row shows one ApiGroupListModel as a title, a tinted arrow and
 * a horizontal RecyclerView of its teasers. setData stores the list and the styling, then rebinds
 * every row. Each bind builds a new TeaserAdapter for the row using the current styling. A row
 * click goes to ClickTracker and then to the OnItemClickListener with that row's collection.
 * setData must run before any row is created, because the holder constructor reads the styling,
 * and setOnItemClickListener must run before any click.
 */
package com.welnovio.tceverywhere.widgets.teaseritem.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnovio.tceverywhere.R;
import com.drabelix.dal.model.show.ApiGroupListModel;
import com.drabelix.dal.model.teaser.TeaserItemType;
import com.drabelix.dal.model.theme.StylingModel;

import java.util.ArrayList;
import java.util.List;

import com.welnovio.tceverywhere.analytics.ClickTracker;
import com.welnovio.tceverywhere.widgets.teaseritem.adapter.TeaserAdapter;
import com.welnovio.tceverywhere.widgets.teaseritem.PlayerCallbacks;

public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.CollectionAdapterViewHolder> {

    private List<ApiGroupListModel> collections = new ArrayList<>();
    /**
     * Nested adapters keyed by row position; SparseArray.append replaces the entry when a position
     * is bound again.
     */
    private SparseArray<TeaserAdapter> nestedAdapters = new SparseArray<>();
    private PlayerCallbacks teaserFactory;
    private Context context;
    private TeaserItemType teaserType;
    private OnItemClickListener listener;
    private StylingModel styling;

    public CollectionAdapter(Context context, PlayerCallbacks teaserFactory, TeaserItemType teaserType) {
        this.teaserFactory = teaserFactory;
        this.context = context;
        this.teaserType = teaserType;
    }

    private TeaserAdapter setupNestedAdapter(RecyclerView recyclerView) {
        // A fresh adapter and layout manager are made on every bind, so a recycled row drops its
        // previous teasers and scroll position.
        TeaserAdapter adapter = new TeaserAdapter(context, teaserFactory, teaserType, styling);
        // A span count of 1 with horizontal orientation gives a single scrolling row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    @Override
    public void onBindViewHolder(CollectionAdapter.CollectionAdapterViewHolder holder, int position) {
        holder.collectionTitle.setText(collections.get(position).getTitle());
        TeaserAdapter adapter = setupNestedAdapter(holder.recyclerView);
        nestedAdapters.append(position, adapter);
        adapter.setTeasers(collections.get(position).getTeasers());
    }

    @Override
    public CollectionAdapter.CollectionAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teaser_item_collection, parent, false);
        return new CollectionAdapter.CollectionAdapterViewHolder(view);
    }

    public void setData(List<ApiGroupListModel> collectionModels, StylingModel stylingModel) {
        this.styling = stylingModel;
        // The caller's list is stored as is, not copied, so later changes to it show up in
        // getItemCount and on the next bind.
        this.collections = collectionModels;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return collections.size();
    }

    class CollectionAdapterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.collection_title)
        TextView collectionTitle;

        @BindView(R.id.horizontalAdapter)
        RecyclerView recyclerView;

        @BindView(R.id.arrow)
        ImageView arrow;

        private CollectionAdapterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Color.parseColor throws IllegalArgumentException for a colour string it cannot
            // parse, which makes holder creation fail.
            arrow.setColorFilter((Color.parseColor(styling.getSeason().getTextBgColorOn())),
                    PorterDuff.Mode.SRC_ATOP);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            ClickTracker.trackClick(v);
            // The collection is looked up by the current adapter position, so a click follows a
            // row that has moved since it was bound.
            listener.onItemClick(v, collections.get(getAdapterPosition()));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ApiGroupListModel collection);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
