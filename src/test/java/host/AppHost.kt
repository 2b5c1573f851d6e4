/*
 * Drives the app under Robolectric as a phone would: it grants the declared permissions, points
 * the debug host settings at a local BackendStub, opens the launcher activity, then plays scripted
 * steps and prints each resulting screen and saves a PNG of it. The back stack lives in `screens`.
 * open, close, pause, stop and resume keep each Screen's State in step with the lifecycle calls
 * made on its controller. settle moves the main looper on to the wall clock, opens activities the
 * app started and closes finished ones. Every step ends with settle and then pass(400), so show
 * sees the screen the step led to. Pending replies are shared state: `outside`,
 * `PhoneCamera.waiting` and the `answered` permission requests. The photo, back, allow and deny
 * steps consume them.
 */
package host

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import backend.BackendStub
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.LooperMode
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import team.okash.H5Page
import unnamed.ApplicationHolder
import unnamed.OkashSession
import unnamed.PreferenceCache
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

/**
 * The host's part of a phone, under Robolectric: starts the manifest's application, grants the
 * runtime permissions it asks for (all but the camera, which the app asks for when a picture is
 * taken) as a user tapping "Allow" would, opens the launcher activity, prints what the screen shows
 * (each visible view's text with its id name, then each dialog or pop-up over it, a new toast) and writes a PNG
 * of the screen with its dialogs under target/. With -Dsteps=FILE it then plays the user's steps,
 * one a line (arguments with spaces in double quotes), printing the screen after each; README.md
 * lists them. Screens live as on a phone: the one below a new screen pauses and stops, a finished
 * one is destroyed, its result goes to the screen that asked for it, and the one below resumes.
 *
 * Started by `run.sh` (not part of the test suite: its name doesn't end in Test).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = [AppHost.PhoneCamera::class])
class AppHost {

    companion object {
        /** The port of the manifest's zenbedexHost meta-data. */
        const val BACKEND_PORT = 18080

        /** What a phone asks the user for when the app first needs it (a picture), not granted at the start. */
        val NOT_GRANTED_AT_START = setOf(Manifest.permission.CAMERA)

        /** A small picture: a light card on a dark table, as a camera or the gallery hands it over. */
        fun picture(): ByteArray {
            // The card spans 240..1040 by 200..760, an 800x560 rectangle centred in the 1280x960
            // frame (centre 640, 480).
            val bitmap = Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawColor(Color.rgb(60, 60, 70))
            canvas.drawRect(240f, 200f, 1040f, 760f, Paint().apply { color = Color.rgb(230, 230, 220) })
            // Each call builds a fresh JPEG byte array at quality 80, so each delivered picture is
            // its own buffer.
            return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }.toByteArray()
        }
    }

    /** The phone's camera: a picture the app asked for (takePicture) is delivered by the `photo` step. */
    @Implements(Camera::class)
    class PhoneCamera : ShadowCamera() {
        /**
         * Lives in the companion, so it is shared by every PhoneCamera. It holds at most one
         * pending picture; a second takePicture before the `photo` step replaces the first.
         */
        companion object {
            var waiting: (() -> Unit)? = null
        }

        /**
         * Robolectric injects the shadowed Camera here, so the JPEG callback receives the same
         * camera object the app called.
         */
        @field:RealObject
        private lateinit var camera: Camera

        /**
         * Nothing is delivered here. The callbacks are stored for the photo step, which calls
         * shutter first and then the JPEG callback; the raw callback is never called.
         */
        @Implementation
        override fun takePicture(shutter: Camera.ShutterCallback?, raw: Camera.PictureCallback?, jpeg: Camera.PictureCallback?) {
            waiting = { shutter?.onShutter(); jpeg?.onPictureTaken(picture(), camera) }
        }
    }

    /**
     * Records which lifecycle calls the host has already made on a screen, so pause, stop and
     * resume are never sent twice to a controller.
     */
    private enum class State { RESUMED, PAUSED, STOPPED }

    /** A screen of the back stack; [caller] gets its result when it was started for one ([requestCode] >= 0). */
    private class Screen(val controller: ActivityController<out Activity>, val caller: Screen?, val request: Intent, val requestCode: Int) {
        /**
         * Read through the controller each time rather than stored.
         */
        val activity: Activity get() = controller.get()
        /**
         * Starts as RESUMED because setup() has already created, started and resumed the activity.
         */
        var state = State.RESUMED
    }

    /** A request the app sent outside itself (camera, gallery, chooser) that waits for its result. */
    private class Outside(val caller: Screen, val intent: Intent, val requestCode: Int)

    /**
     * Bottom first; the last entry is the current screen that roots(), show and back work on.
     */
    private val screens = mutableListOf<Screen>()
    private val current: Activity? get() = screens.lastOrNull()?.activity
    /**
     * Set on every open and never cleared, so it can point at a screen already closed. It serves
     * only as the handle whose shadow is asked for the next started activity.
     */
    private var anyActivity: Activity? = null
    /**
     * At most one request waits; a newer one for a result replaces it. The photo step (a picture)
     * or back (a cancel) clears it.
     */
    private var outside: Outside? = null
    /**
     * Compared by identity, because a shadow's lastRequestedPermission keeps returning the same
     * request after it has been answered.
     */
    private val answered = mutableListOf<ShadowActivity.PermissionsRequest>()
    /**
     * Weak keys let views of destroyed screens drop out. A view present here never gets
     * onSurfaceTextureAvailable a second time.
     */
    private val surfaced = java.util.WeakHashMap<TextureView, Boolean>()
    private lateinit var backend: BackendStub
    /**
     * Numbers the pictures: screen-0.png for the start screen, screen-1.png after the first step
     * shown, and so on.
     */
    private var shot = 0
    /**
     * The toast count at the last show, so only a toast newer than that is printed.
     */
    private var toasts = 0

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        // Granted before anything starts, so the app's first permission checks already see them.
        grantRequestedPermissions(app)
        // The phone's back and front cameras.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 90 })
        // Camera ids 0 (back, orientation 90) and 1 (front, orientation 270) are what Camera.open
        // and getCameraInfo find.
        ShadowCamera.addCameraInfo(1, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT; orientation = 270 })
        // The phone's display: a frame asked for (a layout, a draw, an animation's next step) comes when the main
        // clock reaches it; it doesn't move the clock on by itself (so a 15 s animation can't play out in an instant).
        ShadowChoreographer.setPaused(true)
        // The first settle idles the main looper only by the time passed since this point.
        clockAt = System.currentTimeMillis()
        // The backend stand-in on this machine, where the manifest's report host and the debug host
        // setting point (as on a developer's debug phone).
        backend = BackendStub.start(BACKEND_PORT)
        // The finally block stops the backend even when launching or a step throws.
        try {
            ApplicationHolder.init(app, true)
            // Committed before launch, so the first screen already reads the local hosts.
            PreferenceCache.getPathPreferences("okash", "_debug").edit()
                .putString("env_config_okash_api_host", "http://127.0.0.1:$BACKEND_PORT/")
                .putString("env_config_okash_web_host", "http://127.0.0.1:$BACKEND_PORT/h5")
                .commit()
            launch()
            show("start")
            // Without the property only the start screen is shown.
            val steps = System.getProperty("steps").orEmpty()
            if (steps.isNotEmpty()) {
                // A step that can't be played (or that the app fails on) ends the run, as a user would stop there.
                for (step in File(steps).readLines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
                    try {
                        play(step)
                    } catch (e: Exception) {
                        // IllegalStateException comes from this class's error() calls and carries
                        // a readable message. Any other exception is the app failing, so its stack
                        // trace is printed too. A step that fails gets no screen print.
                        println("==== step not played: $step  (${if (e is IllegalStateException) e.message else e})")
                        if (e !is IllegalStateException) e.printStackTrace(System.out)
                        break
                    }
                    show(step)
                }
            }
        } finally {
            backend.stop()
        }
    }

    private fun grantRequestedPermissions(app: android.app.Application) {
        // Every permission the manifest requests except CAMERA, which waits for the allow step.
        shadowOf(app).grantPermissions(*declaredPermissions().filter { it !in NOT_GRANTED_AT_START }.toTypedArray())
    }

    private fun declaredPermissions(): List<String> {
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
        // A manifest that requests no permissions yields just INTERNET.
        return info.requestedPermissions?.toList() ?: listOf(Manifest.permission.INTERNET)
    }

    /** The launcher icon: the manifest's launcher activity. */
    private fun launch() {
        val app = RuntimeEnvironment.getApplication()
        // A request code of -1 means no screen waits for this one's result.
        open(app.packageManager.getLaunchIntentForPackage(app.packageName) ?: error("no launcher activity in the manifest"), -1)
        settle()
    }

    // ---- screens

    private fun open(intent: Intent, requestCode: Int) {
        // CLEAR_TASK closes every screen, top first, before the new one opens.
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) screens.toList().asReversed().forEach { close(it) }
        // CLEAR_TOP looks for the topmost screen of the target class and closes everything above
        // it. With SINGLE_TOP that screen receives the intent and resumes. Otherwise it closes too
        // and a fresh one opens. For example, a stack of A, B, C with CLEAR_TOP to B closes C,
        // then B, and opens a new B over A. When no such screen exists, the intent opens as usual.
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0) {
            screens.indexOfLast { it.activity.javaClass.name == intent.component?.className }.takeIf { it >= 0 }?.let { at ->
                screens.drop(at + 1).asReversed().forEach { close(it) }
                if (intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0) {
                    screens[at].controller.newIntent(intent)
                    resume(screens[at])
                    return
                }
                close(screens[at])
            }
        }
        // The screen below pauses before the new one is built and stops only after it is up, in
        // the order a phone keeps.
        val below = screens.lastOrNull()
        below?.let { pause(it) }
        // The component is always set by the time an intent gets here: follow and link both fill
        // it in.
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        // caller() runs before the new screen is added, so it names the screen that started this
        // one.
        val screen = Screen(Robolectric.buildActivity(cls, intent).setup(), caller(), intent, requestCode)
        screens += screen
        // The newest activity becomes the one whose started intents settle follows.
        anyActivity = screen.activity
        if (below != null && !floating(screen.activity)) stop(below)
    }

    /** The screen that started an activity: the topmost one still open (a finishing one only passes it on). */
    private fun caller(): Screen? = screens.lastOrNull { !it.activity.isFinishing }

    /** A translucent or floating screen leaves the one below it visible (paused, not stopped). */
    private fun floating(activity: Activity): Boolean {
        // Read from the activity's own theme; either attribute counts.
        val a = activity.theme.obtainStyledAttributes(intArrayOf(android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating))
        return (a.getBoolean(0, false) || a.getBoolean(1, false)).also { a.recycle() }
    }

    /**
     * Only a RESUMED screen gets the pause call; any other state is left as it is.
     */
    private fun pause(s: Screen) {
        if (s.state == State.RESUMED) s.controller.pause()
        if (s.state == State.RESUMED) s.state = State.PAUSED
    }

    /**
     * A stopped screen is not stopped again, but state ends as STOPPED either way.
     */
    private fun stop(s: Screen) {
        pause(s)
        if (s.state == State.PAUSED) s.controller.stop()
        s.state = State.STOPPED
    }

    /**
     * restart() runs only coming back from stopped, as start follows restart on a phone.
     */
    private fun resume(s: Screen) {
        if (s.state == State.STOPPED) s.controller.restart()
        if (s.state != State.RESUMED) s.controller.resume()
        s.state = State.RESUMED
    }

    /** A finished (or cleared) screen: its result to the screen that asked, the one below shown again, then destroyed. */
    private fun close(s: Screen) {
        // finish() fixes the result the caller will read and makes isFinishing true for caller()
        // and settle.
        if (!s.activity.isFinishing) s.activity.finish()
        // Recorded before removal, because only closing the top screen shows the one beneath.
        val top = s === screens.lastOrNull()
        pause(s)
        screens.remove(s)
        // The result is delivered only when a request code was given and the caller is still on
        // the stack. It arrives before the caller resumes, so onActivityResult comes before
        // onResume.
        s.caller?.takeIf { s.requestCode >= 0 && it in screens }?.let {
            shadowOf(it.activity).receiveResult(s.request, shadowOf(s.activity).resultCode, shadowOf(s.activity).resultIntent)
        }
        // Closing a screen in the middle of the stack resumes nothing.
        if (top) screens.lastOrNull()?.let { resume(it) }
        // The closed screen stops and is destroyed only after the one below has resumed.
        stop(s)
        s.controller.destroy()
    }

    /** The wall-clock time up to which the main clock has moved. */
    private var clockAt = 0L

    /** Runs what is due on the main thread, follows the activities started and closes the finished ones. */
    private fun settle() {
        // Each round handles at most one started activity or one finishing screen, and returns
        // when there is neither. The cap of 50 rounds bounds a chain of screens starting one
        // another.
        repeat(50) {
            // The main clock follows the wall clock, as on a phone: an animation plays for its length while the
            // stand-in's answers arrive.
            val now = System.currentTimeMillis()
            // For example, 120 ms of wall time since the last call runs every main-thread task due
            // within those 120 ms.
            ShadowLooper.idleMainLooper(now - clockAt, TimeUnit.MILLISECONDS)
            clockAt = now
            // Surfaces are handed out after the looper has run layout, since only a view with a
            // size gets one.
            showSurfaces()
            val next = anyActivity?.let { shadowOf(it).nextStartedActivityForResult }
            if (next != null) {
                follow(next.intent, next.requestCode)
            } else {
                // Finishing screens are closed bottom first, one a round. When none is finishing
                // the Elvis operator returns from settle.
                screens.firstOrNull { it.activity.isFinishing }?.let { close(it) } ?: return
            }
        }
    }

    /** An intent the app started: an activity of the app is opened; one outside it is printed. */
    private fun follow(intent: Intent, requestCode: Int) {
        val app = RuntimeEnvironment.getApplication()
        // The system's permission dialog: answered by the allow / deny steps.
        if (intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS) return
        // Resolution handles implicit intents that have no component set.
        val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo
        if (intent.component?.packageName == app.packageName || info?.packageName == app.packageName) {
            // An implicit intent gets its resolved class set, because open loads the class by
            // name.
            open(if (intent.component != null) intent else Intent(intent).setClassName(app, info!!.name), requestCode)
        } else {
            // For a chooser, the wrapped intent is printed after "for".
            val inner = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
            println("  (opened outside the app: ${describe(intent)}${inner?.let { " for " + describe(it) }.orEmpty()})")
            val caller = caller()
            // Kept only when a result is expected and a screen can receive it; it replaces any
            // earlier request.
            if (requestCode >= 0 && caller != null) outside = Outside(caller, intent, requestCode)
        }
    }

    /**
     * Joins the action, data, type and short component name with spaces, skipping those that are
     * null.
     */
    private fun describe(intent: Intent): String =
        listOfNotNull(intent.action, intent.dataString, intent.type, intent.component?.flattenToShortString()).joinToString(" ")

    /** The phone's display gives each shown TextureView its surface (the camera previews open on it). */
    private fun showSurfaces() {
        // Only a shown TextureView with a non-zero size and a listener qualifies, and each one
        // only once.
        roots().flatMap { visible(it) }.filterIsInstance<TextureView>()
            .filter { it.width > 0 && it.height > 0 && surfaced[it] == null && it.surfaceTextureListener != null }
            .forEach { v ->
                surfaced[v] = true
                v.surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(0), v.width, v.height)
            }
    }

    // ---- steps

    private fun words(step: String): List<String> =
        Regex("\"([^\"]*)\"|(\\S+)").findAll(step).map { m -> m.groups[1]?.value ?: m.groupValues[2] }.toList()

    /** The text after the first [n] words (plain words), without the quotes around it. */
    private fun rest(step: String, n: Int): String {
        // Words are skipped at single spaces, so a quoted word among the first n would be split.
        var s = step.trim()
        repeat(n) { s = s.substringAfter(' ', "").trimStart() }
        // Quotes are dropped only when exactly two of them wrap the whole rest: rest(`tap "Log
        // in"`, 1) gives `Log in`, but rest(`type name Ann "B"`, 2) stays `Ann "B"`.
        return if (s.length >= 2 && s.startsWith("\"") && s.endsWith("\"") && s.count { it == '"' } == 2) s.substring(1, s.length - 1) else s
    }

    /**
     * Steps this code rejects throw IllegalStateException through error(), which run treats as the
     * end of the script.
     */
    private fun play(step: String) {
        val words = words(step)
        val app = RuntimeEnvironment.getApplication()
        when (words[0]) {
            "tap" -> tap(rest(step, 1))
            "type" -> input(words[1])?.let { view ->
                if (view.isEnabled) view.setText(rest(step, 2)) else println("  (${words[1]} is not enabled: nothing happens)")
            }
            // The code that the stand-in last texted to a phone, typed as a user reads it off the phone.
            "code" -> input(words[1])?.setText(backend.lastOtp(words[2]) ?: error("no code sent to ${words[2]}"))
            "back" -> back()
            // Time passes as on a phone: the wall clock, and with it the main clock (see settle), moves on in small
            // steps while the stand-in's answers arrive.
            "wait" -> pass(words[1].toLong())
            "link" -> {
                // A link opened in another app: the system's VIEW intent, to an exported screen whose filter takes it.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(words[1])).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The link opens only an exported activity of this app; any other match just
                // prints a line.
                val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo
                if (info == null || info.packageName != app.packageName || !info.exported) println("  (no screen of the app opens ${words[1]})")
                else open(intent.setClassName(app, info.name), -1)
            }
            "push" -> push(words[1], words.getOrElse(2) { "" }, words.getOrNull(3))
            "relaunch" -> {
                // The app's screens were closed; the launcher icon starts it again with its data kept.
                screens.toList().asReversed().forEach { close(it) }
                launch()
            }
            "refresh" -> {
                // Only a SwipeRefreshLayout qualifies; a disabled one or one already refreshing is
                // left alone.
                val view = find(words[1]) as? SwipeRefreshLayout ?: error("no pull-to-refresh ${words[1]}")
                if (view.isEnabled && !view.isRefreshing) {
                    view.isRefreshing = true
                    // Setting isRefreshing from code does not call the listener, so the private
                    // listener is read and called, as a user's pull would do.
                    val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
                    (listener.get(view) as? SwipeRefreshLayout.OnRefreshListener)?.onRefresh()
                }
            }
            "scroll" -> when (val view = find(words[1]) ?: error("nothing to scroll: ${words[1]}")) {
                is RecyclerView -> view.adapter?.itemCount?.takeIf { it > 0 }?.let { view.scrollToPosition(it - 1) }
                is AbsListView -> view.setSelection(view.count - 1)
                is ScrollView -> view.fullScroll(View.FOCUS_DOWN)
                is NestedScrollView -> view.fullScroll(View.FOCUS_DOWN)
                else -> view.scrollBy(0, view.height)
            }
            "photo" -> photo()
            "allow", "deny" -> answerPermission(words[0] == "allow")
            "page" -> {
                // Takes the topmost window for which H5Page.bridge returns something.
                val bridge = roots().asReversed().firstNotNullOfOrNull { H5Page.bridge(it) } ?: error("no web page shown")
                when (words[1]) {
                    "save" -> H5Page.save(bridge, backend.port(), words[2], rest(step, 3)).let {
                        println("  (page: ${it.code} ${it.msg} ${it.body})")
                    }
                    "call" -> H5Page.call(bridge, words[2], rest(step, 3).ifEmpty { "{}" })?.takeIf { it.isNotEmpty() }?.let {
                        println("  (page: $it)")
                    }
                    else -> error("unknown step: $step")
                }
            }
            else -> error("unknown step: $step")
        }
        // settle first handles what the step started or finished; pass(400) then lets the frames
        // run.
        settle()
        // The next frames, with the layout and drawing the step asked for and a pop-up's short fade in or out, come
        // before the screen is looked at, as an eye takes them in.
        pass(400)
    }

    /** The wall clock moves on by [ms], and the main clock with it (see settle), in small steps. */
    private fun pass(ms: Long) {
        // For example, `wait 250` sleeps about 100, 100 and 50 ms with a settle after each.
        // coerceAtLeast(1) keeps the sleep from going to zero or below when the end has just
        // passed.
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            // Sleeping in steps of at most 100 ms lets the backend's answers, arriving on other
            // threads, be handled as time moves on.
            Thread.sleep(minOf(100, end - System.currentTimeMillis()).coerceAtLeast(1))
            settle()
        }
    }

    /** As a finger: a hidden or disabled view does nothing; a list row is picked; a notification is opened. */
    private fun tap(target: String) {
        // Lookup order is a view by id or text, then a notification title, then a link word inside
        // a text, then a hidden match (which does nothing). Anything else throws.
        val view = find(target)
        if (view == null) {
            if (openNotification(target)) return
            // A link word inside a text (a ClickableSpan), pressed where it stands.
            roots().asReversed().flatMap { visible(it) }.filterIsInstance<TextView>().forEach { text ->
                val spanned = text.text as? android.text.Spanned ?: return@forEach
                // The span must cover exactly the target text.
                spanned.getSpans(0, spanned.length, android.text.style.ClickableSpan::class.java)
                    .firstOrNull { spanned.substring(spanned.getSpanStart(it), spanned.getSpanEnd(it)) == target }
                    ?.let { if (reaches(text, target)) it.onClick(text); return }
            }
            // all() includes hidden views, so this catches a target that exists but is not shown.
            if (roots().any { root -> all(root).any { idName(it) == target || (it as? TextView)?.text?.toString() == target } }) {
                println("  ($target is not shown: nothing happens)")
                return
            }
            error("nothing to tap: $target")
        }
        // false means the touch was spent closing a window over the view.
        if (!reaches(view, target)) return
        // A view inside an AdapterView is tapped as an item click at its row's position. A
        // disabled list or item does nothing.
        row(view)?.let { (list, row) ->
            val position = list.getPositionForView(row)
            if (list.isEnabled && (list.adapter as? android.widget.ListAdapter)?.isEnabled(position) != false) list.performItemClick(row, position, list.getItemIdAtPosition(position))
            return
        }
        val pressed = clickable(view)
        if (pressed.isEnabled) pressed.performClick() else println("  ($target is not enabled: nothing happens)")
    }

    /**
     * Whether a finger on [view]'s middle reaches it. The topmost window takes the touch, unless it lets a touch outside
     * it pass to the windows beneath (a pop-up that isn't touch-modal; one that watches outside touches hears of it). A
     * dialog, sheet or modal pop-up over [view] takes it as a phone's would: where that closes it (outside a dialog that
     * cancels on an outside touch, beside a sheet's card, outside a focusable pop-up) the touch did only that; else the
     * step can't be played.
     */
    private fun reaches(view: View, target: String): Boolean {
        // The point is on the screen: the window's place, plus the view's place in it, plus half
        // its size. For example, a window at (40, 600) and a 200x50 view at (100, 20) give (240,
        // 645).
        val own = placed(view.rootView)
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = own.left + at[0] + view.width / 2
        val y = own.top + at[1] + view.height / 2
        // A window that is closing (a pop-up fading out) takes no touches.
        fun touchable(root: View) = root in roots() && flags(root) and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE == 0
        // Only windows above the view's own window are checked, topmost first.
        for (root in roots().asReversed().takeWhile { it !== view.rootView }.filter { touchable(it) }) {
            val r = placed(root)
            val kind = if (root.javaClass.simpleName == "PopupDecorView") "pop-up" else "dialog"
            // A point outside a window that is not touch-modal or not focusable passes through to
            // the windows below.
            if (!r.contains(x, y) && flags(root) and (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0) {
                // The outside event is delivered without coordinates, as the platform does.
                if (flags(root) and WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH != 0) root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0f, 0f, 0))
                continue
            }
            // Otherwise the window takes a down and an up at the point in its own coordinates. If
            // it is still shown after settle, the step fails; if it closed, the touch did only
            // that.
            val time = SystemClock.uptimeMillis()
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { root.dispatchTouchEvent(MotionEvent.obtain(time, time, it, (x - r.left).toFloat(), (y - r.top).toFloat(), 0)) }
            settle()
            if (touchable(root)) error("$target is beneath a $kind: the $kind takes the touch")
            println("  (the touch on $target closes the $kind over it)")
            return false
        }
        return true
    }

    /**
     * Views whose layout params are not window params count as having no flags.
     */
    private fun flags(root: View): Int = (root.layoutParams as? WindowManager.LayoutParams)?.flags ?: 0

    /** The list and its row that hold [view], if it sits in a list (a dialog's items, a drop-down). */
    private fun row(view: View): Pair<AdapterView<*>, View>? {
        // Walks up the parents and returns the first AdapterView together with its direct child,
        // the row; it returns null when no AdapterView holds the view.
        var child = view
        var parent: View? = view.parent as? View
        while (parent != null) {
            if (parent is AdapterView<*>) return parent to child
            child = parent
            parent = parent.parent as? View
        }
        return null
    }

    /** The back key goes to the topmost window: a dialog or pop-up closes, else the screen's back. */
    private fun back() {
        // A request waiting outside the app is cancelled first: its caller gets RESULT_CANCELED
        // and nothing else happens.
        outside?.let {
            outside = null
            shadowOf(it.caller.activity).receiveResult(it.intent, Activity.RESULT_CANCELED, null)
            return
        }
        val top = roots().lastOrNull() ?: return
        // The activity's own window gets onBackPressed; a dialog or pop-up on top gets a back key
        // down and up instead.
        if (top === current?.window?.decorView) {
            current?.onBackPressed()
        } else {
            top.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK))
            top.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK))
        }
    }

    /** The stand-in pushes to the logged-in phone; the app's messaging service (the manifest's) receives it. */
    private fun push(title: String, text: String, link: String?) {
        val app = RuntimeEnvironment.getApplication()
        // pushMessage returns null when no phone is logged in, and that ends the step.
        val data = backend.pushMessage(OkashSession.mobile, title, text, link) ?: error("no phone is logged in")
        // Finds the service that handles the messaging event action within this app's package.
        val info = app.packageManager.resolveService(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
            ?: error("no messaging service in the manifest")
        // Each push builds and creates a new service instance.
        val service = Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(FirebaseMessagingService::class.java)).create().get()
        // Every pair of the returned data map becomes a string extra of the message.
        service.onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { (k, v) -> putString(k, v) } }))
    }

    private fun notifications(): List<android.service.notification.StatusBarNotification> =
        RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java).activeNotifications.toList()

    /** Taps the notification titled [title] as the system tray does: its content intent is sent. */
    private fun openNotification(title: String): Boolean {
        // The newest notification with that exact title wins.
        val shown = notifications().lastOrNull { it.notification.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString() == title }
            ?: return false
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        // An auto-cancel notification is removed before its intent is sent.
        if (shown.notification.flags and Notification.FLAG_AUTO_CANCEL != 0) manager.cancel(shown.tag, shown.id)
        // A notification without a content intent still counts as tapped.
        val pending = shown.notification.contentIntent ?: return true
        val intent = shadowOf(pending).savedIntent
        // An activity intent opens a screen with no result wanted; any other kind is sent as a
        // broadcast.
        if (pending.isActivity) follow(intent, -1) else RuntimeEnvironment.getApplication().sendBroadcast(intent)
        return true
    }

    /** The camera delivers a picture: to the app's camera screen that asked for one, or as a camera or gallery app's result. */
    private fun photo() {
        // A picture the app's own camera screen asked for takes priority over a waiting external
        // request.
        PhoneCamera.waiting?.let {
            PhoneCamera.waiting = null
            it()
            return
        }
        val asked = outside ?: error("no camera or gallery is waiting for a picture")
        outside = null
        val app = RuntimeEnvironment.getApplication()
        // A chooser's wrapped intent holds the extras of the actual camera or gallery request.
        val inner = asked.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: asked.intent
        val output = inner.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
        // With EXTRA_OUTPUT the picture goes where the app asked and the result carries no data.
        // Otherwise it goes to a new cache file whose uri becomes the result's data.
        val uri = output ?: Uri.fromFile(File(app.cacheDir, "picture-${System.currentTimeMillis()}.jpg"))
        app.contentResolver.openOutputStream(uri)!!.use { it.write(picture()) }
        shadowOf(asked.caller.activity).receiveResult(asked.intent, Activity.RESULT_OK, if (output != null) null else Intent().setData(uri))
    }

    /** The user's answer to the system's permission dialog; a permission the manifest doesn't declare is denied. */
    private fun answerPermission(allow: Boolean) {
        // Errors when no screen has an unanswered request.
        val (screen, request) = pendingPermission() ?: error("no permission dialog is shown")
        // Marked as answered before the callback runs, so a request made inside the callback
        // counts as a new one.
        answered += request
        val declared = declaredPermissions()
        // Each requested permission gets a result, in request order; allow grants only those the
        // manifest declares.
        val results = request.requestedPermissions.map { p ->
            if (allow && p in declared) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(p)
                PackageManager.PERMISSION_GRANTED
            } else PackageManager.PERMISSION_DENIED
        }
        screen.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results.toIntArray())
    }

    /**
     * Screens are searched top first, so the topmost unanswered request is the one shown and
     * answered.
     */
    private fun pendingPermission(): Pair<Screen, ShadowActivity.PermissionsRequest>? =
        screens.asReversed().firstNotNullOfOrNull { s ->
            shadowOf(s.activity).lastRequestedPermission?.takeIf { r -> answered.none { it === r } }?.let { s to it }
        }

    // ---- what is shown

    /** The windows shown over the screen, bottom first: its activity, then its dialogs and pop-ups in the order shown. */
    private fun roots(): List<View> {
        // Without a current screen no windows are shown.
        val top = current ?: return emptyList()
        val decor = top.window.decorView
        // Reflection reaches the platform's window list, where dialogs and pop-ups are registered.
        val global = Class.forName("android.view.WindowManagerGlobal")
        @Suppress("UNCHECKED_CAST")
        val views = global.getMethod("getWindowViews").invoke(global.getMethod("getInstance").invoke(null)) as List<View>
        // The activity's window comes first, then attached, visible windows of the current
        // activity only, in the list's order.
        return listOf(decor) + views.filter { it !== decor && it.isAttachedToWindow && it.visibility == View.VISIBLE && activityOf(it.context) === top }
    }

    /**
     * Walks the base contexts of wrappers until an Activity is found; null when none is.
     */
    private fun activityOf(context: Context): Activity? {
        var c: Context? = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }

    /**
     * The field [id] that the keyboard types into once a finger on it reaches it (null when the touch only closed a dialog
     * over it): a code field's digit boxes show what its own (last) input holds.
     */
    private fun input(id: String): EditText? {
        // A missing field throws, while a touch that only closes a window returns null, so the
        // step does nothing.
        val field = find(id) ?: error("no field $id")
        if (!reaches(field, id)) return null
        // The field itself when it is an EditText, else the last EditText inside it; none throws.
        return field as? EditText ?: all(field).filterIsInstance<EditText>().lastOrNull() ?: error("no input in $id")
    }

    /**
     * Windows are searched top first. Within a window an id match beats a text match.
     */
    private fun find(target: String): View? {
        roots().asReversed().forEach { root ->
            // What the screen shows first: a pager's other pages and a list's rows scrolled away hold views too.
            val views = visible(root).sortedBy { !it.getGlobalVisibleRect(android.graphics.Rect()) }
            views.firstOrNull { idName(it) == target }?.let { return it }
            views.firstOrNull { it is TextView && it.text.toString() == target }?.let { return it }
        }
        return null
    }

    /**
     * What a finger on [view]'s middle presses: the window hands the touch to the topmost view under that point,
     * down to the innermost clickable one (a row's label passes it to the clickable card beneath it, a sibling).
     * A view outside the window's shown part (scrolled away) is pressed through its clickable parent.
     */
    private fun clickable(view: View): View {
        // Both the point and the views are measured in window coordinates.
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2
        val y = at[1] + view.height / 2
        fun under(v: View): View? {
            val r = IntArray(2).also { v.getLocationInWindow(it) }
            if (v.visibility != View.VISIBLE || x < r[0] || y < r[1] || x >= r[0] + v.width || y >= r[1] + v.height) return null
            // Children are tried last to first, because the one drawn last lies on top.
            if (v is ViewGroup) for (i in v.childCount - 1 downTo 0) under(v.getChildAt(i))?.let { return it }
            // A view under the point that is not clickable and has no clickable child under it
            // passes the touch on to what lies beneath.
            return v.takeIf { it.isClickable }
        }
        // With nothing clickable under the point, the nearest clickable parent is pressed, and
        // when there is none, the view itself.
        under(view.rootView)?.let { return it }
        var v: View? = view
        while (v != null && !v.isClickable) v = v.parent as? View
        return v ?: view
    }

    private fun visible(view: View): List<View> {
        // Only VISIBLE views and their VISIBLE children are kept; whether a view lies inside the
        // window's shown area is not checked here.
        if (view.visibility != View.VISIBLE) return emptyList()
        val out = mutableListOf(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) out += visible(view.getChildAt(i))
        return out
    }

    /**
     * Every view of the tree, hidden ones included.
     */
    private fun all(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Empty for a view without an id or whose id has no resource name.
     */
    private fun idName(view: View): String =
        if (view.id == View.NO_ID) "" else runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("")

    private fun show(title: String) {
        println("==== screen after: $title  [${current?.javaClass?.name}]")
        val roots = roots()
        // The first window is the screen itself; each later one is printed under a marker line.
        roots.forEachIndexed { i, root ->
            if (i > 0) println("  ---- over it: ${if (root.javaClass.simpleName == "PopupDecorView") "pop-up" else "dialog"}")
            visible(root).forEach { v ->
                val text = (v as? TextView)?.let { it.text?.toString().orEmpty().ifEmpty { it.hint?.toString().orEmpty() } }
                val id = idName(v)
                // A view is printed when it shows text, or when it is clickable and has an id
                // name.
                if (!text.isNullOrEmpty() || (id.isNotEmpty() && v.isClickable)) {
                    println("  ${v.javaClass.simpleName}${if (id.isNotEmpty()) " #$id" else ""}: ${text.orEmpty()}")
                }
            }
        }
        // Only a toast newer than the last print is shown.
        if (ShadowToast.shownToastCount() > toasts) println("  (toast) ${ShadowToast.getTextOfLatestToast()}")
        toasts = ShadowToast.shownToastCount()
        // Permissions are printed by the last part of their names.
        pendingPermission()?.let { println("  (system dialog: allow ${it.second.requestedPermissions.joinToString { p -> p.substringAfterLast('.') }}? allow / deny)") }
        notifications().forEach {
            val extras = it.notification.extras
            println("  (notification) ${extras.getCharSequence(Notification.EXTRA_TITLE)}: ${extras.getCharSequence(Notification.EXTRA_TEXT)}")
        }
        png(roots)
    }

    /** Where the window manager puts the window [root] on the screen: by its gravity and offsets. */
    private fun placed(root: View): android.graphics.Rect {
        // The activity's window is the base: it gives the area the gravity applies in.
        val base = roots().first()
        val params = root.layoutParams as? WindowManager.LayoutParams
        val at = android.graphics.Rect()
        // A gravity of 0 is treated as CENTER. For example, an 800x400 dialog on a 1080x1920 base
        // lands at left 140, top 760.
        android.view.Gravity.apply((params?.gravity ?: 0).takeIf { it != 0 } ?: android.view.Gravity.CENTER, root.width, root.height,
            android.graphics.Rect(0, 0, base.width, base.height), params?.x ?: 0, params?.y ?: 0, at)
        return at
    }

    /** The screen and, over it, each dialog or pop-up where its window sits (dimmed behind when it asks). */
    private fun png(roots: List<View>) {
        // Nothing is written when there is no window or the base has not been laid out.
        val base = roots.firstOrNull() ?: return
        if (base.width <= 0 || base.height <= 0) return
        val bitmap = Bitmap.createBitmap(base.width, base.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        base.draw(canvas)
        roots.drop(1).forEach { root ->
            val params = root.layoutParams as? WindowManager.LayoutParams
            if (params != null && params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                // For example, a dimAmount of 0.6 draws black at alpha 153 over everything drawn
                // so far.
                canvas.drawColor(Color.argb((params.dimAmount * 255).toInt(), 0, 0, 0))
            }
            val at = placed(root)
            canvas.save()
            canvas.translate(at.left.toFloat(), at.top.toFloat())
            root.draw(canvas)
            canvas.restore()
        }
        // The path is relative to the working directory, and the counter moves on with each
        // picture.
        val file = File("target/screen-${shot++}.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  (picture: ${file.path})")
    }
}
