package com.drabelix.dal;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.content.Context;
import android.location.LocationManager;
import com.drabelix.dal.location.LocationProvider;
import com.drabelix.dal.model.theme.ThemeAPIModel;
import com.drabelix.dal.model.theme.ThemeResponseModel;
import com.drabelix.sinclairapi.ApiManager;
import com.drabelix.sinclairapi.data.response.geo.CustParamsResponse;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import stubs.sinclair.SinclairBackend;

/**
 * The app's data layer (SinclairDalImpl over sinclairapi's ApiManager), configured as the app
 * configures it, against program B's backend stand-in, and the theme it starts from.
 */
final class StandInDal implements SinclairDalImpl.DalToAppInterface, INewRelicManager {

    static final String DEVICE_ID = "device-4711";

    final SinclairDalImpl dal;
    ThemeAPIModel theme;
    String savedMvpdToken;
    String savedAccessToken;

    StandInDal() {
        SinclairBackend.shared();
        ApiManager.ApiConfig config = new ApiManager.ApiConfig();
        config.apiVersion = "1.0";
        config.brand = "welnovio";
        config.appPlatform = "Android";
        config.appModel = "Robolectric";
        config.appVersion = "4.2.0";
        config.appOsVersion = "15";
        config.selectedStation = "";
        config.selectedCity = "";
        ApiManager api = new ApiManager(config, false);
        Context context = RuntimeEnvironment.getApplication();
        LocationProvider location = new LocationProvider(context,
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE), api);
        dal = new SinclairDalImpl(this, new CustParamsResponse(), api, location, new ThemeAPIModel.Features(), this);
    }

    /** Start-up: reads the theme, whose URLs name every other endpoint. */
    static StandInDal started() {
        StandInDal standIn = new StandInDal();
        ThemeResponseModel theme = await(cb -> standIn.dal.getTheme(SinclairBackend.THEME_URL, cb));
        assertNotNull("the theme has a checksum", theme.getThemeModel().getChecksum());
        standIn.theme = theme.getThemeModel().getThemeAPIModel();
        assertNotNull("the theme has an API section", standIn.theme);
        return standIn;
    }

    /** Runs a data-layer call and waits for its first answer, which must be a response. */
    static <T> T await(Consumer<ApiCallback<T>> call) {
        Object result = answer(call);
        if (result instanceof Failure failure) {
            throw new AssertionError("the call failed", failure.throwable);
        }
        @SuppressWarnings("unchecked")
        T response = (T) result;
        return response;
    }

    /** Runs a data-layer call that must fail, and answers its failure. */
    static <T> Throwable awaitFailure(Consumer<ApiCallback<T>> call) {
        Object result = answer(call);
        if (!(result instanceof Failure failure)) {
            throw new AssertionError("the call should fail but answered " + result);
        }
        return failure.throwable;
    }

    private record Failure(Throwable throwable) {
    }

    private static <T> Object answer(Consumer<ApiCallback<T>> call) {
        CompletableFuture<Object> answer = new CompletableFuture<>();
        call.accept(new ApiCallback<T>() {
            @Override
            public void onResponse(T response) {
                answer.complete(response == null ? new Failure(new NullPointerException("null response")) : response);
            }

            @Override
            public void onFailure(Throwable throwable) {
                answer.complete(new Failure(throwable));
            }
        });
        long deadline = System.currentTimeMillis() + 30_000;
        while (!answer.isDone()) {
            ShadowLooper.idleMainLooper();
            if (System.currentTimeMillis() > deadline) {
                fail("no answer within 30 s");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return answer.join();
    }

    // The app's side (BaseApplication's DalToAppInterface): token storage and the refresh URLs.

    @Override
    public void refreshMVPDToken(SinclairDal dal, SinclairDalImpl.TokenCheckCallback callback) {
        dal.clearMvpdCache();
        callback.onTokenChecked(false);
    }

    @Override
    public void saveMvpdToken(String mvpdToken, String mvpdId) {
        savedMvpdToken = mvpdToken;
    }

    @Override
    public void saveFirebaseTokens(String accessToken, String refreshToken) {
        savedAccessToken = accessToken;
    }

    @Override
    public String getDeviceId() {
        return DEVICE_ID;
    }

    @Override
    public String getResource() {
        return null;
    }

    @Override
    public String getMVPDTokenRefreshUrl() {
        return theme.getMvpd_auth();
    }

    @Override
    public String getFirebaseTokenRefreshUrl() {
        return theme.getFirebaseRefreshToken();
    }

    // New Relic is not reported to here.

    @Override
    public void startProgressTimer() {
    }

    @Override
    public void cancelProgressTimer() {
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void recordBreadcrumb(String message) {
    }

    @Override
    public void recordHandledException(String message) {
    }

    @Override
    public void recordHandledException(String message, String stackTrace) {
    }

    @Override
    public void recordHandledException(String message, List<String> stackTrace) {
    }

    @Override
    public void addRequestToQueue(String callInfo) {
    }
}
