/*
 * Binds a list of EPG categories into rows of names and keeps one of them marked as selected. The
 * selection is a position in the current list. selectChannel moves it when a category key matches,
 * and each bind compares the row's position with it to set the text view's selected state. The
 * list must never be null, because getItemCount and every bind index into it.
 */
package com.welnovio.tceverywhere.video.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welnovio.tceverywhere.R;
import com.drabelix.androidcore.epg.model.EpgCategory;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The strip of channel categories over the player's guide: the category of the channel in view is
 * selected; a tap on one tells the listener its key, as the category to scroll to and the one
 * reached there.
 */
public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.Holder> {

    /**
     * Replaced whole by setCategories, which redraws every row because it gives no finer change
     * notice.
     */
    private List<EpgCategory> categories;
    private final Function2<String, String, Unit> listener;
    /**
     * Starts at 0, so the first row reads as selected until selectChannel finds a match.
     */
    private int selectedPosition;

    public CategoriesAdapter(List<EpgCategory> categories, Function2<String, String, Unit> listener) {
        this.categories = categories;
        this.listener = listener;
    }

    public void setCategories(List<EpgCategory> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    /** Selects the category with the given key. */
    public void selectChannel(String categoryKey) {
        for (int i = 0; i < categories.size(); i++) {
            // Categories with a null key never match, and the first match wins. A key that is not
            // in the list leaves the selection where it was.
            if (categories.get(i).getCategoryUuid() != null && categories.get(i).getCategoryUuid().equals(categoryKey)) {
                int previous = selectedPosition;
                selectedPosition = i;
                // Both the old and the new rows are rebound so only one shows selected. For
                // example, a move from 2 to 5 rebinds rows 2 and 5.
                notifyItemChanged(previous);
                notifyItemChanged(i);
                return;
            }
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_categories_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        EpgCategory category = categories.get(position);
        holder.name.setText(category.getCategoryName());
        holder.name.setSelected(position == selectedPosition);
        // The category is captured when the row is bound, so a tap reports the key of the category
        // last bound to that row.
        holder.itemView.setOnClickListener(v -> listener.invoke(category.getCategoryUuid(), category.getCategoryUuid()));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.channel_category_name);
        }
    }
}
