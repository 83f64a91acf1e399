/*
 * Starts the application's data layer for tests and turns its callback calls into blocking ones.
 * started reads and applies the theme first, since the theme names the other endpoints. await and
 * awaitFailure run a call and pump the main looper until the callback answers, then turn the
 * answer or failure into a return value or an assertion error.
 */
package com.drabelix.dal;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.drabelix.dal.model.theme.ThemeAPIModel;
import com.drabelix.dal.model.theme.ThemeResponseModel;
import com.welnovio.tceverywhere.global.BaseApplication;
import com.welnovio.tceverywhere.global.utils.AppConfigHelper;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import stubs.sinclair.SinclairBackend;

/**
 * The data layer that program B builds (BaseApplication's app component), against program B's
 * backend stand-in, and the theme it starts from, read as the splash reads it.
 */
final class AppDal {

    final BaseApplication application = (BaseApplication) RuntimeEnvironment.getApplication();
    final SinclairDal dal = application.getAppComponent().sinclairDal();
    ThemeAPIModel theme;

    /** Start-up: reads the theme, whose URLs name every other endpoint. */
    static AppDal started() {
        // Runs before any request is made.
        SinclairBackend.shared();
        AppDal app = new AppDal();
        ThemeResponseModel theme = await(cb -> app.dal.getTheme(AppConfigHelper.themeUrl, cb));
        assertNotNull("the theme has a checksum", theme.getThemeModel().getChecksum());
        // The theme is applied and then read back from the application, so theme holds what the
        // app will use and not the raw response.
        app.application.applyTheme(theme.getThemeModel());
        app.theme = app.application.getThemeModel().getThemeAPIModel();
        assertNotNull("the theme has an API section", app.theme);
        return app;
    }

    /** Runs a data-layer call and waits for its first answer, which must be a response. */
    static <T> T await(Consumer<ApiCallback<T>> call) {
        Object result = answer(call);
        // A failure becomes an assertion error that keeps its cause, so tests need no failure
        // branch.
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
        // A response where a failure was expected fails the test and shows the response.
        if (!(result instanceof Failure failure)) {
            throw new AssertionError("the call should fail but answered " + result);
        }
        return failure.throwable;
    }

    /**
     * Wraps failures so they can share one Object slot with responses and still be told apart from
     * them.
     */
    private record Failure(Throwable throwable) {
    }

    private static <T> Object answer(Consumer<ApiCallback<T>> call) {
        CompletableFuture<Object> answer = new CompletableFuture<>();
        call.accept(new ApiCallback<T>() {
            @Override
            public void onResponse(T response) {
                // A null response counts as a failure, so await never returns null. Only the first
                // answer counts, because complete ignores later ones.
                answer.complete(response == null ? new Failure(new NullPointerException("null response")) : response);
            }

            @Override
            public void onFailure(Throwable throwable) {
                answer.complete(new Failure(throwable));
            }
        });
        long deadline = System.currentTimeMillis() + 30_000;
        while (!answer.isDone()) {
            // Callbacks posted to the paused Robolectric main looper run only when the looper is
            // idled here. The short sleep gives background threads time to work.
            ShadowLooper.idleMainLooper();
            if (System.currentTimeMillis() > deadline) {
                // Gives up after 30 s, so a call that never answers fails the test instead of
                // hanging it.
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
}
