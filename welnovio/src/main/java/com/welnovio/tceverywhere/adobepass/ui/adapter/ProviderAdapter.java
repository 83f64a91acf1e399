/*
 * Binds a list of ProviderItem to RecyclerView rows, each showing the display name and, when there
 * is one, the logo loaded by Glide. One adapter uses a single layout for all its rows, chosen by
 * the favourite flag, and a tap on a row passes that row's item to the ItemClickListener.
 */
package com.welnovio.tceverywhere.adobepass.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.adobepass.ui.model.ProviderItem;
import com.welnovio.tceverywhere.adobepass.ui.presenter.ProviderPresenter;
import com.welnovio.tceverywhere.databinding.MvpdProviderItemBinding;
import com.welnovio.tceverywhere.global.BaseApplication;

import java.util.List;

/**
 * The TV providers to choose from: each its logo and name (the favourites larger). A click chooses it.
 */
public class ProviderAdapter extends RecyclerView.Adapter<ProviderAdapter.ProviderViewHolder> {

    /**
     * The caller's list itself is kept, so any change to it must be followed by the matching
     * notify call.
     */
    private final List<ProviderItem> providers;
    private final boolean favourite;
    private final BaseApplication application;
    private final ProviderPresenter.ItemClickListener listener;

    public ProviderAdapter(List<ProviderItem> providers, boolean favourite, BaseApplication application,
                           ProviderPresenter.ItemClickListener listener) {
        this.providers = providers;
        this.favourite = favourite;
        this.application = application;
        this.listener = listener;
    }

    @Override
    public ProviderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Both layouts go through the same binding class, so each must have the providerName and
        // providerLogo views.
        return new ProviderViewHolder(favourite
                ? MvpdProviderItemBinding.inflate(inflater, R.layout.mvpd_provider_favorite_item, parent)
                : MvpdProviderItemBinding.inflate(inflater, R.layout.mvpd_provider_item, parent));
    }

    @Override
    public void onBindViewHolder(ProviderViewHolder holder, int position) {
        ProviderItem item = providers.get(position);
        holder.binding.providerName.setText(item.getDisplayName());
        if (item.getLogoUrl() != null) {
            // Rows whose item has no logo URL skip the load.
            Glide.with(holder.itemView).load(item.getLogoUrl()).into(holder.binding.providerLogo);
        }
    }

    @Override
    public int getItemCount() {
        return providers.size();
    }

    public class ProviderViewHolder extends RecyclerView.ViewHolder {
        final MvpdProviderItemBinding binding;

        ProviderViewHolder(MvpdProviderItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The listener is set once per holder, and the position is read at tap time because
            // the holder is reused for other rows; a tap that finds NO_POSITION, as while the row
            // is being removed or updated, is ignored.
            binding.getRoot().setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION && listener != null) {
                    listener.onItemClick(v, providers.get(position));
                }
            });
        }
    }
}
