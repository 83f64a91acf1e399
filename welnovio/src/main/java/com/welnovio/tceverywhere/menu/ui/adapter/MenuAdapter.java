/*
 * Binds a fixed list of menu models to rows through data binding, with at most one row marked as
 * selected. setSelectedPosition moves the mark and redraws only the old and the new row, and
 * onBindViewHolder then gives the marked row its active icon and focus text colour. Clicks are
 * read in the view holder, which as an inner class shares menuLocked and listener with the
 * adapter, so locking or changing the listener takes effect on the next click without rebinding
 * any row.
 */
package com.welnovio.tceverywhere.menu.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welnovio.tceverywhere.databinding.MenuItemBinding;
import com.welnovio.tceverywhere.global.BaseApplication;
import com.drabelix.androidcore.utils.TextUtils;
import com.drabelix.dal.model.menu.ApiMenuModel;
import com.drabelix.dal.model.theme.StylingModel;
import com.drabelix.dal.model.theme.styling.StylingNavigation;

import java.util.List;

/**
 * The drawer's rows: each menu item's icon and title, in the theme's navigation colours, the
 * selected one in its focus colour. A row click goes to the listener unless the menu is locked.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    public interface MenuAdapterListener {
        void onItemClick(View viewClicked, int menuItemPosition);
    }

    private final Context context;
    private final List<ApiMenuModel> items;
    private final StylingModel stylingModel;
    private final BaseApplication.Brand brand;
    private MenuAdapterListener listener;
    /**
     * NO_POSITION means no row is selected; setSelectedPosition, getSelectedTitle and
     * onBindViewHolder all rely on it.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;
    private boolean menuLocked;

    public MenuAdapter(Context context, List<ApiMenuModel> items, StylingModel stylingModel, BaseApplication.Brand brand) {
        this.context = context;
        // The list is kept by reference, so the caller and the adapter share the same list object.
        this.items = items;
        this.stylingModel = stylingModel;
        this.brand = brand;
    }

    public void setListener(MenuAdapterListener listener) {
        this.listener = listener;
    }

    public ApiMenuModel getItem(int position) {
        return items.get(position);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        // Both rows are redrawn: the old one loses the focus colour and active icon, the new one
        // gains them. For example, moving from 2 to 5 rebinds rows 2 and 5 only, and moving to
        // NO_POSITION rebinds just the old row.
        int previous = selectedPosition;
        selectedPosition = position;
        if (previous != RecyclerView.NO_POSITION) {
            notifyItemChanged(previous);
        }
        if (position != RecyclerView.NO_POSITION) {
            notifyItemChanged(position);
        }
    }

    /** The selected row's title, or null when none is selected. */
    public String getSelectedTitle() {
        return selectedPosition == RecyclerView.NO_POSITION ? null : items.get(selectedPosition).getTitle();
    }

    public void setMenuLocked(boolean locked) {
        this.menuLocked = locked;
    }

    /** A locked menu counts as closed: it takes no clicks. */
    public boolean isMenuClosed() {
        return menuLocked;
    }

    public BaseApplication.Brand getBrand() {
        return brand;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context rather than the parent's, so rows take that
        // context's theme.
        return new MenuViewHolder(MenuItemBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        ApiMenuModel item = items.get(position);
        boolean selected = position == selectedPosition;
        holder.binding.setMenuTitle(item.getTitle());
        holder.binding.setSelected(selected);
        holder.binding.setTextColor(textColor(selected));
        // The active icon is used only when the row is selected and has one; otherwise the plain
        // icon. With neither, no image load is started.
        String icon = selected && item.getIconActive() != null ? item.getIconActive() : item.getIcon();
        if (icon != null) {
            Glide.with(context).load(icon).into(holder.binding.menuItemIcon);
        }
        // Applies the binding's new values at once, so the row has its title and colour before it
        // is drawn rather than on a later frame.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Falls back step by step: no styling, no navigation block, or a missing or empty colour gives
     * white for the selected row and light grey for the others. A theme colour such as "#FF0000"
     * goes through Color.parseColor, which throws IllegalArgumentException on a string it cannot
     * read.
     */
    private int textColor(boolean selected) {
        StylingNavigation navigation = stylingModel == null ? null : stylingModel.getNavigation();
        String color = navigation == null ? null : (selected ? navigation.getTextColorFocus() : navigation.getTextColor());
        return TextUtils.isEmpty(color) ? (selected ? Color.WHITE : Color.LTGRAY) : Color.parseColor(color);
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {
        final MenuItemBinding binding;

        MenuViewHolder(MenuItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.getRoot().setOnClickListener(v -> {
                // The position is read at click time, as rows can have moved since they were
                // bound.
                int position = getBindingAdapterPosition();
                if (!menuLocked && listener != null) {
                    listener.onItemClick(v, position);
                }
            });
        }
    }
}
