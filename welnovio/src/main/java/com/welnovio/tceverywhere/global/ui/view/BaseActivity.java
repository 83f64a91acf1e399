/*
 * Base for the app's screens. It supplies an activity-scoped dependency component built on the
 * application's, sets content either plainly or through data binding, and shows a shared custom
 * dialog. onCreate runs in a fixed order: cast presenter init, optional view model from
 * createViewModel, login and subscription observers, content view, resource binding, then
 * onActivityReady. Subclasses supply the layout, screen name and ready hook, and may override the
 * view model and the login and subscription callbacks.
 */
package com.welnovio.tceverywhere.global.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindBool;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.global.BaseApplication;
import com.welnovio.tceverywhere.splash.ui.view.SplashActivity;
import com.drabelix.androidcore.chromecast.ChromecastPresenter;
import com.drabelix.androidcore.utils.BasisObservable;
import com.drabelix.dal.INewRelicManager;
import com.drabelix.dal.SinclairDal;
import com.drabelix.dal.model.menu.FullMenuModel;
import com.drabelix.dal.model.theme.StylingModel;

import com.welnovio.tceverywhere.databinding.DialogBinding;

import com.welnovio.tceverywhere.di.ActivityComponent;
import com.welnovio.tceverywhere.di.ActivityComponentFactory;
import com.welnovio.tceverywhere.di.ActivityComponentProvider;
import com.welnovio.tceverywhere.di.ActivityModule;
import com.welnovio.tceverywhere.di.AppComponent;

import com.welnovio.tceverywhere.analytics.SessionTracker;

import com.welnovio.tceverywhere.auth.SubscriptionViewModel;
import com.welnovio.tceverywhere.auth.UserViewModel;

public abstract class BaseActivity extends ThemedActivity implements ActivityComponentProvider {
    private Unbinder unbinder;
    private ActivityComponent activityComponent;
    private ViewDataBinding binding;
    private BasisObservable viewModel;
    private AlertDialog dialog;

    protected int selectedIndex = 0;
    protected int defaultIndex = 0;

    /**
     * Filled from the smart_phone bool resource by BaseActivity_ViewBinding.
     */
    @BindBool(R.bool.smart_phone) boolean smartPhone;
    INewRelicManager newRelic;

    /**
     * Returns false after finishing this screen and starting the splash screen with CLEAR_TOP, so
     * callers should stop their setup. This happens, for example, when a new process has not yet
     * set the static menu again.
     */
    protected boolean redirectToSplashIfNeeded() {
        if (getFullMenu() == null ||
                getBaseApplication().getThemeModel() == null) {
            finish();
            Intent startSplash = new Intent(this, SplashActivity.class);
            startSplash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(startSplash);
            return false;
        } else {
            return true;
        }
    }

    protected abstract void onActivityReady(Bundle savedInstanceState);

    protected abstract int getLayoutResId();

    /**
     * The view model decides the path: null means a plain setContentView, otherwise data binding
     * is used and the model is bound. It relies on createViewModel having run first.
     */
    protected void initContentView() {
        int layoutResId = getLayoutResId();
        if (viewModel == null) {
            setContentView(layoutResId);
        } else {
            binding = DataBindingUtil.setContentView(this, layoutResId);
            // 171 is the binding variable id the view model is bound to
            binding.setVariable(171, viewModel);
        }
    }

    protected BasisObservable createViewModel() {
        return null;
    }

    protected BaseApplication getBaseApplication() {
        return (BaseApplication) getApplication();
    }

    protected AppComponent getApplicationComponent() {
        return ((BaseApplication) getApplication()).getAppComponent();
    }

    @Override
    public ActivityComponent getActivityComponent() {
        // Built once per activity on top of the application component, then reused.
        if (activityComponent == null) {
            activityComponent = ActivityComponentFactory.builder()
                    .appComponent(getApplicationComponent())
                    .activityModule(new ActivityModule(this))
                    .build();
        }
        return activityComponent;
    }

    public FullMenuModel getFullMenu() {
        return getBaseApplication().getFullMenu();
    }

    protected boolean isUserLoggedIn() {
        return getBaseApplication().getAppComponent().sinclairDal().isFireBaseLoggedIn();
    }

    protected void onLoginStateChanged(boolean isGold) {
    }

    public SinclairDal getDal() {
        return getApplicationComponent().sinclairDal();
    }

    public StylingModel getAppStylingModel() {
        return this.getApplicationComponent().themeRepository().getTheme().getStylingModel();
    }

    public ViewGroup getContentView() {
        return null;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    protected abstract String getScreenName();

    public void showDialogInternal(final Context context, final String title, final String message,
                                String btnTitle, DialogInterface.OnDismissListener listener) {
        // Does nothing unless isRunning is set.
        if (isRunning) {
            LayoutInflater inflater = LayoutInflater.from(context);
            DialogBinding binding = DialogBinding.inflate(inflater, null, true);

            binding.dialogTitle.setText(title);
            binding.dialogMessage.setText(message);
            binding.dialogButton.setText(btnTitle);

            // Kept in a field so dismissDialog and onDestroy can cancel it. A second call replaces
            // the reference.
            dialog = new AlertDialog.Builder(context)
                    .setView(binding.getRoot())
                    .setOnDismissListener(listener)
                    .show();

            // Clears the window background so only the inflated layout's own background shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            binding.dialogButton.setOnClickListener(this::dismissDialog);
        }
    }

    public void showDialog(final Context context, final String title, final String message) {
        // Uses the platform's cancel label as the button text.
        showDialogInternal(context, title, message, getString(android.R.string.cancel), null);
    }

    public void showDialogWithButton(final Context context, final String title,
                               final String message, String btnTitle) {
        showDialogInternal(context, title, message, btnTitle, null);
    }

    private void dismissDialog(View v) {
        // Cancelling also dismisses the dialog, so the listener passed to showDialogInternal
        // fires.
        dialog.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialised before anything else in the screen's setup.
        chromecastPresenter.init(this);

        viewModel = createViewModel();

        // Observing with this activity as lifecycle owner ties both callbacks to the screen's
        // lifetime.
        new ViewModelProvider(this)
            .get(UserViewModel.class)
            .getLoginState()
            .observe(this, this::onLoginStateChanged);

        new ViewModelProvider(this)
                .get(SubscriptionViewModel.class)
                .getSubscriptionState()
                .observe(this, this::onSubscriptionChanged);

        // The content view comes after createViewModel. Binding follows it so resource fields are
        // set before onActivityReady.
        initContentView();

        unbinder = ButterKnife.bind(this);
        onActivityReady(savedInstanceState);
    }

    protected void onSubscriptionChanged(boolean subscribed) { }

    @Override
    protected void onDestroy() {
        // unbinder stays null if onCreate never reached the bind call.
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Cancels a showing dialog so its window does not outlive the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Records the resume and a breadcrumb with the subclass's screen name before
        // super.onResume.
        SessionTracker.getInstance().trackResume(this);
        newRelic.recordBreadcrumb(getScreenName());
        super.onResume();
    }

    /** The cast session, shared by the screens. */
    protected final ChromecastPresenter chromecastPresenter = ChromecastPresenter.getInstance();
    /** Whether this screen's player plays. */
    protected boolean playerActive;
    /** Attempts made so far to set up the TV-provider sign-in. */
    protected int retryCount;

    public boolean isCastConnected() {
        return chromecastPresenter.isChromecastConnected();
    }

    /** The cast state changed (a screen with a player follows it). */
    public void onCastStatusChanged(ChromecastPresenter.ChromecastState status) {
    }

    /** A cast session started or ended. */
    public void onCastSessionChanged() {
    }

    /** Shows the subscribe entry to a viewer without a subscription. */
    protected void updateSubscribeButton(boolean visible) {
    }

    /** The presenter of the screen, if it has one. */
    protected BasisObservable getBasisObservable() {
        return viewModel;
    }

    /**
     * Enter slides in from the right, exit fades out and stays, pop enter fades in and pop exit
     * zooms out. The same transaction is returned for chaining.
     */
    static public FragmentTransaction applySlideTransition(FragmentTransaction ft) {
        return ft.setCustomAnimations(R.anim.slide_from_right, R.anim.fade_out_and_stay, android.R.anim.fade_in,
                R.anim.pop_zoom_out);
    }
}
