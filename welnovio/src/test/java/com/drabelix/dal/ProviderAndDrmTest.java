/*
 * Walks the TV-provider sign-in from start to finish and shows that both a document's status and
 * DRM validation depend on it. The one test must run its steps in order: the episode is first
 * blocked and refused, then a registration code is fetched for this device, the code is activated
 * by posting the provider form as a second screen would, the token is read, and only then are the
 * same document and validation requested again. The sign-in is held by app.dal between calls, and
 * that is what turns blocked into allow.
 */
package com.drabelix.dal;

import static com.drabelix.dal.AppDal.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.drabelix.dal.model.teaser.ApiTeaserModel;
import com.drabelix.sinclairapi.data.response.drm.DrmValidateResponse;
import com.drabelix.sinclairapi.data.response.mvpd.AuthResponse;
import com.drabelix.sinclairapi.data.response.mvpd.RegistrationCodeResponse;
import java.io.IOException;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs B9 and B8: the TV-provider sign-in, and DRM validation before playback. */
@RunWith(RobolectricTestRunner.class)
public class ProviderAndDrmTest {

    private AppDal app;

    @Before
    public void startUp() {
        app = AppDal.started();
    }

    /** The user's part, on a second screen: the registration URL's page, signing in with the provider. */
    private static void activate(RegistrationCodeResponse code) throws IOException {
        Request request = new Request.Builder().url(code.getInfo().getRegistrationUrl().replaceFirst("\\?.*", ""))
                .post(new FormBody.Builder().add("code", code.getCode()).add("mvpd", "northwave")
                        .add("username", "tv-viewer").add("password", "remote-1234").build())
                .build();
        // Redirects are off so the Location header of the reply can be read; try-with-resources
        // closes the response.
        try (Response page = new OkHttpClient.Builder().followRedirects(false).build().newCall(request).execute()) {
            // The "" default makes a missing header fail the assertion instead of throwing a
            // NullPointerException.
            assertTrue(page.header("Location", "").startsWith("adobepass"));
        }
    }

    @Test
    public void drmValidationNeedsAProviderThatCarriesTheContent() throws IOException {
        ApiTeaserModel episode = await(cb -> app.dal.getVodDocument(stubs.sinclair.SinclairBackend.BASE_URL + "/v1/documents/nd-s1e1", cb));
        assertEquals("blocked", episode.getStatus().getState());
        // Refusal shows up as a null DASH URL plus a drmfail value, not as a failed callback.
        DrmValidateResponse refused = await(cb -> app.dal.getDrmValidate("nd-s1e1", episode.getDrmMetdata(), episode.getDrmUrl(), cb));
        assertEquals(null, refused.getDashUrl());
        assertNotNull(refused.getDrmfail());

        RegistrationCodeResponse code = await(cb -> app.dal.getRegistrationCode(app.theme.getMvpd_registrationCode(), app.application.generateDeviceId(), cb));
        activate(code);
        AuthResponse token = await(cb -> app.dal.getAuthToken(cb));
        // The provider id matches the "northwave" chosen in activate.
        assertEquals("northwave", token.getMvpdId());
        assertTrue(app.dal.isMVPDLoggedIn());

        // Same URL as before; only the sign-in has changed.
        ApiTeaserModel allowed = await(cb -> app.dal.getVodDocument(stubs.sinclair.SinclairBackend.BASE_URL + "/v1/documents/nd-s1e1", cb));
        assertEquals("allow", allowed.getStatus().getState());
        DrmValidateResponse granted = await(cb -> app.dal.getDrmValidate("nd-s1e1", allowed.getDrmMetdata(), allowed.getDrmUrl(), cb));
        assertNotNull(granted.getDashUrl());
        assertNotNull(granted.getWVserver());
        assertNotNull(granted.getAuthXML());
    }
}
