/*
 * Shows a list of search suggestions, each bound to a text label and an icon that marks history
 * entries. setSuggestions replaces the whole list and redraws every row; a row click looks up the
 * suggestion at its current position and passes it, with that position, to the listener.
 */
package com.welnovio.tceverywhere.search.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welnovio.tceverywhere.databinding.SearchSuggestionItemBinding;
import com.drabelix.dal.model.search.ApiSearchSuggestion;

import java.util.ArrayList;
import java.util.List;

/**
 * The search's suggestions (the recent ones first), each a line of text.
 */
public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.SuggestionViewHolder> {

    public interface OnSuggestionClickListener {
        void onSuggestionClick(View view, int position, ApiSearchSuggestion suggestion);
    }

    /**
     * Owned by the adapter: setSuggestions copies into it, so later changes to the caller's list
     * do not reach the rows.
     */
    private final List<ApiSearchSuggestion> suggestions = new ArrayList<>();
    private OnSuggestionClickListener listener;

    public void setOnSuggestionClickListener(OnSuggestionClickListener listener) {
        this.listener = listener;
    }

    public void setSuggestions(List<ApiSearchSuggestion> suggestions) {
        this.suggestions.clear();
        this.suggestions.addAll(suggestions);
        notifyDataSetChanged();
    }

    @Override
    public SuggestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SuggestionViewHolder(SearchSuggestionItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(SuggestionViewHolder holder, int position) {
        ApiSearchSuggestion suggestion = suggestions.get(position);
        // A suggestion with no URL shows its message; one with a URL shows its label.
        holder.binding.suggestionLabel.setText(suggestion.getUrl() == null || suggestion.getUrl().isEmpty()
                ? suggestion.getMesage() : suggestion.getLabel());
        // INVISIBLE rather than GONE keeps the icon's space, so labels line up whether or not an
        // entry comes from history.
        holder.binding.suggestionIcon.setVisibility(suggestion.isFromHistory() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }

    public class SuggestionViewHolder extends RecyclerView.ViewHolder {
        final SearchSuggestionItemBinding binding;

        SuggestionViewHolder(SearchSuggestionItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.getRoot().setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                // NO_POSITION arrives when the row is being removed or the data changed without a
                // new layout pass; such clicks are dropped.
                if (position != RecyclerView.NO_POSITION && listener != null) {
                    listener.onSuggestionClick(v, position, suggestions.get(position));
                }
            });
        }
    }
}
