package com.drabelix.dal;

import static com.drabelix.dal.StandInDal.await;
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

    private StandInDal standIn;

    @Before
    public void startUp() {
        standIn = StandInDal.started();
    }

    private FireBaseResponseModel signIn(String password) {
        return await(cb -> standIn.dal.fireBaseLogin(standIn.theme.getFirebaseAuthUser(), "viewer@welnovio.example", password, cb));
    }

    @Test
    public void signInChecksThePassword() {
        FireBaseResponseModel wrong = signIn("not-my-password");
        assertEquals(400, wrong.getHttpCode());
        assertEquals("auth/wrong-password", wrong.getCode());

        FireBaseResponseModel signedIn = signIn("harbor-lights-42");
        assertEquals(200, signedIn.getHttpCode());
        assertFalse(signedIn.getAccessToken().isEmpty());
        assertTrue(signedIn.getExpirationTime() > System.currentTimeMillis());
    }

    @Test
    public void refreshIssuesATokenThatTheBackendAccepts() {
        FireBaseResponseModel signedIn = signIn("harbor-lights-42");
        standIn.dal.setFireBaseRefreshToken(signedIn.getRefreshToken());
        FireBaseResponseModel refreshed = await(cb -> standIn.dal.fireBaseRefreshToken(standIn.theme.getFirebaseRefreshToken(), cb));
        assertNotEquals(signedIn.getAccessToken(), refreshed.getAccessToken());
        assertEquals(signedIn.getUid(), refreshed.getUid());

        standIn.dal.setFireBaseToken(refreshed.getAccessToken());
        FullMenuModel menu = await(cb -> standIn.dal.getMenu(standIn.theme.getNavigation(), cb));
        assertFalse(menu.getDrawerMenuItems().isEmpty());
        assertEquals(refreshed.getAccessToken(), standIn.dal.getFireBaseToken());
    }

    @Test
    public void aTokenTheBackendDoesNotKnowSignsTheUserOut() {
        standIn.dal.setFireBaseToken("fb.from-an-earlier-session");
        standIn.savedAccessToken = "fb.from-an-earlier-session";
        FullMenuModel menu = await(cb -> standIn.dal.getMenu(standIn.theme.getNavigation(), cb));
        assertFalse(menu.getDrawerMenuItems().isEmpty());
        assertFalse(standIn.dal.isFireBaseLoggedIn());
        assertNull(standIn.savedAccessToken);
    }

    @Test
    public void passwordResetIsSentOnlyForKnownAddresses() {
        FireBaseResponseModel sent = await(cb -> standIn.dal.fireBasePwSend(standIn.theme.getFirebaseResetPassword(), "plus@welnovio.example", cb));
        assertEquals("", sent.getCode());
        FireBaseResponseModel unknown = await(cb -> standIn.dal.fireBasePwSend(standIn.theme.getFirebaseResetPassword(), "nobody@welnovio.example", cb));
        assertEquals("auth/user-not-found", unknown.getCode());
    }
}
