/*
 * Plays the Android system and the user around a Robolectric application, with its own stack of
 * activity controllers and a main looper it advances in small real-time steps. launch prepares
 * providers and the network, then starts the launcher activity. run splits each command line and
 * dispatches it. settle underlies every command and wait: it lays out Compose roots, then lets
 * host start requested activities, answer permission requests and drop finishing ones. Screen
 * reading goes windows, elements, collect, and tap, type and enter act on that element list;
 * finish tears the stack down.
 */
package us.rensatia.device

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The host's part of a device, and no more: it starts a program from its launcher activity, starts
 * the activities the program asks for, answers permission requests as a device on the target SDK
 * does, lets time pass, and turns commands into touches, typing and Back:
 *
 *     tap <text>     touch the middle of the topmost element that shows the text (or has it as
 *                    its content description): exact match first, ignoring case, then a part;
 *                    of those, one that reacts to a touch first
 *     touch <x> <y>  touch that point of the top window, in dp from its top left corner (for
 *                    what shows neither text nor description, such as a bare icon)
 *     swipe <x1> <y1> <x2> <y2>
 *                    drag a finger from one point to the other (dp), to scroll a list
 *     type <text>    type into the focused text field
 *     enter          press the keyboard's action key (search, done...) of the focused text field
 *     back           press Back
 *     wait <ms>      let that much time pass
 *     screen         print the texts on the screen, top window first ("*" marks what reacts to a
 *                    touch, "[...]" a text field, "(...)" a content description)
 *     png <file>     save the top activity's window as a PNG
 *     quit           end the run (the end of the commands does too)
 *
 * Lines starting with "#" and empty lines are skipped. Each command ends by letting 300 ms pass.
 */
class Device(private val out: Appendable) {

    /**
     * Activity controllers, bottom to top; the last one is the resumed activity. Only start, host
     * and finish change it, and windows uses it to hide covered activities.
     */
    private val stack = ArrayList<ActivityController<out Activity>>()
    /**
     * Requests already answered: Robolectric keeps lastRequestedPermission on the activity, so
     * without this set every settle step would answer it again.
     */
    private val answeredPermissions = HashSet<Any>()
    /**
     * Raised by fail and never reset, so after one failed command every later check throws.
     */
    var failures = 0
        private set

    /**
     * Connects the device to a Wi-Fi network with internet access, creates the manifest's content
     * providers as the system does when the process starts, then starts the activity that the
     * manifest names for MAIN/LAUNCHER.
     */
    fun launch() {
        val context = RuntimeEnvironment.getApplication()
        // GET_PROVIDERS fills in providers, which is null when the manifest declares none, hence
        // orEmpty.
        val providers = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS).providers
        for (provider in providers.orEmpty()) {
            // Providers are created before the launcher activity, the order of a real process
            // start.
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(provider.name) as Class<ContentProvider>).create(provider)
        }
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        // Without an active network nothing is changed.
        connectivity?.activeNetwork?.let { network ->
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            shadowOf(connectivity).setNetworkCapabilities(network, capabilities)
        }
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        // The first MAIN/LAUNCHER match in this package is used; the explicit class set next lets
        // start skip resolving the intent.
        val info = context.packageManager.queryIntentActivities(main, 0).firstOrNull()?.activityInfo
            ?: error("The manifest names no launcher activity")
        main.setClassName(info.packageName, info.name)
        start(main)
        // 300 ms of settle lets work posted during creation and the first layouts run before the
        // caller reads the screen.
        settle(300)
    }

    fun run(lines: Sequence<String>) {
        for (raw in lines) {
            val line = raw.trim()
            if (line.isEmpty() || line.startsWith("#")) continue
            out.append("> ").append(line).append('\n')
            // The command is the first word and the argument is the rest, trimmed; a one-word line
            // such as back gets an empty argument.
            val command = line.substringBefore(' ')
            val argument = line.substringAfter(' ', "").trim()
            // An exception from a command is counted as a failure and the run goes on with the
            // next line, so one bad line does not stop a script.
            try {
                // quit returns from run itself, without the 300 ms other commands get.
                when (command) {
                    "tap" -> tap(argument)
                    "touch" -> touchAt(argument)
                    "swipe" -> swipe(argument)
                    "type" -> type(argument)
                    "enter" -> enter()
                    "back" -> back()
                    "wait" -> settle(argument.toLong())
                    "screen" -> screen()
                    "png" -> png(argument)
                    "quit" -> return
                    else -> fail("unknown command: $command")
                }
            } catch (e: Exception) {
                fail("$command failed: $e")
            }
            // wait has already let its time pass; every other command, failed or not, is followed
            // by 300 ms.
            if (command != "wait") settle(300)
        }
    }

    fun finish() {
        // Closed top first; a failure while closing one activity is logged and the others are
        // still closed.
        for (controller in stack.reversed()) {
            try {
                controller.pause().stop().destroy()
            } catch (e: Exception) {
                out.append("(closing ${controller.get().javaClass.simpleName}: $e)\n")
            }
        }
        stack.clear()
        // What the destroyed activities left queued runs now: Robolectric drops the main looper's
        // queue after a test, and a dropped dispatch of Compose's shared main dispatcher would
        // leave the next test's program without recompositions.
        repeat(10) {
            // Ten idles of 20 ms, 200 ms of looper time, also run work that the queued work posts
            // in turn.
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS)
        }
    }

    private fun fail(message: String) {
        // Records without throwing: the line shows with a "!" mark, and check turns the count into
        // an assertion error.
        failures++
        out.append("! ").append(message).append('\n')
    }

    /**
     * The top controller's activity, or null when the stack is empty.
     */
    val top: Activity?
        get() = stack.lastOrNull()?.get()

    /** The program's activities, bottom first. */
    val activities: List<Activity>
        get() = stack.map { it.get() }

    // Time

    /**
     * Lets the time pass in steps, so the main looper (and the clock that animations use) moves on
     * while the program's own threads (network) run in real time.
     */
    fun settle(millis: Long) {
        // Steps of at most 20 ms: sleeping lets network threads run in real time while idleFor
        // moves the looper clock by the same amount. settle(50) takes steps of 20, 20 and 10;
        // settle(0) still takes one 0 ms step because of the do-while, so layout and host run
        // once.
        val step = 20L
        var left = millis
        do {
            val now = minOf(step, left)
            Thread.sleep(now)
            shadowOf(Looper.getMainLooper()).idleFor(now, TimeUnit.MILLISECONDS)
            // After each step Compose is laid out and host runs, so activities started during the
            // step come up within the same settle.
            frame()
            host()
            left -= now
        } while (left > 0)
    }

    /** Lets time pass until the screen shows the text, for at most the given time; else fails with what it shows. */
    fun waitFor(text: String, millis: Long = 20_000): List<String> =
        waitUntil("\"$text\"", millis) { shown -> shown.any { it.contains(text) } }

    /** Lets time pass until what the screen shows passes the check, for at most the given time; else fails. */
    fun waitUntil(what: String, millis: Long = 20_000, check: (List<String>) -> Boolean): List<String> {
        // The screen is checked first, so a text already shown returns at once; otherwise polls
        // run every 250 ms, 80 of them for the default 20 000 ms.
        var waited = 0L
        while (waited < millis) {
            val shown = shown()
            if (check(shown)) return shown
            settle(250)
            waited += 250
        }
        // The error carries the screen at the time of failure and the command output so far,
        // through out's text.
        throw AssertionError("$what not shown; the screen shows:\n${shown().joinToString("\n")}\n$out")
    }

    /** Runs the commands; fails if any command so far has failed. */
    fun check(vararg commands: String) {
        run(commands.asSequence())
        // failures counts every failed command of this Device, not only those of this call.
        if (failures != 0) throw AssertionError("failed commands:\n$out")
    }

    /**
     * The display's part of a frame: Compose lays out what changed when its window is drawn, which
     * nothing does here, so each Compose window is laid out.
     */
    private fun frame() {
        // measureAndLayoutForTest runs each Compose root's pending measure and layout; the idle
        // after it runs what that layout posted.
        for (window in windows()) {
            composeRoots(window).forEach { it.measureAndLayoutForTest() }
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Depth-first over the view tree; the search stops at a Compose root and does not look inside
     * it.
     */
    private fun composeRoots(view: View): List<ViewRootForTest> = when {
        view is ViewRootForTest -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** What the system does between two frames: activities started, finished, permissions asked. */
    private fun host() {
        val application = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            // Requested starts are taken in order until none are left, including starts made while
            // an activity this loop just set up was being created.
            val intent = application.nextStartedActivity ?: break
            start(intent)
        }
        for (controller in stack.toList()) {
            val activity = controller.get()
            val request = shadowOf(activity).lastRequestedPermission
            // add returns false for a request object already answered, so each request gets
            // exactly one answer.
            if (request != null && answeredPermissions.add(request)) {
                // On the target SDK the storage permissions are refused without asking; the host
                // grants nothing it was not told to.
                val results = request.requestedPermissions.map { permission ->
                    activity.checkSelfPermission(permission)
                }.toIntArray()
                // Each permission is answered with its current grant state: those already granted
                // pass, all others come back denied.
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results)
            }
        }
        // Activities that called finish are removed and destroyed here, at the next step, not when
        // they call it.
        val finished = stack.filter { it.get().isFinishing }
        if (finished.isNotEmpty()) {
            // The top before removal shows whether a lower activity was uncovered; only then does
            // the new top restart, start and resume. When only a lower activity finished, the top
            // is left alone.
            val wasTop = stack.last()
            for (controller in finished) {
                stack.remove(controller)
                try {
                    controller.pause().stop().destroy()
                } catch (e: Exception) {
                    out.append("(finishing ${controller.get().javaClass.simpleName}: $e)\n")
                }
            }
            val newTop = stack.lastOrNull()
            if (newTop != null && newTop !== wasTop) newTop.restart().start().resume().topActivityResumed(true)
            if (stack.isEmpty()) out.append("(the program has no activity left)\n")
        }
    }

    /** Starts an activity of the program as the system does when it is asked to. */
    fun start(intent: Intent) {
        val context = RuntimeEnvironment.getApplication()
        val component = intent.component
            ?: context.packageManager.resolveActivity(intent, 0)?.activityInfo?.let {
                android.content.ComponentName(it.packageName, it.name)
            }
        if (intent.action == "android.content.pm.action.REQUEST_PERMISSIONS") {
            // The permission dialog: host() answers the request.
            return
        }
        if (component == null || component.packageName != context.packageName) {
            // An activity of another package is only logged, and the program's stack stays as it
            // is.
            out.append("(an activity outside the program was asked for: $intent)\n")
            return
        }
        val info = context.packageManager.getActivityInfo(component, PackageManager.GET_META_DATA)
        // The newest instance of the same class. For singleTask and singleInstance it is reused
        // wherever it is in the stack, for other modes only when it is already on top; otherwise a
        // new instance is pushed.
        val existing = stack.lastOrNull { it.get().javaClass.name == component.className }
        val single = info.launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK ||
            info.launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_INSTANCE
        if (existing != null && (single || stack.last() === existing)) {
            // Brought to the front with the new intent: what lies above it is finished.
            while (stack.last() !== existing) {
                val above = stack.removeAt(stack.size - 1)
                // Activities above the reused one are destroyed at once rather than in host.
                above.pause().stop().destroy()
            }
            // Paused before the new intent and resumed after, the order in which the system
            // delivers onNewIntent.
            existing.pause()
            existing.newIntent(intent)
            existing.resume()
            return
        }
        // The current top is paused and stopped before the new activity is created, so only one
        // activity is resumed at a time.
        stack.lastOrNull()?.let { previous ->
            previous.pause()
            previous.stop()
        }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(component.className) as Class<out Activity>
        // setup runs create, start, postCreate, resume and visible, so the new activity is on
        // screen when start returns.
        stack.add(Robolectric.buildActivity(type, intent).setup())
    }

    // Windows and what they show

    /** The root views of all windows, bottom first (activities, dialogs, pop-ups). */
    private fun windows(): List<View> {
        // Root views are read by reflection from the platform's private
        // WindowManagerGlobal.mViews, and copied so later changes do not affect this list. If
        // reflection fails, the top activity's decor view is used, as below.
        val views = try {
            val global = Class.forName("android.view.WindowManagerGlobal")
            val instance = global.getMethod("getInstance").invoke(null)
            val field = global.getDeclaredField("mViews").apply { isAccessible = true }
            @Suppress("UNCHECKED_CAST")
            (field.get(instance) as List<View>).toList()
        } catch (e: ReflectiveOperationException) {
            emptyList()
        }
        // The windows of the activities below the top one are hidden behind it.
        val hidden = stack.dropLast(1).mapNotNull { it.get().window?.decorView }
        // A window counts when it is attached, visible and not the decor view of a covered
        // activity.
        val shown = views.filter { view ->
            view.isAttachedToWindow && view.visibility == View.VISIBLE && hidden.none { it === view }
        }
        // With no window found, the top activity's decor view is used; with no activity either,
        // the list is empty.
        return shown.ifEmpty { listOfNotNull(top?.window?.decorView) }
    }

    /**
     * One readable thing on screen. field marks a text field and description a content description
     * shown in place of text; node is set for Compose and view for classic views.
     */
    private class Element(
        val window: View,
        val texts: List<String>,
        val field: Boolean,
        val description: Boolean,
        val clickable: Boolean,
        val bounds: Rect,
        val node: SemanticsNode?,
        val view: View?,
    ) {
        /**
         * Exact matching trims the shown text, and both ways ignore case, so "tap home" matches a
         * "Home" label exactly.
         */
        fun matches(text: String, exact: Boolean): Boolean = texts.any {
            if (exact) it.trim().equals(text, ignoreCase = true) else it.contains(text, ignoreCase = true)
        }
    }

    /** What each window shows, topmost window first. */
    private fun elements(): List<Element> {
        // Compose is laid out first so the semantics read below match what a frame would show.
        frame()
        val result = ArrayList<Element>()
        // Windows are reversed so the topmost comes first; tap takes the first match, so a dialog
        // wins over what it covers.
        for (window in windows().reversed()) {
            collect(window, window, result)
        }
        return result
    }

    private fun collect(window: View, view: View, into: MutableList<Element>) {
        // A view that is not VISIBLE hides its whole subtree.
        if (view.visibility != View.VISIBLE) return
        // A Compose root is read from its semantics tree instead of its child views, which are not
        // walked.
        if (view is ViewRootForTest) {
            collect(window, view.semanticsOwner.rootSemanticsNode, into)
            return
        }
        if (view is TextView) {
            val text = view.text?.toString().orEmpty()
            val hint = view.contentDescription?.toString().orEmpty()
            // A text view with blank text but a description is listed by its description and
            // marked as one; with both blank it adds nothing.
            if (text.isNotBlank() || hint.isNotBlank()) {
                into.add(
                    Element(
                        window, listOf(text.ifBlank { hint }), view is EditText, text.isBlank(),
                        view.isClickable || view.parentClickable(), view.boundsInWindow(), null, view
                    )
                )
            }
        } else if (view.contentDescription?.isNotBlank() == true) {
            // Any other view is listed only by its content description, such as a bare icon, and
            // only its own clickability counts.
            into.add(
                Element(
                    window, listOf(view.contentDescription.toString()), false, true,
                    view.isClickable, view.boundsInWindow(), null, view
                )
            )
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) collect(window, view.getChildAt(i), into)
        }
    }

    private fun collect(window: View, node: SemanticsNode, into: MutableList<Element>) {
        val config = node.config
        // An editable node is listed even when empty, so a blank text field can still be found by
        // type and enter.
        val editable = config.getOrNull(SemanticsProperties.EditableText)
        val texts = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
        val descriptions = config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
        // Editable text comes first, then any other texts such as a label; descriptions are used
        // only when there is no text.
        val shown = when {
            editable != null -> listOf(editable.text) + texts
            texts.isNotEmpty() -> texts
            else -> descriptions
        }
        if (shown.any { it.isNotBlank() } || editable != null) {
            val bounds = node.boundsInWindow
            into.add(
                Element(
                    window, shown, editable != null, texts.isEmpty() && editable == null,
                    config.contains(SemanticsActions.OnClick),
                    Rect(bounds.left.toInt(), bounds.top.toInt(), bounds.right.toInt(), bounds.bottom.toInt()),
                    node, null
                )
            )
        }
        // Children are walked whether or not this node was listed, so nested texts follow their
        // parent in the list.
        for (child in node.children) collect(window, child, into)
    }

    /**
     * Window coordinates, the coordinates touches use when dispatched to the window's root view.
     */
    private fun View.boundsInWindow(): Rect {
        val location = IntArray(2)
        getLocationInWindow(location)
        return Rect(location[0], location[1], location[0] + width, location[1] + height)
    }

    /**
     * Walks up through View parents only; the walk ends at the view root, which is not a View. A
     * text inside a clickable row counts as clickable.
     */
    private fun View.parentClickable(): Boolean {
        var parent = parent
        while (parent is View) {
            if (parent.isClickable) return true
            parent = parent.parent
        }
        return false
    }

    // Commands

    /** The texts on the screen, topmost window first, as screen prints them without marks. */
    fun shown(): List<String> = elements().map { element ->
        element.texts.filter { it.isNotBlank() }.joinToString(" | ")
    }

    private fun screen() {
        val elements = elements()
        // With no elements it prints a note; otherwise each new window gets a "--" header line.
        if (elements.isEmpty()) out.append("(nothing shown)\n")
        var window: View? = null
        for (element in elements) {
            if (element.window !== window) {
                window = element.window
                out.append("-- ").append(windowName(window)).append('\n')
            }
            val text = element.texts.filter { it.isNotBlank() }.joinToString(" | ")
            out.append(if (element.clickable) "* " else "  ")
            when {
                element.field -> out.append("[").append(text).append("]")
                element.description -> out.append("(").append(text).append(")")
                else -> out.append(text)
            }
            out.append('\n')
        }
    }

    /**
     * A window that is an activity's decor view is named after the activity, any other after its
     * root view's class.
     */
    private fun windowName(window: View): String {
        val activity = stack.map { it.get() }.firstOrNull { it.window?.decorView === window }
        return activity?.javaClass?.simpleName ?: window.javaClass.simpleName
    }

    private fun tap(text: String) {
        require(text.isNotEmpty()) { "tap needs a text" }
        // Elements with zero width or height are dropped, since a touch at their centre would land
        // on something else.
        val elements = elements().filter { it.bounds.width() > 0 && it.bounds.height() > 0 }
        // Of the elements that show the text, one that reacts to a touch comes first.
        val exact = elements.filter { it.matches(text, exact = true) }
        val partial = elements.filter { it.matches(text, exact = false) }
        // Choice order: exact and clickable, exact, partial and clickable, partial; within each,
        // the topmost window's first element wins. Tapping "Sign" when a clickable "Sign in"
        // button and a plain "Sign" label both show picks the label, because an exact match beats
        // clickability.
        val element = exact.firstOrNull { it.clickable } ?: exact.firstOrNull()
            ?: partial.firstOrNull { it.clickable } ?: partial.firstOrNull()
        if (element == null) {
            fail("tap: nothing on the screen shows \"$text\"")
            return
        }
        // The touch goes to the element's own window, at the centre of its bounds.
        touch(element.window, element.bounds.exactCenterX(), element.bounds.exactCenterY())
    }

    private fun touchAt(argument: String) {
        // Two numbers are needed; fewer throw, which run counts as a failure, and extra ones are
        // ignored. At density 2.0, "touch 10 20" touches pixel 20, 40.
        val (x, y) = argument.split(' ').filter { it.isNotEmpty() }.map { it.toFloat() }
        // The topmost window takes the touch.
        val window = windows().lastOrNull() ?: return fail("touch: no window")
        val density = window.resources.displayMetrics.density
        touch(window, x * density, y * density)
    }

    private fun swipe(argument: String) {
        val points = argument.split(' ').filter { it.isNotEmpty() }.map { it.toFloat() }
        require(points.size == 4) { "swipe needs x1 y1 x2 y2" }
        val window = windows().lastOrNull() ?: return fail("swipe: no window")
        val density = window.resources.displayMetrics.density
        // Converted to pixels: at density 3.0, a swipe from y 100 to y 300 dp runs from 300 to 900
        // px.
        val (x1, y1, x2, y2) = points.map { it * density }
        // Every event shares this down time, which makes them one gesture.
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, x: Float, y: Float) {
            val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0)
            window.dispatchTouchEvent(event)
            event.recycle()
        }
        send(MotionEvent.ACTION_DOWN, x1, y1)
        // Ten moves 16 ms apart, each a tenth of the way, give the view about 160 ms of movement
        // to read a velocity from; the last move already reaches the end point before the finger
        // is lifted.
        for (step in 1..10) {
            settle(16)
            send(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * step / 10, y1 + (y2 - y1) * step / 10)
        }
        send(MotionEvent.ACTION_UP, x2, y2)
    }

    private fun touch(window: View, x: Float, y: Float) {
        // Down and up 60 ms apart, well under the platform's long-press timeout, with the looper
        // advanced in between.
        val down = SystemClock.uptimeMillis()
        val press = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0)
        window.dispatchTouchEvent(press)
        press.recycle()
        settle(60)
        val release = MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0)
        window.dispatchTouchEvent(release)
        release.recycle()
    }

    private fun type(text: String) {
        // A focused Compose text field comes first: InsertTextAtCursor inserts at the cursor, and
        // without it SetText replaces the field with its current text plus the new text.
        val field = elements().firstOrNull { it.field && it.node?.config?.getOrNull(SemanticsProperties.Focused) == true }
        if (field?.node != null) {
            val config = field.node.config
            val insert = config.getOrNull(SemanticsActions.InsertTextAtCursor)?.action
            if (insert != null) {
                insert(AnnotatedString(text))
            } else {
                val current = config.getOrNull(SemanticsProperties.EditableText)?.text.orEmpty()
                config.getOrNull(SemanticsActions.SetText)?.action?.invoke(AnnotatedString(current + text))
                    ?: fail("type: the focused field takes no text")
            }
            return
        }
        // For classic views the top activity's focused view is used, and the text is added at its
        // end.
        val focused = stack.lastOrNull()?.get()?.currentFocus
        if (focused is EditText) {
            focused.text.append(text)
            return
        }
        fail("type: no text field has the focus (tap one first)")
    }

    private fun enter() {
        // The keyboard action comes from a focused Compose field's OnImeAction; with none, enter
        // counts as failed.
        val field = elements().firstOrNull { it.field && it.node?.config?.getOrNull(SemanticsProperties.Focused) == true }
        field?.node?.config?.getOrNull(SemanticsActions.OnImeAction)?.action?.invoke()
            ?: fail("enter: no focused text field with a keyboard action")
    }

    private fun back() {
        val activity = top
        if (activity == null) {
            fail("back: no activity")
            return
        }
        // A window above the activity's (a dialog, a pop-up) takes the Back key, as the system hands it.
        val window = windows().lastOrNull()
        if (window != null && window !== activity.window?.decorView) {
            window.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            window.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        } else if (activity is ComponentActivity) {
            activity.onBackPressedDispatcher.onBackPressed()
        } else {
            @Suppress("DEPRECATION")
            activity.onBackPressed()
        }
    }

    private fun png(path: String) {
        require(path.isNotEmpty()) { "png needs a file" }
        val windows = windows()
        val base = windows.firstOrNull() ?: run {
            fail("png: no window")
            return
        }
        // The windows are drawn bottom first, each at its place on the screen.
        val origin = IntArray(2).also { base.getLocationOnScreen(it) }
        val bitmap = Bitmap.createBitmap(maxOf(base.width, 1), maxOf(base.height, 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (window in windows) {
            val location = IntArray(2).also { window.getLocationOnScreen(it) }
            canvas.save()
            canvas.translate((location[0] - origin[0]).toFloat(), (location[1] - origin[1]).toFloat())
            window.draw(canvas)
            canvas.restore()
        }
        val file = File(path).absoluteFile
        // Missing parent folders are created; a relative path is taken from the working directory.
        file.parentFile?.mkdirs()
        // PNG is lossless, so the quality of 100 has no effect.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        out.append("(saved ${file.path}, ${bitmap.width}x${bitmap.height})\n")
    }
}
