/*
 * Drives a full start of the app inside the Robolectric sandbox and lets simulated time pass for
 * the tests. startSplash prepares the device and backend, builds the splash and pumps time until
 * the application records a started activity. startMain builds MainActivity from that intent and
 * pumps again until text shows and the progress layer is gone. settle mixes real sleeps with
 * paused-looper idling, so work finished on other threads gets its posted callbacks run, and every
 * step draws the windows that are dirty. windows and texts read what is on screen, and Screens
 * builds its lookups and taps on them.
 */
package com.welnovio.tceverywhere;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnovio.tceverywhere.device.Device;
import com.welnovio.tceverywhere.global.ui.view.MainActivity;
import com.welnovio.tceverywhere.splash.ui.view.SplashActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.sinclair.SinclairBackend;

/**
 * Program B as it starts: its backend stand-in in this process, then SplashActivity, then the
 * activity the splash opens. Time passes in small steps, so the main looper's clock moves on while
 * the network calls run on their own threads. The tests that use it run with native graphics, as
 * the device does: that gives them a Robolectric sandbox of their own, whose Retrofit answers on
 * the main thread (Device.asOnAndroid) whatever the other tests of this JVM did.
 */
final class ProgramB {

    /**
     * Only static helpers; no instance is ever made.
     */
    private ProgramB() {
    }

    /**
     * Starts the splash (with the launch intent, or as the launcher does when null) and waits until
     * it asks for its next activity; answers that intent.
     */
    static Intent startSplash(Intent launch) {
        // These run before setup(), which creates, starts and resumes the splash, so anything the
        // splash does in those steps already sees the prepared device and backend; they run again
        // on every start.
        Device.asOnAndroid();
        Device.withAudio();
        SinclairBackend.shared();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // A one-element array lets the lambda keep what it polled, since a lambda captures only
        // effectively final locals; getNextStartedActivity removes the intent from Robolectric's
        // queue, so the value read on the succeeding poll is the only copy.
        Intent[] next = new Intent[1];
        settleUntil(20_000, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull("the splash opened no activity", next[0]);
        // Robolectric only records the splash's intent and never starts it, so the splash is torn
        // down here and the caller builds the next activity from the returned intent.
        splash.pause().stop().destroy();
        return next[0];
    }

    /** Starts the program and answers the main screen once its first page is shown. */
    static MainActivity startMain() {
        return startMain(null);
    }

    static MainActivity startMain(Intent launch) {
        Intent next = startSplash(launch);
        // Building MainActivity from the recorded intent carries over whatever the splash put in
        // it, such as a deep link's data.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity activity = main.get();
        // The first page counts as shown only when some visible text exists and the progress layer
        // is not visible; text alone could appear while the loader still covers the page.
        settleUntil(20_000, () -> !texts(activity.getWindow().getDecorView()).isEmpty() && !loading(activity));
        return activity;
    }

    /**
     * A missing progress layer counts as not loading, so a layout without it never holds up
     * startMain.
     */
    private static boolean loading(Activity activity) {
        View layer = activity.findViewById(R.id.progress_layer);
        return layer != null && layer.getVisibility() == View.VISIBLE;
    }

    /** Lets time pass until the condition holds; fails after the given real time. */
    static void settleUntil(long timeoutMillis, BooleanSupplier condition) {
        // The deadline is wall-clock time, not looper time: each pass sleeps about 20 ms for real,
        // so 20 000 ms allows roughly a thousand passes. A condition already true returns at once
        // without moving time on.
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                // fail throws an AssertionError, which is what ends the loop.
                fail("nothing happened within " + timeoutMillis + " ms");
            }
            settle(20);
        }
    }

    static void settle(long millis) {
        // Steps of 10 ms, rounded up: settle(20) makes two steps, settle(25) three (25, 15 and 5
        // are all above zero), settle(0) none.
        for (long left = millis; left > 0; left -= 10) {
            try {
                // The real sleep gives other threads time to finish and post their results; idling
                // then runs those posts together with the delayed messages that fall due within
                // the 10 simulated ms.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interruption becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            // Drawing after every idle step lets animations that advance while drawn reach their
            // end within the settle.
            drawFrame();
        }
    }

    /**
     * Draws the windows that asked to be drawn, as the device does each frame: animations that
     * move on as they are drawn (a drawer sliding open, a list flinging) need it.
     */
    static void drawFrame() {
        for (View root : windows()) {
            // Windows with no size yet are skipped, since Bitmap.createBitmap rejects a zero width
            // or height; clean windows are skipped to save a draw.
            if (root.isDirty() && root.getWidth() > 0 && root.getHeight() > 0) {
                // The bitmap is thrown away after the draw; the draw pass itself is what moves
                // animations on.
                root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }
    }

    /** The root views of the windows shown (activities, dialogs). */
    @SuppressWarnings("unchecked")
    static List<View> windows() {
        try {
            // WindowManagerGlobal holds the root view of every window added in the process,
            // dialogs included; it is reached by reflection because neither the class nor its
            // mViews field is public API.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            // The list keeps the order windows were added in, newest last; it is copied so callers
            // can reverse it and windows may come and go during later settles.
            return new ArrayList<>((List<View>) views.get(instance));
        } catch (ReflectiveOperationException e) {
            // A missing class or field fails the test at once.
            throw new AssertionError(e);
        }
    }

    /** The texts of the shown text views under a view, in layout order. */
    static List<String> texts(View view) {
        // Depth-first in child order, so texts come out as the views sit in their parents.
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> into) {
        // A view that is invisible or gone cuts off its whole subtree; a visible view that is
        // merely scrolled out of sight still counts.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their labels and typed texts are
        // collected; empty texts are skipped.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                into.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), into);
            }
        }
    }
}
