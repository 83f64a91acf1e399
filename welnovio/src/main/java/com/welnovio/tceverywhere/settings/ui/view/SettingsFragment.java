/*
 * Settings screen fragment that shows the Adobe Pass and account login state through
 * AccountPresenter, and lists text and page links taken from the menu model in its arguments.
 * onCreateView registers with MainActivity, pushes the current auth state into the presenter and
 * builds the link rows. onResume and onAuthStateChanged refresh that state again, and
 * onDestroyView unregisters. The login toggle drives AdobePassManager through initialize, login
 * and logout. The account click either clears the stored account session or opens the login
 * dialog, which can hand off to the create-account or forgot-password dialogs.
 */
package com.welnovio.tceverywhere.settings.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.welnovio.tceverywhere.analytics.AnalyticsTracker;
import com.welnovio.tceverywhere.analytics.EventKey;

import com.welnovio.tceverywhere.analytics.AccountEvents;
import com.welnovio.tceverywhere.analytics.MenuEvents;

import com.welnovio.tceverywhere.adobepass.AdobePassManager;
import com.welnovio.tceverywhere.global.utils.BrandNameResolver;

import com.welnovio.tceverywhere.global.ui.view.BaseLoaderFragment;
import com.welnovio.tceverywhere.global.ui.view.LoaderHost;

import butterknife.BindBool;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;

import com.welnovio.tceverywhere.settings.ui.dialog.ResultCallback;

import com.adobe.adobepass.accessenabler.models.Mvpd;
import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.global.ui.view.BaseActivity;
import com.welnovio.tceverywhere.global.ui.view.MainActivity;
import com.drabelix.androidcore.utils.BasisObservable;
import com.drabelix.androidcore.utils.TextUtils;
import com.drabelix.dal.SinclairDal;
import com.drabelix.dal.model.menu.ApiMenuModel;
import com.drabelix.dal.model.pagelayout.PageLayoutCategory;
import com.drabelix.dal.model.theme.StylingModel;

import kotlin.Unit;

import com.welnovio.tceverywhere.settings.ui.dialog.CreateAccountDialogFragment;

import com.welnovio.tceverywhere.settings.ui.dialog.ForgotPasswordDialogFragment;

import javax.inject.Inject;

import com.welnovio.tceverywhere.settings.ui.dialog.LoginDialogFragment;
import com.welnovio.tceverywhere.settings.ui.dialog.LoginDialogResult;

import org.jetbrains.annotations.NotNull;

import com.welnovio.tceverywhere.analytics.ScreenName;

import com.welnovio.tceverywhere.settings.ui.view.SettingsClickListener;

import com.welnovio.tceverywhere.settings.ui.presenter.AccountPresenter;

import com.welnovio.tceverywhere.analytics.ClickTracker;
import com.welnovio.tceverywhere.global.utils.PreferenceUtils;
import com.welnovio.tceverywhere.global.utils.ThemeLoader;

/**
 * Shows the account state and the links to the text pages.
 */

public class SettingsFragment extends BaseLoaderFragment implements SettingsClickListener, MainActivity.ActivityObserver, MainActivity.ContentListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindDrawable(R.drawable.menu)
    Drawable menuDrawable;
    @BindBool(R.bool.smart_phone)
    boolean smartPhone;
    @BindView(R.id.settings_text_pages)
    ViewGroup textPagesLayout;

    /**
     * Argument key under which readArguments finds the serialized ApiMenuModel.
     */
    @BindString(R.string.extra_channel)
    String extraChannel;
    @BindString(R.string.extra_cleeng_login_allow_subscribe)
    String extraCleengLoginAllowSubscribe;
    @BindString(R.string.extra_cleeng_pw_sent_from_login)
    String extraCleengPwSentFromLogin;
    @BindString(R.string.extra_previous_page)
    String extraPreviousPage;
    /**
     * Records the settings screen view, plus menu-item and logout events, in this class.
     */
    @Inject
    AnalyticsTracker navigator;
    /**
     * Its logout call is one step of clearing the account session in onAccountClicked.
     */
    @Inject
    ThemeLoader logoutHelper;
    @Inject
    SinclairDal sinclairDal;
    @Inject
    AccountPresenter accountPresenter;
    @Inject
    AdobePassManager authManager;
    @Inject
    StylingModel stylingModel;
    /**
     * Set only by readArguments, and read by updateAccountState and buildTextPages without a null
     * check, so the channel argument is required before the view is created.
     */
    private ApiMenuModel menuModel;


    @Override
    public void onAttach(@NotNull Context context) {
        // Injection runs first so that accountPresenter and the other injected fields are set
        // before attachView uses the presenter.
        getActivityComponent().inject(this);
        super.onAttach(context);
        accountPresenter.attachView(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The returned view is not kept; the root view is read back through getRootView at the
        // end.
        super.onCreateView(inflater, container, savedInstanceState);
        // After tracking the screen, the fragment registers as MainActivity observer and content
        // listener; the cast requires the host to be a MainActivity.
        navigator.trackScreen(getActivity(), ScreenName.SETTINGS);
        ((MainActivity) getActivity()).addObserver(this);
        ((MainActivity) getActivity()).addListener(this);
        // These steps follow super.onCreateView because buildTextPages writes rows into the bound
        // textPagesLayout.
        refreshView();
        updateAccountState();
        buildTextPages();
        return getRootView();
    }

    @Override
    public void onDestroyView() {
        ((MainActivity) getActivity()).removeListener(this);
        ((MainActivity) getActivity()).removeObserver(this);
        // Both registrations from onCreateView are removed before super.onDestroyView, so the
        // activity stops calling back into this fragment once its view is gone.
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null && getActivity() instanceof LoaderHost) {
            LoaderHost loaderHost = (LoaderHost) getActivity();
            // Any host loader is hidden when the fragment resumes; hosts that are not a LoaderHost
            // are left alone.
            loaderHost.hideLoader();
        }
        // Auth state is read again on every resume, so a login that finished while the fragment
        // was paused is shown.
        updateAccountState();
    }

    @Override
    public void onLoginToggleClicked(View view) {
        ClickTracker.trackClick(view);
        // Three outcomes: an uninitialized manager is only initialized, so that first tap neither
        // logs in nor out and another tap is needed; an authenticated session is logged out and
        // the presenter reset; otherwise the login flow starts.
        if (authManager.isInitialized()) {
            if (authManager.isAuthenticated()) {
                authManager.logout();
                accountPresenter.setLoggedIn(false);
                accountPresenter.refresh();

            } else {
                authManager.startLogin();
            }
        } else {
            authManager.initialize(requireActivity().getApplicationContext());
        }
    }

    @Override
    public void onPathSelected(String path) {
        String title = getString(R.string.dialog_fragment_error_title);
        // A path that TextUtils.isEmpty reports as empty shows the blocked-provider message; any
        // other path is shown word for word under the error title.
        String message = (TextUtils.isEmpty(path)) ? getString(R.string.mvpd_logged_provider_blocked) : path;

        ((BaseActivity) getActivity()).showDialog(getContext(), title, message);
    }

    @Override
    public void onLoginCompleted() {

        // Same toggle as onLoginToggleClicked but without the initialization check: an
        // authenticated session is logged out, otherwise login is started.
        if (authManager.isAuthenticated()) {
            authManager.logout();
            accountPresenter.setLoggedIn(false);
            accountPresenter.refresh();
        } else {
            authManager.startLogin();
        }
    }

    @Override
    public void onAuthStateChanged(boolean loggedIn) {
        updateAccountState();
        if (loggedIn) {
            // Example: a brand resource "welnovio" is mapped to "tceverywhere" by mapBrandName,
            // then passed to BrandNameResolver.resolve with a null second argument, and the result
            // becomes the requestor id. This happens only on login; logout leaves the requestor id
            // unchanged.
            String requestorId = BrandNameResolver.resolve(mapBrandName(getString(R.string.brand)), null);
            authManager.setRequestorId(requestorId);

        }
    }

    @Override
    public void onPlaceholderClick(View view) {
    }

    @Override
    public void onAccountClicked(View view) {
        ClickTracker.trackClick(view);
        // The branch follows the presenter's flag, which updateAccountState last set from
        // authManager.
        if (accountPresenter.isLoggedIn()) {
            navigator.track(AccountEvents.logout());
            // After the analytics event, logout clears the presenter credentials with empty
            // strings, runs logoutHelper.logout, drops the Firebase token in the data layer and
            // clears the pending flag.
            accountPresenter.setCredentials("", "", "");
            logoutHelper.logout(getContext(), null, null, null);
            sinclairDal.setFireBaseToken(null);
            accountPresenter.setLoginPending(false);
        } else {

            // The dialog is shown through the child fragment manager, so it belongs to this
            // fragment; the follow-up dialogs use the same manager.
            LoginDialogFragment loginDialog = LoginDialogFragment.factory.create();

            loginDialog.show(getChildFragmentManager(), LoginDialogFragment.class.getCanonicalName());
            loginDialog.setResultListener(new ResultCallback<LoginDialogResult, Unit>() {
                @Override
                public Unit invoke(LoginDialogResult loginDialogResult) {
                    // Only NEED_ACCOUNT and FORGOT_PASSWORD are handled here, and each dismisses
                    // the login dialog before showing its follow-up dialog; any other result
                    // leaves the login dialog as it is.
                    if (loginDialogResult == LoginDialogResult.NEED_ACCOUNT) {
                        loginDialog.dismiss();
                        CreateAccountDialogFragment createAccountDialog = CreateAccountDialogFragment.factory.create();
                        createAccountDialog.show(getChildFragmentManager(), CreateAccountDialogFragment.class.getCanonicalName());
                    } else if (loginDialogResult == LoginDialogResult.FORGOT_PASSWORD) {
                        loginDialog.dismiss();
                        ForgotPasswordDialogFragment forgotPasswordDialogFragment = ForgotPasswordDialogFragment.factory.create();
                        forgotPasswordDialogFragment.show(getChildFragmentManager(), ForgotPasswordDialogFragment.class.getCanonicalName());
                    }
                    return null;
                }
            });
        }
    }


    @Override
    public void onRefresh() {
    }

    @Override
    protected boolean hasBackNavigation() {
        return false;
    }

    @Override
    protected Drawable getMenuIcon() {
        return menuDrawable;
    }

    @Override
    protected Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.settings_title);
    }

    @Override
    protected boolean isSmartPhone() {
        return smartPhone;
    }

    @Override
    protected BasisObservable getViewModel() {
        return accountPresenter;
    }

    @Override
    protected void readArguments(Bundle args) {
        if (getArguments() != null) {
            menuModel = (ApiMenuModel) getArguments().getSerializable(extraChannel);
        }
    }

    @Override
    protected String getFragmentTag() {
        return getClass().getCanonicalName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_settings;
    }

    protected void updateAccountState() {
        // Login state comes straight from authManager, and the pending flag is reset to null
        // rather than to false.
        accountPresenter.setLoggedIn(authManager.isAuthenticated());
        accountPresenter.setLoginPending(null);
        Mvpd mvpd = authManager.getCurrentMvpd();
        // The provider name is only written when an MVPD is returned; with none, it is not cleared
        // here.
        if (mvpd != null) {
            accountPresenter.setProviderName(mvpd.getDisplayName());
        }

        // The user name comes from a stored preference; when it is absent, the presenter's user
        // name is not touched here.
        String persistedUserName = (String) PreferenceUtils.get(getContext(), "PERSISTANCE_KEY_FIREBASE_USER_NAME");

        if (persistedUserName != null) {
            accountPresenter.setUserName(persistedUserName);
        }

        // Settings are flagged as shown only when the first menu child has the Settings category.
        // For example, children [Settings, Text] set it and [Text, Settings] do not; nothing here
        // sets it back to false.
        if (menuModel.getChildren() != null && menuModel.getChildren().size() > 0 &&
                PageLayoutCategory.valueFor(menuModel.getChildren().get(0).getType()) == PageLayoutCategory.Settings) {

            accountPresenter.setSettingsShown(true);
        }

    }

    private void selectMenuItem(ApiMenuModel menuItem) {
        // The analytics event is chosen by the item's title.
        EventKey event = MenuEvents.forTitle(menuItem.getTitle());
        navigator.track(event);
    }

    protected void buildTextPages() {
        // Existing rows are removed first, so repeated calls rebuild the list instead of adding
        // duplicates.
        textPagesLayout.removeAllViews();
        if (menuModel.getChildren() != null) {
            for (final ApiMenuModel menuItem : menuModel.getChildren()) {
                // Text children open through showPlaintextItem and Page children through
                // showPage(item, true); children of any other category get no row. Rows keep the
                // menu order.
                if (PageLayoutCategory.valueFor(menuItem.getType()) == PageLayoutCategory.Text) {
                    TextView title = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.settings_text_page_row, textPagesLayout, false);
                    title.setText(menuItem.getTitle());
                    // The link colour string from the styling model goes through Color.parseColor,
                    // which throws IllegalArgumentException on a value it cannot parse.
                    title.setTextColor(Color.parseColor(stylingModel.getSettings().getLinkColor()));
                    title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ClickTracker.trackClick(view);
                            // Tracking happens before navigation and uses the menuItem captured by
                            // the final loop variable.
                            selectMenuItem(menuItem);
                            ((MainActivity) getActivity()).showPlaintextItem(menuItem);
                        }
                    });
                    textPagesLayout.addView(title);
                } else if (PageLayoutCategory.valueFor(menuItem.getType()) == PageLayoutCategory.Page) {
                    TextView title = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.settings_text_page_row, textPagesLayout, false);
                    title.setText(menuItem.getTitle());
                    title.setTextColor(Color.parseColor(stylingModel.getSettings().getLinkColor()));
                    title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ClickTracker.trackClick(view);
                            selectMenuItem(menuItem);
                            ((MainActivity) requireActivity()).showPage(menuItem, true);

                        }
                    });
                    textPagesLayout.addView(title);
                }
            }
        }
    }

    /**
     * Only these two brands are renamed, for example "welnovio" becomes "tceverywhere". Any
     * other brand is returned unchanged, and a null brand throws in the switch.
     */
    private String mapBrandName(String brand) {
        String result = brand;
        switch (brand) {
            case "welnovio":
                result = "tceverywhere";
                break;
            case "marqueesports":
                result = "MarqueeSports";
        }
        return result;
    }
}
