/*
 * Exercises the account calls of the data layer from end to end. Each test starts the app and
 * reads its theme, whose URLs the calls use. It then signs in, refreshes a token, fetches the menu
 * with a stale token or asks for a password reset, and checks the answers.
 */
package com.drabelix.dal;

import static com.drabelix.dal.AppDal.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drabelix.dal.model.firebase.FireBaseResponseModel;
import com.drabelix.dal.model.menu.FullMenuModel;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job B10: sign in, token refresh, a token the backend no longer knows, forgot password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private AppDal app;

    /**
     * Gives every test a newly started app and theme.
     */
    @Before
    public void startUp() {
        app = AppDal.started();
    }

    /**
     * Signs in through the theme's auth user URL, with a fixed address and the given password.
     */
    private FireBaseResponseModel signIn(String password) {
        return await(cb -> app.dal.fireBaseLogin(app.theme.getFirebaseAuthUser(), "viewer@welnovio.example", password, cb));
    }

    @Test
    public void signInChecksThePassword() {
        FireBaseResponseModel wrong = signIn("not-my-password");
        // A wrong password is expected as HTTP 400 with its own error code rather than as a call
        // failure, since await would throw on a failure.
        assertEquals(400, wrong.getHttpCode());
        assertEquals("auth/wrong-password", wrong.getCode());

        FireBaseResponseModel signedIn = signIn("harbor-lights-42");
        assertEquals(200, signedIn.getHttpCode());
        assertFalse(signedIn.getAccessToken().isEmpty());
        // The expiry is compared with the current time in milliseconds, so it must lie in the
        // future.
        assertTrue(signedIn.getExpirationTime() > System.currentTimeMillis());
    }

    @Test
    public void refreshIssuesATokenThatTheBackendAccepts() {
        FireBaseResponseModel signedIn = signIn("harbor-lights-42");
        // The refresh call uses the refresh token held by the data layer, so that token must be
        // stored first.
        app.dal.setFireBaseRefreshToken(signedIn.getRefreshToken());
        FireBaseResponseModel refreshed = await(cb -> app.dal.fireBaseRefreshToken(app.theme.getFirebaseRefreshToken(), cb));
        assertNotEquals(signedIn.getAccessToken(), refreshed.getAccessToken());
        assertEquals(signedIn.getUid(), refreshed.getUid());

        app.dal.setFireBaseToken(refreshed.getAccessToken());
        FullMenuModel menu = await(cb -> app.dal.getMenu(app.theme.getNavigation(), cb));
        assertFalse(menu.getDrawerMenuItems().isEmpty());
        // The token is unchanged after the menu call, which shows the refreshed token was accepted
        // and not cleared.
        assertEquals(refreshed.getAccessToken(), app.dal.getFireBaseToken());
    }

    @Test
    public void aTokenTheBackendDoesNotKnowSignsTheUserOut() {
        // The unknown token is set both on the data layer and in the token store, so the test can
        // check that both are cleared.
        app.dal.setFireBaseToken("fb.from-an-earlier-session");
        app.application.getAppComponent().tokenStore().saveFirebaseTokens(app.application, "fb.from-an-earlier-session", null, null);
        FullMenuModel menu = await(cb -> app.dal.getMenu(app.theme.getNavigation(), cb));
        // The menu still loads, and afterwards the user is signed out and the stored access token
        // is gone.
        assertFalse(menu.getDrawerMenuItems().isEmpty());
        assertFalse(app.dal.isFireBaseLoggedIn());
        assertNull(app.application.getSharedPreferences("com.welnovio.tceverywhere.tokens", 0).getString("firebase_access_token", null));
    }

    @Test
    public void passwordResetIsSentOnlyForKnownAddresses() {
        FireBaseResponseModel sent = await(cb -> app.dal.fireBasePwSend(app.theme.getFirebaseResetPassword(), "plus@welnovio.example", cb));
        // A known address answers with an empty code, and an unknown address answers with a
        // user-not-found code.
        assertEquals("", sent.getCode());
        FireBaseResponseModel unknown = await(cb -> app.dal.fireBasePwSend(app.theme.getFirebaseResetPassword(), "nobody@welnovio.example", cb));
        assertEquals("auth/user-not-found", unknown.getCode());
    }
}
