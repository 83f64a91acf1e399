/*
 * Checks the account part of the settings: signing in and out, a subscriber's access to the Plus
 * channel, account creation and the password reset. Each test starts the app, opens Settings from
 * the drawer and drives the sign-in dialogs through Screens by labels and hints, then checks what
 * the screens show and what the DAL holds. plusChannelState asks the DAL the question the player
 * asks and waits for its callback, so an entitlement changed on the backend is seen through the
 * customer token kept at sign-in.
 */
package com.welnovio.tceverywhere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welnovio.tceverywhere.global.BaseApplication;
import com.welnovio.tceverywhere.global.ui.view.MainActivity;
import com.drabelix.dal.ApiCallback;
import com.drabelix.dal.SinclairDal;
import com.drabelix.dal.model.teaser.ApiTeaserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import stubs.sinclair.SinclairBackend;

/**
 * Job B10: the account in the settings: sign in (a subscriber's gets Plus), sign out, sign up and a
 * forgotten password.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingsTest {

    private static MainActivity openSettings() {
        MainActivity main = ProgramB.startMain();
        Screens.openFromMenu(main, "Settings");
        return main;
    }

    private static boolean hasToken(SinclairDal dal) {
        // A null or an empty token both mean nobody is signed in; the token is read twice, so both
        // reads must agree.
        return dal.getFireBaseToken() != null && !dal.getFireBaseToken().isEmpty();
    }

    private static void signIn(MainActivity main, String email, String password) {
        // Email, then password, then the sign-in button, all in the topmost window, which is the
        // dialog once it is open.
        Screens.type(main.getString(R.string.email), email);
        Screens.type(main.getString(R.string.password), password);
        Screens.tap(main.getString(R.string.sign_in));
    }

    @Test
    public void signInWithTheAccountThenSignOut() {
        MainActivity main = openSettings();
        SinclairDal dal = ((BaseApplication) RuntimeEnvironment.getApplication()).getAppComponent().sinclairDal();
        // This tap opens the sign-in dialog from the settings; the tap inside signIn then presses
        // the dialog's own button, found first because the dialog's window is on top.
        Screens.tap(main.getString(R.string.sign_in));
        signIn(main, "viewer@welnovio.example", "wrong-password");
        // The message is looked up in every window, since it belongs to the dialog and not to
        // MainActivity's view tree.
        ProgramB.settleUntil(20_000, () -> ProgramB.windows().stream().<android.view.View>map(w -> w.findViewById(R.id.dialog_sign_in_message))
                .anyMatch(m -> m != null && m.getVisibility() == android.view.View.VISIBLE));
        assertFalse("a wrong password signs nobody in", hasToken(dal));

        // The dialog stays open after a failed attempt, so only the password is typed again; the
        // email field keeps its text.
        Screens.type(main.getString(R.string.password), "harbor-lights-42");
        Screens.tap(main.getString(R.string.sign_in));
        // The account's address shown on the settings marks a finished sign-in.
        ProgramB.settleUntil(20_000, () -> Screens.shown().contains("viewer@welnovio.example"));
        assertTrue(hasToken(dal));
        assertTrue(Screens.shown().contains(main.getString(R.string.sign_out)));

        Screens.tap(main.getString(R.string.sign_out));
        // Signing out is checked after tap's own 300 ms settle only, with no further wait.
        assertFalse(hasToken(dal));
        assertFalse(Screens.shown().contains("viewer@welnovio.example"));
        assertTrue(Screens.shown().contains(main.getString(R.string.sign_in)));
    }

    /** The state of the Plus channel as the player asks for it: "allow" or "blocked". */
    private static String plusChannelState(BaseApplication app) {
        // A one-element array carries the callback's answer out of the anonymous class; null means
        // no answer yet.
        String[] state = new String[1];
        // Asks at the channel-status address the theme gives, for the channel id wnv-plus; the
        // answer arrives in a callback, which the settleUntil loop below gives time to run.
        app.getAppComponent().sinclairDal().getChannelStatus(app.getThemeModel().getThemeAPIModel().getChannelStatus(), "wnv-plus",
                new ApiCallback<ApiTeaserModel>() {
                    @Override
                    public void onResponse(ApiTeaserModel teaser) {
                        state[0] = teaser.getStatus().getState();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // A failure stores its message, so the wait still ends and the assertion
                        // shows what went wrong; a null message becomes the text null.
                        state[0] = String.valueOf(throwable.getMessage());
                    }
                });
        ProgramB.settleUntil(20_000, () -> state[0] != null);
        return state[0];
    }

    @Test
    public void aSubscribersSignInKeepsTheCustomerTokenThatGrantsPlus() {
        MainActivity main = openSettings();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Screens.tap(main.getString(R.string.sign_in));
        signIn(main, "plus@welnovio.example", "kitchen-table-7");
        ProgramB.settleUntil(20_000, () -> Screens.shown().contains("plus@welnovio.example"));
        // Right after sign-in this subscriber's entitlement has already ended, so the channel is
        // blocked.
        assertEquals("the entitlement lies in the past", "blocked", plusChannelState(app));

        // Seconds since the epoch; the new expiry lies 3600 s ahead, so a now of 1000 gives 4600.
        long now = System.currentTimeMillis() / 1000;
        // The expiry changes on the shared backend only after sign-in, so allow must come from a
        // fresh check made with the token kept then.
        SinclairBackend.shared().setEntitlementExpiry("plus@welnovio.example", "wnv-plus-monthly", now + 3600);
        try {
            assertEquals("a running entitlement, through the customer token", "allow", plusChannelState(app));
        } finally {
            // Puts the expiry an hour back whether the assertion passes or not, since the backend
            // is shared by the later tests of this JVM.
            SinclairBackend.shared().setEntitlementExpiry("plus@welnovio.example", "wnv-plus-monthly", now - 3600);
        }
    }

    @Test
    public void signUpMakesTheUserACustomerOnce() {
        MainActivity main = openSettings();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Screens.tap(main.getString(R.string.sign_in));
        Screens.tap(main.getString(R.string.create_account));
        signUp(main, "viewer@welnovio.example", "harbor-lights-42");
        ProgramB.settleUntil(20_000, () -> Screens.shown().contains("viewer@welnovio.example"));
        // After sign-up the DAL holds a customer token; only null is ruled out.
        assertNotNull("a customer token", app.getAppComponent().sinclairDal().getCleengToken());

        // Ben already is a customer: the account is not made again.
        Screens.tap(main.getString(R.string.sign_out));
        Screens.tap(main.getString(R.string.sign_in));
        Screens.tap(main.getString(R.string.create_account));
        signUp(main, "plus@welnovio.example", "kitchen-table-7");
        // The expected error text comes from the loaded theme, not from string resources.
        String error = app.getThemeModel().getThemeAPIModel().getAccount_creation_error_text();
        // Waiting is the check: if the error never shows, settleUntil fails.
        ProgramB.settleUntil(20_000, () -> Screens.shown().contains(error));
    }

    private static void signUp(MainActivity main, String email, String password) {
        Screens.type(main.getString(R.string.email), email);
        Screens.type(main.getString(R.string.password), password);
        // create_account labels both the link on the sign-in dialog and the button on the form;
        // the topmost match is the form's button.
        Screens.tap(main.getString(R.string.create_account));
    }

    @Test
    public void forgottenPasswordSendsTheResetLink() {
        MainActivity main = openSettings();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Screens.tap(main.getString(R.string.sign_in));
        Screens.tap(main.getString(R.string.forgot_password));
        // Both texts come from the theme: the first is shown while the address is asked for, the
        // second once a link is sent.
        String asked = app.getThemeModel().getThemeAPIModel().getForgot_password_text();
        String sent = app.getThemeModel().getThemeAPIModel().getReset_password_text();
        Screens.type(main.getString(R.string.email), "nobody@welnovio.example");
        Screens.tap(main.getString(R.string.send));
        // Sending leaves the request screen whatever the address; the request text goes away even
        // for an unknown one.
        ProgramB.settleUntil(20_000, () -> !Screens.shown().contains(asked));
        assertFalse("no link for an unknown address", Screens.shown().contains(sent));

        // The email field is found again by its hint, so it must still be on screen after the
        // first send.
        Screens.type(main.getString(R.string.email), "viewer@welnovio.example");
        Screens.tap(main.getString(R.string.send));
        ProgramB.settleUntil(20_000, () -> Screens.shown().contains(sent));
        // The confirmation must be the very first text shown: shown lists the newest window first,
        // and within it texts in layout order.
        assertEquals(sent, Screens.shown().get(0));
    }
}
