/*
 * Side-drawer menu that lists ApiMenuModel entries in a RecyclerView through a MenuAdapter and
 * reports each pick to a MenuItemListener. The host supplies the DrawerLayout and the listener
 * through setters. updateMenu must run before title selection, locking or item clicks can take
 * effect, since it builds the adapter and the item list. A click closes the drawer, ignores an
 * invalid or already-selected position, moves the adapter's selection and forwards the chosen
 * model. The home title survives recreation through the saved-instance bundle.
 */
package com.welnovio.tceverywhere.menu.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.global.BaseApplication;
import com.welnovio.tceverywhere.global.ui.view.BaseFragment;
import com.drabelix.androidcore.utils.BasisObservable;
import com.drabelix.dal.model.menu.ApiMenuModel;

import java.util.List;

import com.welnovio.tceverywhere.menu.ui.adapter.MenuAdapter;
import com.welnovio.tceverywhere.menu.ui.viewmodel.MenuViewModel;

import org.jetbrains.annotations.NotNull;

public class MenuFragment extends BaseFragment implements MenuAdapter.MenuAdapterListener {

    /**
     * Bundle key under which onSaveInstanceState stores the home title and onViewCreated reads it
     * back.
     */
    private static final String BUNDLE_MENU_HOME_TITLE = "BUNDLE_MENU_HOME_TITLE";
    private boolean subscribeVisible;

    public interface MenuItemListener {
        void onMenuItemSelected(final ApiMenuModel apiMenuModel);
    }

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.drawer_close)
    ImageView closeBtnView;

    MenuViewModel menuViewModel;

    BaseApplication baseApplication;

    private DrawerLayout drawerLayout;
    private MenuItemListener listener;
    private String homeTitle;

    private MenuAdapter menuAdapter;
    private List<ApiMenuModel> menuItems;
    private String selectedTitle;

    @Override
    protected String getFragmentTag() {
        return getClass().getCanonicalName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_menu;
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        // NO-OP
    }

    @Override
    protected boolean shouldRetainInstance() {
        return false;
    }

    @Override
    protected BasisObservable getViewModel() {
        return menuViewModel;
    }

    @Override
    public void onAttach(@NotNull Context context) {
        // Dependencies such as menuViewModel and baseApplication are injected before the
        // superclass attach step runs.
        getAppComponent().inject(this);
        super.onAttach(context);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(BUNDLE_MENU_HOME_TITLE, this.getHomeTitle());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The bundle is null on first creation, so the home title is only restored when the
        // fragment is rebuilt from saved state.
        if (savedInstanceState != null) {
            this.setHomeTitle(savedInstanceState.getString(BUNDLE_MENU_HOME_TITLE));
        }
        this.setupCloseButton();

        // Set the Close Button Tint.
        this.closeBtnView.setColorFilter(Color.parseColor(getAppTheme().getStylingModel().getNavigation().getButtonColor()), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Builds a new adapter on every call, replacing any earlier one, with this fragment as its
     * listener and a vertical list layout; the item list is kept for selectMenuItemByTitle.
     */
    private void setupMenu(final List<ApiMenuModel> menuItemList) {
        this.menuItems = menuItemList;
        menuAdapter = new MenuAdapter(getContext(), this.menuItems, getAppTheme().getStylingModel(), baseApplication.getBrand());
        menuAdapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(menuAdapter);
    }

    public boolean isDrawerOpen(final int gravity) {
        // drawerLayout stays null until setDrawerLayout is called, so the drawer methods need the
        // host to set it first.
        return drawerLayout.isDrawerOpen(gravity);
    }

    /**
     * Reports closed when no menu has been set up yet.
     */
    public boolean isMenuClosed() {
        if (this.menuAdapter != null) {
            return this.menuAdapter.isMenuClosed();
        }

        return true;
    }

    public void closeDrawer() {
        drawerLayout.closeDrawers();
    }

    /**
     * Notifies view-model observers and refreshes the view before opening the drawer on the given
     * gravity side.
     */
    public void selectPage(final int gravity) {
        this.menuViewModel.notifyChange();

        refreshView();
        drawerLayout.openDrawer(gravity);
    }

    public void updateMenu(final List<ApiMenuModel> menuItems,
                           final ApiMenuModel homeMenuModel) {
        // The adapter is rebuilt first, then the home entry is handed to the view model.
        this.setupMenu(menuItems);
        this.menuViewModel.setHomeMenuModel(homeMenuModel);
    }


    /**
     * Linear scan that selects the first item whose title equals the argument; with no match the
     * selection is left as it was. menuItems and menuAdapter are null until updateMenu runs.
     */
    public void selectMenuItemByTitle(final String title) {
        for (int i = 0; i < menuItems.size(); i++) {
            if (menuItems.get(i).getTitle().equals(title)) {
                // Read before setSelectedPosition, so selectedTitle holds the title of the
                // previously selected item.
                selectedTitle = this.getSelectedTitle();
                menuAdapter.setSelectedPosition(i);
                return;
            }
        }
    }

    public String getHomeTitle() {
        return this.homeTitle;
    }

    public void setHomeTitle(final String title) {
        this.homeTitle = title;
    }

    /**
     * Delegates to the adapter, so it needs updateMenu to have run.
     */
    public String getSelectedTitle() {
        return this.menuAdapter.getSelectedTitle();
    }

    public void setDrawerLayout(final DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    /** Whether the drawer offers a subscription (a viewer without one). */
    public void setSubscribeVisible(final boolean visible) {
        this.subscribeVisible = visible;
    }

    public void setMenuListener(final MenuItemListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored when no adapter exists yet; a lock requested before updateMenu is not carried over
     * to the adapter built later.
     */
    public void setMenuLocked(final boolean locked) {
        if (this.menuAdapter != null) {
            this.menuAdapter.setMenuLocked(locked);
        }
    }

    protected void setupCloseButton() {
        this.closeBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View viewClicked) {
                MenuFragment.this.closeDrawer();
            }
        });
    }

    @Override
    public void onItemClick(final View viewClicked,
                            final int menuItemPosition) {
        // The drawer closes on every click, including ones ignored just below.
        closeDrawer();

        // -1 means no valid position, and re-clicking the current item does nothing; for example,
        // with item 2 selected a click on 2 returns here, while a click on 3 goes on.
        if ((menuItemPosition == -1) || (menuItemPosition == menuAdapter.getSelectedPosition())) {
            return;
        }

        final ApiMenuModel menuModelSelected = menuAdapter.getItem(menuItemPosition);
        // Captured before the selection moves, so it is the title of the item being left.
        selectedTitle = this.getSelectedTitle();

        menuAdapter.setSelectedPosition(menuItemPosition);
        listener.onMenuItemSelected(menuModelSelected);
    }
}
