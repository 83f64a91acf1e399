/*
 * Hosts the app's navigation. onActivityReady checks the splash redirect, loads the background,
 * and installs or recovers the drawer menu and the progress overlay; onStart then fills the drawer
 * and opens the first screen. Menu items, teasers and guide events become fragments in the content
 * frame through showContent, which resets the back stack for top-level screens and pushes
 * sub-screens with a slide. Playback needs a signed-in user and goes through the login dialog
 * otherwise. Adobe Pass answers arrive through the listener set in onResume, and provider sign-in
 * changes go to the registered observers.
 */
package com.welnovio.tceverywhere.global.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.adobe.adobepass.accessenabler.models.Mvpd;
import com.bumptech.glide.Glide;
import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.adobepass.AdobePassManager;
import com.welnovio.tceverywhere.adobepass.ui.view.MvpdProviderSelectionActivity;
import com.welnovio.tceverywhere.adobepass.ui.view.MvpdWebViewActivity;
import com.welnovio.tceverywhere.analytics.AnalyticsTracker;
import com.welnovio.tceverywhere.global.utils.DeepLinkRouter;
import com.welnovio.tceverywhere.menu.ui.view.MenuFragment;
import com.welnovio.tceverywhere.guide.ui.view.GuideFragment;
import com.welnovio.tceverywhere.guide.ui.view.GuideListener;
import com.welnovio.tceverywhere.page.ui.view.PageFragment;
import com.welnovio.tceverywhere.plaintext.ui.view.PlaintextFragment;
import com.welnovio.tceverywhere.search.ui.view.SearchResultFragment;
import com.welnovio.tceverywhere.settings.ui.dialog.CreateAccountDialogFragment;
import com.welnovio.tceverywhere.settings.ui.dialog.ForgotPasswordDialogFragment;
import com.welnovio.tceverywhere.settings.ui.dialog.LoginDialogFragment;
import com.welnovio.tceverywhere.settings.ui.dialog.LoginDialogResult;
import com.welnovio.tceverywhere.settings.ui.view.SettingsFragment;
import com.welnovio.tceverywhere.showcategory.ui.view.ShowCategoryFragment;
import com.welnovio.tceverywhere.showdetail.ui.view.ShowDescriptionFragment;
import com.welnovio.tceverywhere.showdetail.ui.view.ShowDetailFragment;
import com.welnovio.tceverywhere.video.ui.view.VideoPlayerActivity;
import com.drabelix.androidcore.epg.model.EpgChannel;
import com.drabelix.androidcore.epg.model.EpgEvent;
import com.drabelix.dal.SinclairDal;
import com.drabelix.dal.model.menu.ApiMenuModel;
import com.drabelix.dal.model.menu.FullMenuModel;
import com.drabelix.dal.model.pagelayout.PageLayoutCategory;
import com.drabelix.dal.model.show.ApiGroupListModel;
import com.drabelix.dal.model.show.ShowDetailModel;
import com.drabelix.dal.model.teaser.ApiTeaserModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * The main screen: the drawer with the menu that the splash loaded, and the screen of the chosen
 * menu item in the content frame, first the home page. It shows the loader over the content while
 * a screen loads, and tells the screens that listen when the user's sign-in changes.
 */
public class MainActivity extends BaseActivity implements LoaderHost, MenuFragment.MenuItemListener,
        AdobePassManager.Listener, GuideListener {

    /**
     * Request codes that tell the provider-selection result apart from the provider web-login
     * result in onActivityResult.
     */
    private static final int REQUEST_SELECT_MVPD = 1;
    private static final int REQUEST_AUTHENTICATE_MVPD = 2;

    /** A screen that wants to hear when the user signs in or out. */
    public interface ActivityObserver {
        void onAuthStateChanged(boolean loggedIn);
    }

    /** A screen whose content the activity may ask to load again. */
    public interface ContentListener {
        void onRefresh();
    }

    ViewGroup rootLayout;
    ImageView background;
    DrawerLayout drawerLayout;
    FrameLayout contentLayout;

    /**
     * Argument keys used to build the screens' bundles, so each screen must read its arguments
     * under the same key.
     */
    String extraChannel;
    String extraPageLayout;
    String extraTeaserModel;
    String extraShowDetailTeaserModel;
    String extraPlaintextTitle;
    String extraPlaintextText;

    AnalyticsTracker analytics;
    DeepLinkRouter deepLinkRouter;
    SinclairDal dal;

    private MenuFragment menuFragment;
    private ProgressFragment progressFragment;
    /**
     * Screens add and remove their own observers; the list holds them strongly until they are
     * removed.
     */
    private final List<ActivityObserver> observers = new ArrayList<>();
    private final List<ContentListener> listeners = new ArrayList<>();
    /**
     * Makes onStart fill the menu and open the first screen once per activity instance, not on
     * every return to the foreground.
     */
    private boolean menuShown;
    private ApiMenuModel home;
    /**
     * Null until the first provider check, so that first answer always reaches the observers.
     */
    private Boolean providerSignedIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fields are injected before super.onCreate so they are already set when the base class's
        // creation code runs.
        getActivityComponent().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected String getScreenName() {
        return getClass().getCanonicalName();
    }

    @Override
    protected void onActivityReady(Bundle savedInstanceState) {
        // When redirectToSplashIfNeeded returns false, setup stops here and the fragment fields
        // stay null, which onStart and showLoader check for.
        if (!redirectToSplashIfNeeded()) {
            return;
        }
        String backgroundUrl = getAppStylingModel().getImageBackground();
        if (backgroundUrl != null) {
            Glide.with(this).load(backgroundUrl).into(background);
        }
        FragmentManager fragments = getSupportFragmentManager();
        // A fresh start creates the drawer and progress fragments and commits them synchronously,
        // so they exist before the lines below use them. After recreation the fragment manager has
        // restored them, so they are looked up instead of added twice.
        if (savedInstanceState == null) {
            menuFragment = new MenuFragment();
            progressFragment = new ProgressFragment();
            fragments.beginTransaction()
                    .replace(R.id.fragment_navigation_drawer, menuFragment)
                    .replace(R.id.fragment_progress_layer, progressFragment)
                    .commitNow();
        } else {
            menuFragment = (MenuFragment) fragments.findFragmentById(R.id.fragment_navigation_drawer);
            progressFragment = (ProgressFragment) fragments.findFragmentById(R.id.fragment_progress_layer);
        }
        // The drawer and listener are set again on every creation because they are not part of the
        // restored fragment state.
        menuFragment.setDrawerLayout(drawerLayout);
        menuFragment.setMenuListener(this);
        // Registered with this activity as lifecycle owner, so the callback is active only while
        // the activity is started.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBack(this);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The menu's list exists once the fragments' views are made, in onStart.
        if (!menuShown && menuFragment != null && menuFragment.getView() != null) {
            menuShown = true;
            showMenu(getIntent().getStringExtra("deeplinking_path"));
        }
    }

    /** Fills the drawer and opens the home page, or the menu item the deep link names. */
    private void showMenu(String deepLink) {
        // Drawer items come first and the bottom item last, so the first drawer item becomes home;
        // with no items at all, nothing is shown.
        FullMenuModel menu = getFullMenu();
        List<ApiMenuModel> items = new ArrayList<>();
        if (menu.getDrawerMenuItems() != null) {
            items.addAll(menu.getDrawerMenuItems());
        }
        if (menu.getDrawerBottomMenuItem() != null) {
            items.add(menu.getDrawerBottomMenuItem());
        }
        if (items.isEmpty()) {
            return;
        }
        home = items.get(0);
        menuFragment.setHomeTitle(home.getTitle());
        menuFragment.updateMenu(items, home);
        ApiMenuModel first = home;
        if (deepLink != null) {
            // A link names its menu entry by the tag in its host (welnovio://guide) or path.
            Uri link = Uri.parse(deepLink);
            String tag = link.getHost() != null ? link.getHost() : link.getLastPathSegment();
            for (ApiMenuModel item : items) {
                if (deepLink.equals(item.getPath()) || (tag != null && tag.equals(item.getTag()))) {
                    first = item;
                }
            }
        }
        // Opens a screen only when the content frame is empty, so a screen restored after
        // recreation is kept.
        if (getSupportFragmentManager().findFragmentById(R.id.content) == null) {
            menuFragment.selectMenuItemByTitle(first.getTitle());
            onMenuItemSelected(first);
        }
    }

    /** Shows the screen of a menu item: a page, a show, the guide, the search or the settings. */
    @Override
    public void onMenuItemSelected(ApiMenuModel apiMenuModel) {
        // Unknown or missing types fall back to Page, so every item opens something.
        PageLayoutCategory category = PageLayoutCategory.valueFor(apiMenuModel.getType());
        if (category == null) {
            category = PageLayoutCategory.Page;
        }
        setTitle(apiMenuModel.getTitle());
        switch (category) {
            case Show:
                showContent(ShowDetailFragment.newInstance(apiMenuModel.getPath()), false);
                break;
            case Epg:
                showContent(new GuideFragment(this), false);
                break;
            case Search:
                showContent(new SearchResultFragment(), false);
                break;
            case Settings:
                SettingsFragment settings = new SettingsFragment();
                Bundle arguments = new Bundle();
                arguments.putSerializable(extraChannel, apiMenuModel);
                settings.setArguments(arguments);
                showContent(settings, false);
                break;
            case Text:
                // Text items are pushed on the back stack, unlike the other drawer choices, which
                // replace the whole stack.
                showPlaintextItem(apiMenuModel);
                break;
            default:
                showPage(apiMenuModel, false);
                break;
        }
    }

    /** Shows a page of the menu in the content frame; a sub-screen goes on the back stack. */
    public void showPage(ApiMenuModel menuItem, boolean isSubScreen) {
        setTitle(menuItem.getTitle());
        showContent(PageFragment.newInstance(menuItem.getPath(), isSubScreen), isSubScreen);
    }

    /** Shows a text page (terms, privacy, help) over the current screen. */
    public void showPlaintextItem(ApiMenuModel menuItem) {
        PlaintextFragment fragment = new PlaintextFragment();
        Bundle arguments = new Bundle();
        arguments.putString(extraPlaintextTitle, menuItem.getTitle());
        // The text argument is the menu item's path.
        arguments.putString(extraPlaintextText, menuItem.getPath());
        fragment.setArguments(arguments);
        showContent(fragment, true);
    }

    /**
     * Opens what a teaser stands for: a show's description (from the show's own page), a show's
     * page, or the video or channel it plays.
     */
    public void openTeaser(ApiTeaserModel teaser) {
        // The document URL is preferred, and the link is used only when it is missing.
        String path = teaser.getDocumentUrl() != null ? teaser.getDocumentUrl() : teaser.getLink();
        // The checks run in order. A show teaser opened from a show page opens its description,
        // any other show teaser with a path opens that show, and everything else is played,
        // including a show with no path.
        if (PageLayoutCategory.Show.equals(teaser.getContentType())
                && getSupportFragmentManager().findFragmentById(R.id.content) instanceof ShowDetailFragment) {
            // The hero of the show shown: its description.
            ShowDescriptionFragment fragment = new ShowDescriptionFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable(extraTeaserModel, teaser);
            fragment.setArguments(arguments);
            showContent(fragment, true);
        } else if (PageLayoutCategory.Show.equals(teaser.getContentType()) && path != null) {
            setTitle(teaser.getTitle());
            showContent(ShowDetailFragment.newInstance(path), true);
        } else {
            playTeaser(teaser);
        }
    }

    /** Plays a video or a live channel in the player's screen; the player needs a signed-in user. */
    public void playTeaser(ApiTeaserModel teaser) {
        // Without a signed-in user, the dialog is shown and the teaser is kept in its result
        // listener, so a later sign-in resumes playback.
        if (!isUserLoggedIn()) {
            LoginDialogFragment loginDialog = LoginDialogFragment.factory.create();
            loginDialog.setResultListener(result -> handleLoginResult(loginDialog, result, teaser));
            loginDialog.show(getSupportFragmentManager(), LoginDialogFragment.class.getCanonicalName());
            return;
        }
        startActivity(VideoPlayerActivity.createIntent(this, teaser, menuFragment.getSelectedTitle()));
    }

    /** A sign-in plays the teaser; the dialog's links close it and open theirs, as in the settings. */
    private Unit handleLoginResult(LoginDialogFragment loginDialog, LoginDialogResult result, ApiTeaserModel teaser) {
        // LOGGED_IN calls playTeaser again, which now passes the sign-in check; any result not
        // listed here does nothing.
        if (result == LoginDialogResult.LOGGED_IN) {
            playTeaser(teaser);
        } else if (result == LoginDialogResult.NEED_ACCOUNT) {
            loginDialog.dismiss();
            CreateAccountDialogFragment.factory.create().show(getSupportFragmentManager(), CreateAccountDialogFragment.class.getCanonicalName());
        } else if (result == LoginDialogResult.FORGOT_PASSWORD) {
            loginDialog.dismiss();
            ForgotPasswordDialogFragment.factory.create().show(getSupportFragmentManager(), ForgotPasswordDialogFragment.class.getCanonicalName());
        }
        // Unit.INSTANCE is returned because the result listener is a Kotlin function type.
        return Unit.INSTANCE;
    }

    /** A channel tapped in the guide, or its programme on now, plays in the player (as in the player's guide). */
    @Override
    public void onChannelSelected(Activity sender, EpgChannel channel) {
        // Builds a teaser from the channel alone: the channel id serves as both its id and its
        // channel ident, and its content type is Feed.
        ApiTeaserModel teaser = new ApiTeaserModel();
        teaser.setId(channel.getId());
        teaser.setTitle(channel.getName());
        teaser.setChannelIdent(channel.getId());
        teaser.setContentType(PageLayoutCategory.Feed.getType());
        playTeaser(teaser);
    }

    @Override
    public void onEventSelected(Activity sender, EpgChannel channel, EpgEvent event) {
        // The event is ignored, so choosing a programme plays the channel exactly as tapping the
        // channel does.
        onChannelSelected(sender, channel);
    }

    /** Shows a group of a show's teasers. */
    public void openGroup(ShowDetailModel show, ApiGroupListModel group) {
        ShowCategoryFragment fragment = new ShowCategoryFragment();
        Bundle arguments = new Bundle();
        // The group's key comes from a string resource, and the hero teaser is added only when the
        // show has one.
        arguments.putSerializable(getString(R.string.extra_teaser_item_collection_model), group);
        if (show != null && show.getHeroTeaser() != null) {
            arguments.putSerializable(extraShowDetailTeaserModel, show.getHeroTeaser());
        }
        fragment.setArguments(arguments);
        showContent(fragment, true);
    }

    private void showContent(Fragment fragment, boolean addToBackStack) {
        FragmentManager fragments = getSupportFragmentManager();
        if (!addToBackStack) {
            // A top-level screen first pops every back-stack entry immediately, so Back from it
            // goes to Home rather than to an older sub-screen.
            fragments.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        androidx.fragment.app.FragmentTransaction transaction = fragments.beginTransaction();
        if (addToBackStack) {
            // Only pushed screens get the slide transition and a back-stack entry; the replace is
            // committed asynchronously in both cases.
            applySlideTransition(transaction).addToBackStack(null);
        }
        transaction.replace(R.id.content, fragment).commit();
    }

    private void onBack(OnBackPressedCallback callback) {
        // Back is handled in order: close an open drawer, pop a sub-screen, return to Home from
        // another drawer screen, and only on Home pass the press on.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else if (home != null && !home.getTitle().equals(menuFragment.getSelectedTitle())) {
            // The drawer's other screens go back to Home; Home leaves the program.
            menuFragment.selectMenuItemByTitle(home.getTitle());
            onMenuItemSelected(home);
        } else {
            // The callback is disabled before the dispatcher is called again, so the press reaches
            // the next handler instead of recursing into this one.
            callback.setEnabled(false);
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    public void openDrawer() {
        if (menuFragment != null) {
            // Opens the drawer on the start side through the menu fragment; before that fragment
            // exists, nothing happens.
            menuFragment.selectPage(GravityCompat.START);
        }
    }

    public void setDrawerLocked(boolean locked) {
        // LOCKED_CLOSED keeps the drawer shut and blocks swipes, and the menu fragment is told of
        // the lock as well.
        drawerLayout.setDrawerLockMode(locked ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
        if (menuFragment != null) {
            menuFragment.setMenuLocked(locked);
        }
    }

    @Override
    public void showLoader() {
        // The overlay is shown only once its view exists, whereas hiding needs only the fragment.
        if (progressFragment != null && progressFragment.getView() != null) {
            progressFragment.showProgress();
        }
    }

    @Override
    public void hideLoader() {
        if (progressFragment != null) {
            progressFragment.hideProgress();
        }
    }

    @Override
    protected void onLoginStateChanged(boolean isLoggedIn) {
        // Iterates over a copy so an observer may add or remove observers from within its
        // callback.
        for (ActivityObserver observer : new ArrayList<>(observers)) {
            observer.onAuthStateChanged(isLoggedIn);
        }
    }

    public void addObserver(ActivityObserver observer) {
        observers.add(observer);
    }

    public void removeObserver(ActivityObserver observer) {
        observers.remove(observer);
    }

    public void addListener(ContentListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ContentListener listener) {
        listeners.remove(listener);
    }

    @Override
    public ViewGroup getContentView() {
        return contentLayout;
    }

    // TV-provider sign-in (started from the settings): Adobe Pass's answers come here while the
    // main screen is in front.

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is replaced on each resume, so it is taken back from any other activity
        // that set itself as listener.
        getApplicationComponent().adobePassManager().setListener(this);
    }

    @Override
    public void onProvidersAvailable(ArrayList<Mvpd> providers) {
        ArrayList<String> mvpds = new ArrayList<>();
        for (Mvpd mvpd : providers) {
            // Providers travel to the selection screen as serialized strings in the intent extra.
            mvpds.add(mvpd.serialize());
        }
        Intent intent = new Intent(this, MvpdProviderSelectionActivity.class);
        intent.putExtra(getString(R.string.extra_mvpd_list), mvpds);
        startActivityForResult(intent, REQUEST_SELECT_MVPD);
    }

    @Override
    public void onNavigateToUrl(String url) {
        Intent intent = new Intent(this, MvpdWebViewActivity.class);
        intent.putExtra(getString(R.string.extra_mvpd_url), url);
        startActivityForResult(intent, REQUEST_AUTHENTICATE_MVPD);
    }

    /** The screens hear of a change of the TV-provider sign-in. */
    @Override
    public void onAuthenticationChecked(boolean authenticated) {
        // Repeated answers with the same value are dropped; for example, true then true notifies
        // once, while true then false notifies twice.
        if (providerSignedIn == null || providerSignedIn != authenticated) {
            providerSignedIn = authenticated;
            onLoginStateChanged(authenticated);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AdobePassManager adobePassManager = getApplicationComponent().adobePassManager();
        if (requestCode == REQUEST_SELECT_MVPD) {
            // A cancelled selection clears the selected provider; on success the chosen one is
            // read from the mvpd extra.
            adobePassManager.setSelectedProvider(resultCode == RESULT_OK ? (Mvpd) data.getSerializableExtra("mvpd") : null);
        } else if (requestCode == REQUEST_AUTHENTICATE_MVPD) {
            // A successful web sign-in completes the login, and any other result drops the
            // selected provider.
            if (resultCode == RESULT_OK) {
                adobePassManager.completeLogin();
            } else {
                adobePassManager.setSelectedProvider(null);
            }
        }
    }
}
