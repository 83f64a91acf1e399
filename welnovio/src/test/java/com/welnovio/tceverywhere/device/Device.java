/*
 * Simulates the device side of a Robolectric run. Device keeps its own stack of
 * ActivityControllers as the task, top last, and every command ends in settle, which advances the
 * paused main looper in slices of up to 20 ms, lets host start queued intents and tear down
 * finishing activities, and redraws dirty windows. Screen content is read through windows, which
 * lists the live root views, and collect, which flattens each view tree into Element records that
 * tap, screen and the other commands match and touch. A command that throws or finds nothing is
 * counted in failures and printed, so a script runs to its end. launch comes before run, and
 * finish closes what is left.
 */
package com.welnovio.tceverywhere.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * The host's part of a device, and no more: it starts the program from its launcher activity,
 * starts the activities the program asks for, lets time pass (drawing the windows that ask to be
 * drawn, as frames do), and turns commands into touches, typing and Back. The commands are those of
 * program A's device (rensatia's us.rensatia.device.Device):
 *
 *     tap <text>     touch the middle of the topmost element that shows the text (or has it as
 *                    its content description): exact match first, ignoring case, then a part
 *     touch <x> <y>  touch that point of the top window, in dp from its top left corner (for
 *                    what shows neither text nor description, such as a video's picture)
 *     type <text>    type into the focused text field
 *     enter          press the keyboard's action key (search, done) in the focused text field
 *     back           press Back
 *     wait <ms>      let that much time pass
 *     screen         print the texts on the screen, top window first ("*" marks what reacts to a
 *                    touch, "[...]" a text field, "(...)" a content description)
 *     png <file>     save the screen (all windows) as a PNG
 *
 * Lines starting with "#" and empty lines are skipped. Each command ends by letting 300 ms pass.
 */
public final class Device {

    /**
     * Receives the echoed commands, the screen listings, the "!" failure lines and the notes in
     * parentheses; an IOException from it is never caught and ends the run.
     */
    private final Appendable out;
    /**
     * The task as this class models it, bottom first, with top() the last entry; only start adds
     * to it, while host, start and finish remove from it.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Counts commands that went wrong; notes in parentheses, such as an activity outside the
     * program, do not add to it.
     */
    private int failures;

    public Device(Appendable out) {
        this.out = out;
    }

    public int getFailures() {
        return failures;
    }

    /**
     * What Android does and this JVM does not: Retrofit, seeing an Android VM, answers its calls on
     * the main thread. Retrofit reads the VM's name once, when its platform class loads, which must
     * happen before the program makes its first Retrofit.
     */
    public static void asOnAndroid() {
        // The old name is kept so the finally block puts it back whatever happens; only Retrofit's
        // class initialisation runs while the property reads Dalvik.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Passing true forces static initialisation now, while the property is changed. A
            // class is initialised once per class loader, so if retrofit2.Platform was already
            // loaded this changes nothing, and calling it again from a second launch is harmless.
            Class.forName("retrofit2.Platform", true, Device.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            // Without Retrofit on the class path launch fails here, before any activity starts.
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /**
     * The device's audio, as Robolectric's shadows let it be: an AAC decoder (it gives each frame's
     * 1024 samples as silence, which is what the stand-in's streams hold), and a speaker that takes
     * the sound as fast as it plays, where Robolectric's AudioTrack takes it all at once.
     */
    public static void withAudio() {
        // The same name is registered twice: ShadowMediaCodecList makes the codec discoverable for
        // AAC, and ShadowMediaCodec gives the codec created under that name its behaviour.
        String name = "c2.android.aac.decoder";
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).build()).build());
        ShadowMediaCodec.addDecoder(name, new ShadowMediaCodec.CodecConfig(4096, 16384, new ShadowMediaCodec.CodecConfig.Codec() {
            private int channels;

            @Override
            public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            }

            @Override
            public void process(ByteBuffer in, ByteBuffer out) {
                if (in.hasRemaining()) {
                    // Moving the position to the limit marks the whole input buffer as consumed,
                    // whatever its bytes hold.
                    in.position(in.limit());
                    // 1024 samples per channel at two bytes each, all zero: a stereo stream gives
                    // 1024 × 2 × 2 = 4096 bytes for each input buffer that holds data.
                    out.put(new byte[1024 * 2 * channels]);
                }
            }
        }));
        // Runs on each write to an AudioTrack and blocks the writer for as long as the data would
        // take to play, so playback advances at real speed.
        ShadowAudioTrack.addAudioDataListener((track, data, audio) -> {
            // Bytes divided by bytes per second, in nanoseconds: 4096 bytes of 16-bit stereo
            // (4-byte frames) at 44 100 Hz gives 4 096 000 000 000 / 176 400 ≈ 23 219 954 ns. The
            // long cast keeps the divisor in long arithmetic.
            long nanos = data.length * 1_000_000_000L / ((long) audio.getFrameSizeInBytes() * audio.getSampleRate());
            try {
                // Split into whole milliseconds and the nanoseconds left over, 23 ms and 219 954
                // ns in the example.
                Thread.sleep(nanos / 1_000_000, (int) (nanos % 1_000_000));
            } catch (InterruptedException e) {
                // The flag is restored so the caller can still see the interrupt; the write just
                // returns sooner.
                Thread.currentThread().interrupt();
            }
        });
    }

    /** Connects to a Wi-Fi network with internet access, then starts the manifest's launcher activity. */
    public void launch() throws IOException {
        // Both hooks run before start, so the program's first onCreate already finds the Retrofit
        // platform chosen and the AAC decoder listed.
        asOnAndroid();
        withAudio();
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        // Without a connectivity service or an active network nothing is changed, and the program
        // sees whatever Robolectric reports by default.
        Network network = connectivity == null ? null : connectivity.getActiveNetwork();
        if (network != null) {
            // Wi-Fi transport plus INTERNET and VALIDATED is the full set of a working connection,
            // set on one fresh capabilities object for the active network.
            NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            shadowOf(connectivity).setNetworkCapabilities(network, capabilities);
        }
        // setPackage limits the query to the program's own manifest.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(main, 0);
        if (launchers.isEmpty()) {
            throw new IllegalStateException("The manifest names no launcher activity");
        }
        // With several launcher activities, the first one the package manager returns is used.
        ActivityInfo info = launchers.get(0).activityInfo;
        // An explicit component lets start skip its own resolution step.
        main.setClassName(info.packageName, info.name);
        start(main);
        // run then begins only after the launcher's queued work and any activity it starts
        // straight away.
        settle(300);
    }

    /**
     * Iterates the lines as given, echoing each after "> " before it runs. A RuntimeException from
     * a command (a bad number, a missing coordinate, an empty tap) becomes a failure line and the
     * script goes on; an IOException from out ends it.
     */
    public void run(Iterable<String> lines) throws IOException {
        for (String raw : lines) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            out.append("> ").append(line).append('\n');
            // Only the first space splits: "tap  Privacy Policy" gives the command "tap" and, once
            // trimmed, the argument "Privacy Policy" with its inner space kept.
            int space = line.indexOf(' ');
            String command = space < 0 ? line : line.substring(0, space);
            String argument = space < 0 ? "" : line.substring(space + 1).trim();
            try {
                switch (command) {
                    case "tap":
                        tap(argument);
                        break;
                    case "touch":
                        touchAt(argument);
                        break;
                    case "type":
                        type(argument);
                        break;
                    case "enter":
                        enter();
                        break;
                    case "back":
                        back();
                        break;
                    case "wait":
                        // The argument must be a decimal number of milliseconds; anything else
                        // throws NumberFormatException and is counted.
                        settle(Long.parseLong(argument));
                        break;
                    case "screen":
                        screen();
                        break;
                    case "png":
                        png(argument);
                        break;
                    case "quit":
                        // quit ends the script at once, with no closing settle; finish is still
                        // the caller's job.
                        return;
                    default:
                        fail("unknown command: " + command);
                }
            } catch (RuntimeException e) {
                fail(command + " failed: " + e);
            }
            // wait has already let its own time pass, so "wait 100" moves the clock by 100 ms, not
            // 400.
            if (!command.equals("wait")) {
                settle(300);
            }
        }
    }

    /**
     * Closes the top first, the order a task unwinds in. A lifecycle call that throws is printed
     * and the next activity is still closed; these are not counted as failures.
     */
    public void finish() throws IOException {
        List<ActivityController<? extends Activity>> reversed = new ArrayList<>(stack);
        Collections.reverse(reversed);
        for (ActivityController<? extends Activity> controller : reversed) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                out.append("(closing ").append(controller.get().getClass().getSimpleName()).append(": ")
                        .append(e.toString()).append(")\n");
            }
        }
        // Leaves the device empty, so later commands find no activity.
        stack.clear();
    }

    private void fail(String message) throws IOException {
        // Every failure goes through here, so getFailures equals the number of "!" lines printed.
        failures++;
        out.append("! ").append(message).append('\n');
    }

    private Activity top() {
        // Null when no activity is left, which back reports as a failure and windows uses to skip
        // its fallback.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    // Time

    /**
     * Lets the time pass in steps, so the main looper (and the clock that animations use) moves on
     * while the program's own threads (network) run in real time.
     */
    public void settle(long millis) throws IOException {
        // Slices of at most 20 ms: settle(50) sleeps and idles 20, 20, then 10. Zero or a negative
        // value still runs one slice of 0 ms, because the loop tests at its end.
        long left = millis;
        do {
            long now = Math.min(20, left);
            try {
                // Real sleep first, so threads off the main looper, such as network calls, get the
                // same wall time that the looper's clock is about to be moved by.
                Thread.sleep(now);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // An interrupt stops the waiting early and keeps the flag for the caller.
                return;
            }
            // In PAUSED mode the main looper runs only when told; idleFor runs the messages due
            // within the slice and moves the system clock with them.
            shadowOf(Looper.getMainLooper()).idleFor(now, TimeUnit.MILLISECONDS);
            // Starting and ending activities after the looper ran picks up what the slice's
            // callbacks asked for, and drawing last shows the result.
            host();
            drawFrame();
            left -= now;
        } while (left > 0);
    }

    /** What the system does between two frames: the activities asked for are started, the finished ones end. */
    private void host() throws IOException {
        // Drains the queue: an activity that another one starts during its setup in this loop is
        // queued too, and is started in the same pass.
        while (true) {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null) {
                break;
            }
            start(intent);
        }
        // Collected first, because removing from stack while walking it would throw
        // ConcurrentModificationException.
        List<ActivityController<? extends Activity>> finished = new ArrayList<>();
        for (ActivityController<? extends Activity> controller : stack) {
            if (controller.get().isFinishing()) {
                finished.add(controller);
            }
        }
        if (finished.isEmpty()) {
            return;
        }
        // The top before removal decides below whether the activity now on top has come back into
        // view.
        ActivityController<? extends Activity> wasTop = stack.get(stack.size() - 1);
        for (ActivityController<? extends Activity> controller : finished) {
            stack.remove(controller);
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                out.append("(finishing ").append(controller.get().getClass().getSimpleName()).append(": ")
                        .append(e.toString()).append(")\n");
            }
        }
        // Only when the top changed: a finished activity lower down does not disturb the top one.
        // If several finished, only the old top's result is handed on.
        if (!stack.isEmpty() && stack.get(stack.size() - 1) != wasTop) {
            // An activity started for a result hands its result to the one it returns to.
            Activity gone = wasTop.get();
            try {
                shadowOf(stack.get(stack.size() - 1).get()).receiveResult(gone.getIntent(),
                        shadowOf(gone).getResultCode(), shadowOf(gone).getResultIntent());
            } catch (RuntimeException notForResult) {
                // it was not started for a result
            }
            // The new top was paused and stopped when the other started above it, so it goes back
            // through restart, start and resume and is top-resumed again.
            stack.get(stack.size() - 1).restart().start().resume().topActivityResumed(true);
        }
        if (stack.isEmpty()) {
            // The device stays usable, but commands from now on find no activity.
            out.append("(the program has no activity left)\n");
        }
    }

    /**
     * Carries out one requested intent against stack: implicit resolution, CLEAR_TASK, reuse for
     * single task or single instance, reuse of the current top, or else a new instance on top.
     * Problems are printed in parentheses and the intent is dropped; none of them counts as a
     * failure.
     */
    private void start(Intent intent) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName component = intent.getComponent();
        if (component == null) {
            // An implicit intent is resolved through the package manager; one that resolves to
            // nothing falls through to the outside-the-program note.
            ResolveInfo resolved = context.getPackageManager().resolveActivity(intent, 0);
            if (resolved != null) {
                component = new ComponentName(resolved.activityInfo.packageName, resolved.activityInfo.name);
            }
        }
        if (component == null || !component.getPackageName().equals(context.getPackageName())) {
            out.append("(an activity outside the program was asked for: ").append(String.valueOf(intent)).append(")\n");
            return;
        }
        // The old activities are only marked finishing here; the next host pass removes them, and
        // since the new one is then on top, nothing under it is restarted.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            // A new task: what was there ends.
            for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
                if (!controller.get().isFinishing()) {
                    controller.get().finish();
                }
            }
        }
        ActivityInfo info;
        try {
            // GET_META_DATA is asked for, but only launchMode is read below.
            info = context.getPackageManager().getActivityInfo(component, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            out.append("(an activity the manifest does not name was asked for: ").append(component.getClassName()).append(")\n");
            return;
        }
        ActivityController<? extends Activity> existing = null;
        for (ActivityController<? extends Activity> controller : stack) {
            // The loop keeps the last match, the topmost live instance; finishing ones are passed
            // over, so an activity closed by CLEAR_TASK is never reused.
            if (controller.get().getClass().getName().equals(component.getClassName()) && !controller.get().isFinishing()) {
                existing = controller;
            }
        }
        boolean single = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        // Reuse happens for single task or single instance anywhere in the stack, and for any
        // launch mode when the instance is already on top: starting the top activity again gives
        // it onNewIntent instead of a second copy.
        if (existing != null && (single || stack.get(stack.size() - 1) == existing)) {
            // Activities above the reused one are destroyed directly, without finish, so host
            // never sees them as finishing.
            while (stack.get(stack.size() - 1) != existing) {
                stack.remove(stack.size() - 1).pause().stop().destroy();
            }
            // onNewIntent comes between pause and resume, as on a device.
            existing.pause();
            existing.newIntent(intent);
            existing.resume();
            return;
        }
        if (!stack.isEmpty()) {
            // The old top is paused and stopped before the new one exists, the order a covered
            // activity goes through.
            stack.get(stack.size() - 1).pause().stop();
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            out.append("(no class for the activity ").append(component.getClassName()).append(")\n");
            return;
        }
        // setup takes the new activity through create, start, post-create, resume and visible
        // before it becomes the top.
        stack.add(Robolectric.buildActivity(type, intent).setup());
    }

    // Windows and what they show

    /** The root views of all windows, bottom first (activities, dialogs, pop-ups). */
    @SuppressWarnings("unchecked")
    private List<View> windows() {
        // WindowManagerGlobal keeps every added root view in mViews in the order they were added,
        // which gives bottom first; the field is not public API, so reflection reads it, and any
        // failure leaves the list empty.
        List<View> views = new ArrayList<>();
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field field = global.getDeclaredField("mViews");
            field.setAccessible(true);
            views.addAll((List<View>) field.get(instance));
        } catch (ReflectiveOperationException e) {
            // none known
        }
        // The windows of the activities below the top one are hidden behind it.
        List<View> hidden = new ArrayList<>();
        // Every entry but the last, which is the top activity.
        for (int i = 0; i < stack.size() - 1; i++) {
            if (stack.get(i).get().getWindow() != null) {
                hidden.add(stack.get(i).get().getWindow().getDecorView());
            }
        }
        List<View> shown = new ArrayList<>();
        for (View view : views) {
            // Detached and not VISIBLE roots are dropped as well as the hidden ones.
            if (view.isAttachedToWindow() && view.getVisibility() == View.VISIBLE && !hidden.contains(view)) {
                shown.add(view);
            }
        }
        // If reflection found nothing, the top activity's own decor view is used instead, so
        // commands still see the page.
        if (shown.isEmpty() && top() != null && top().getWindow() != null) {
            shown.add(top().getWindow().getDecorView());
        }
        return shown;
    }

    /** Draws the windows that asked to be drawn, as a frame does; drawing moves some animations on. */
    private void drawFrame() {
        // Only dirty roots with a size are drawn: createBitmap rejects a zero width or height, and
        // a clean window would change nothing. The bitmap is thrown away; only the side effects of
        // draw matter.
        for (View root : windows()) {
            if (root.isDirty() && root.getWidth() > 0 && root.getHeight() > 0) {
                root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }
    }

    /**
     * One visible piece of text as collect found it: the view's text, or failing that its content
     * description or hint, with bounds in its window's coordinates, the same ones touch dispatches
     * to the window root.
     */
    private static final class Element {
        final View window;
        final String text;
        final boolean field;
        final boolean description;
        final boolean clickable;
        final Rect bounds;

        Element(View window, String text, boolean field, boolean description, boolean clickable, Rect bounds) {
            this.window = window;
            this.text = text;
            this.field = field;
            this.description = description;
            this.clickable = clickable;
            this.bounds = bounds;
        }

        /**
         * Case is folded with Locale.ROOT so the result does not depend on the default locale.
         * Exact compares the trimmed text: "Help" matches " help " but not "Help center"; the
         * partial test finds "privacy" in "Privacy Policy". wanted itself is not trimmed here.
         */
        boolean matches(String wanted, boolean exact) {
            String lower = text.toLowerCase(Locale.ROOT);
            String lowerWanted = wanted.toLowerCase(Locale.ROOT);
            return exact ? lower.trim().equals(lowerWanted) : lower.contains(lowerWanted);
        }
    }

    /** What each window shows, topmost window first. */
    private List<Element> elements() {
        // Windows topmost first, and within each window in tree order, parents before children;
        // screen prints in this order.
        List<Element> result = new ArrayList<>();
        List<View> windows = windows();
        Collections.reverse(windows);
        for (View window : windows) {
            collect(window, window, result);
        }
        return result;
    }

    private void collect(View window, View view, List<Element> into) {
        // A view that is GONE or INVISIBLE hides its whole subtree, because the return comes
        // before its children are visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        CharSequence description = view.getContentDescription();
        if (view instanceof TextView) {
            String text = String.valueOf(((TextView) view).getText());
            String hint = description == null ? "" : description.toString();
            // A TextView with text uses it; one with blank text but a content description uses
            // that, marked as a description unless it is a field.
            if (!text.trim().isEmpty() || !hint.trim().isEmpty()) {
                boolean isField = view instanceof EditText;
                // A label inside a clickable row counts as clickable through parentClickable, so
                // screen marks it with "*" though the row takes the touch.
                into.add(new Element(window, text.trim().isEmpty() ? hint : text, isField,
                        text.trim().isEmpty() && !isField, view.isClickable() || parentClickable(view), bounds(view)));
            } else if (view instanceof EditText) {
                // An empty field without a description still appears, by its hint or as "", so it
                // can be found and tapped; it is always marked clickable.
                CharSequence fieldHint = ((EditText) view).getHint();
                into.add(new Element(window, fieldHint == null ? "" : fieldHint.toString(), true, false, true, bounds(view)));
            }
        } else if (description != null && !description.toString().trim().isEmpty()) {
            // Other views appear only through a content description, and count as clickable only
            // by themselves, not through their parents.
            into.add(new Element(window, description.toString(), false, true, view.isClickable(), bounds(view)));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(window, group.getChildAt(i), into);
            }
        }
    }

    private static Rect bounds(View view) {
        int[] location = new int[2];
        // Window coordinates: a 100 × 48 view at (16, 200) becomes Rect(16, 200, 116, 248), whose
        // centre (66, 224) is where tap touches.
        view.getLocationInWindow(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    private static boolean parentClickable(View view) {
        Object parent = view.getParent();
        // Walks up until the parent is no longer a View, that is, past the window's root.
        while (parent instanceof View) {
            if (((View) parent).isClickable()) {
                return true;
            }
            parent = ((View) parent).getParent();
        }
        return false;
    }

    /** Whether the element can be seen: inside its window and not scrolled out of its parents. */
    private static boolean onScreen(Element element) {
        // Only the window's rectangle is checked: a partly visible element counts, and one with no
        // width or height never does.
        Rect window = new Rect(0, 0, element.window.getWidth(), element.window.getHeight());
        return element.bounds.width() > 0 && element.bounds.height() > 0 && Rect.intersects(window, element.bounds);
    }

    // Commands

    private void screen() throws IOException {
        // Same order as elements, keeping only what onScreen passes. A "-- name" header is printed
        // whenever the window changes, and each line starts with "* " or two spaces: a clickable
        // empty field hinted Search prints as "* [Search]".
        List<Element> elements = new ArrayList<>();
        for (Element element : elements()) {
            if (onScreen(element)) {
                elements.add(element);
            }
        }
        if (elements.isEmpty()) {
            // An empty screen is reported but not counted as a failure.
            out.append("(nothing shown)\n");
        }
        View window = null;
        for (Element element : elements) {
            if (element.window != window) {
                window = element.window;
                out.append("-- ").append(windowName(window)).append('\n');
            }
            out.append(element.clickable ? "* " : "  ");
            if (element.field) {
                out.append('[').append(element.text).append(']');
            } else if (element.description) {
                out.append('(').append(element.text).append(')');
            } else {
                out.append(element.text);
            }
            out.append('\n');
        }
    }

    private String windowName(View window) {
        // Activity windows are named by their activity class; any other root, such as a dialog's
        // or a pop-up's, by its view class.
        for (ActivityController<? extends Activity> controller : stack) {
            Activity activity = controller.get();
            if (activity.getWindow() != null && activity.getWindow().getDecorView() == window) {
                return activity.getClass().getSimpleName();
            }
        }
        return window.getClass().getSimpleName();
    }

    /**
     * Picks the element in two passes over one ordered list, an exact match anywhere first, then a
     * partial one, each taking the first hit. So "Help" touches an element reading "Help" even
     * when "Help center" lies above it, and an open drawer's "Home" wins over the page's "Home"
     * beneath it.
     */
    private void tap(String text) throws IOException {
        if (text.isEmpty()) {
            // The exception reaches run, which counts it as a failure.
            throw new IllegalArgumentException("tap needs a text");
        }
        // Within a window, what is drawn later lies on top (an open drawer over the page): the
        // candidates are taken topmost first.
        List<Element> elements = new ArrayList<>();
        List<View> windows = windows();
        Collections.reverse(windows);
        for (View window : windows) {
            List<Element> inWindow = new ArrayList<>();
            collect(window, window, inWindow);
            // Reversed so that what collect met last, drawn later and so on top, comes first.
            Collections.reverse(inWindow);
            for (Element element : inWindow) {
                if (onScreen(element)) {
                    elements.add(element);
                }
            }
        }
        Element found = null;
        for (Element element : elements) {
            if (element.matches(text, true)) {
                found = element;
                break;
            }
        }
        if (found == null) {
            for (Element element : elements) {
                if (element.matches(text, false)) {
                    found = element;
                    break;
                }
            }
        }
        if (found == null) {
            fail("tap: nothing on the screen shows \"" + text + "\"");
            return;
        }
        // The exact centre, in the coordinates of the window that holds the element.
        touch(found.window, found.bounds.exactCenterX(), found.bounds.exactCenterY());
    }

    /**
     * The last window is the top one: "touch 100 200" at a density of 2 touches the pixel (200,
     * 400). A missing coordinate or a non-number throws and is counted by run.
     */
    private void touchAt(String argument) throws IOException {
        // Any run of whitespace separates the numbers; values beyond the second are ignored.
        String[] point = argument.split("\\s+");
        List<View> windows = windows();
        if (windows.isEmpty()) {
            fail("touch: no window");
            return;
        }
        View window = windows.get(windows.size() - 1);
        float density = window.getResources().getDisplayMetrics().density;
        touch(window, Float.parseFloat(point[0]) * density, Float.parseFloat(point[1]) * density);
    }

    /**
     * A press and a release at one point sharing one down time, so the view sees a single tap; the
     * 60 ms settle between them runs the looper, host and drawing as time passes under a real
     * finger.
     */
    private void touch(View window, float x, float y) throws IOException {
        long down = SystemClock.uptimeMillis();
        MotionEvent press = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
        window.dispatchTouchEvent(press);
        // Events come from a pool, so each is recycled once dispatched and not used again.
        press.recycle();
        settle(60);
        // The event time is read after settle, so it lies 60 ms after the down time.
        MotionEvent release = MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
        window.dispatchTouchEvent(release);
        release.recycle();
    }

    /**
     * Appends at the end of the field's text whatever the cursor position, through its Editable,
     * so the field's text watchers run as they would for typed input.
     */
    private void type(String text) throws IOException {
        // The focused field of the topmost window that has one (a dialog's over its activity's).
        List<View> windows = windows();
        Collections.reverse(windows);
        for (View window : windows) {
            // findFocus gives the focused view within that window's tree or null, so a window
            // without a focused field is passed over.
            View focused = window.findFocus();
            if (focused instanceof EditText) {
                ((EditText) focused).getText().append(text);
                return;
            }
        }
        fail("type: no text field has the focus (tap one first)");
    }

    private void enter() throws IOException {
        List<View> windows = windows();
        Collections.reverse(windows);
        for (View window : windows) {
            View focused = window.findFocus();
            if (focused instanceof EditText) {
                EditText field = (EditText) focused;
                // Sends the field's configured action, such as search or done, to its
                // editor-action handling; with no action set the mask gives 0, the unspecified
                // action.
                field.onEditorAction(field.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
                return;
            }
        }
        fail("enter: no text field has the focus (tap one first)");
    }

    /**
     * For an activity, the dispatcher runs its registered back callbacks; an activity that
     * finishes is removed by host during the 300 ms that run lets pass after the command.
     */
    private void back() throws IOException {
        Activity activity = top();
        if (activity == null) {
            fail("back: no activity");
            return;
        }
        // A window above the activity's (a dialog, a pop-up) takes the Back key, as the system hands it.
        List<View> windows = windows();
        // The last window is the top one; when it is not the activity's decor view, something lies
        // above the activity.
        View window = windows.isEmpty() ? null : windows.get(windows.size() - 1);
        if (window != null && window != activity.getWindow().getDecorView()) {
            // Both halves of the key press are sent, as a real key gives them.
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (activity instanceof ComponentActivity) {
            ((ComponentActivity) activity).getOnBackPressedDispatcher().onBackPressed();
        } else {
            activity.onBackPressed();
        }
    }

    /**
     * Composes all shown windows on one bitmap the size of the bottom window, each drawn at its
     * screen offset from that window's origin, bottom first so upper windows cover lower ones.
     */
    private void png(String path) throws IOException {
        if (path.isEmpty()) {
            throw new IllegalArgumentException("png needs a file");
        }
        List<View> windows = windows();
        if (windows.isEmpty()) {
            fail("png: no window");
            return;
        }
        View base = windows.get(0);
        int[] origin = new int[2];
        base.getLocationOnScreen(origin);
        // At least 1 × 1, because createBitmap rejects a zero size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(base.getWidth(), 1), Math.max(base.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View window : windows) {
            int[] location = new int[2];
            window.getLocationOnScreen(location);
            canvas.save();
            canvas.translate(location[0] - origin[0], location[1] - origin[1]);
            window.draw(canvas);
            canvas.restore();
        }
        File file = new File(path).getAbsoluteFile();
        if (file.getParentFile() != null) {
            // Missing folders are created, so a path such as "shots/a.png" works in a fresh
            // directory.
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        out.append("(saved ").append(file.getPath()).append(", ").append(String.valueOf(bitmap.getWidth())).append('x')
                .append(String.valueOf(bitmap.getHeight())).append(")\n");
    }
}
