package host

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import backend.BackendStub
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import unnamed.ApplicationHolder
import unnamed.PreferenceCache
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

/**
 * The host's part of a phone, under Robolectric: starts the manifest's application, grants the
 * runtime permissions it asks for as a user tapping "Allow" would, opens the launcher activity,
 * prints what the screen shows (each visible view's text with its id name) and writes a PNG of the
 * window under target/. With -Dsteps=FILE it then plays the user's steps, one a line:
 * `tap <text or id>`, `type <id> <text>`, `back`, `wait <ms>`, printing the screen after each.
 *
 * Started by `run.sh` (not part of the test suite: its name doesn't end in Test).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class AppHost {

    companion object {
        /** The port of the manifest's zenbedexHost meta-data. */
        const val BACKEND_PORT = 18080
    }

    private var current: Activity? = null
    /** The activities opened so far; when the shown one finishes (back), the one below shows again. */
    private val opened = mutableListOf<Activity>()
    private lateinit var backend: BackendStub
    private var shot = 0

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        grantRequestedPermissions(app)
        // The backend stand-in on this machine, where the manifest's report host and the debug host
        // setting point (as on a developer's debug phone).
        backend = BackendStub.start(BACKEND_PORT)
        try {
            ApplicationHolder.init(app, true)
            PreferenceCache.getPathPreferences("okash", "_debug").edit()
                .putString("env_config_okash_api_host", "http://127.0.0.1:$BACKEND_PORT/")
                .putString("env_config_okash_web_host", "http://127.0.0.1:$BACKEND_PORT/h5")
                .commit()
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
                ?: error("no launcher activity in the manifest")
            open(launch)
            show("start")
            val steps = System.getProperty("steps").orEmpty()
            if (steps.isNotEmpty()) {
                File(steps).readLines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }
                    .forEach { step ->
                        play(step)
                        show(step)
                    }
            }
        } finally {
            backend.stop()
        }
    }

    private fun grantRequestedPermissions(app: android.app.Application) {
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
        val requested = info.requestedPermissions ?: arrayOf(Manifest.permission.INTERNET)
        shadowOf(app).grantPermissions(*requested)
    }

    private fun open(intent: Intent) {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        current = Robolectric.buildActivity(cls, intent).setup().get().also { opened += it }
        settle()
    }

    /** Runs what is due on the main thread, then follows any activity that was started. */
    private fun settle() {
        repeat(20) {
            ShadowLooper.idleMainLooper()
            val app = RuntimeEnvironment.getApplication()
            val next = shadowOf(app).nextStartedActivity
                ?: current?.let { shadowOf(it).nextStartedActivity }
            if (next?.component != null) {
                current = Robolectric.buildActivity(
                    Class.forName(next.component!!.className).asSubclass(Activity::class.java), next
                ).setup().get().also { opened += it }
            } else {
                current = opened.lastOrNull { !it.isFinishing } ?: current
                return
            }
        }
    }

    private fun play(step: String) {
        val words = step.split(" ", limit = 3)
        when (words[0]) {
            "tap" -> {
                val target = step.removePrefix("tap").trim()
                val view = find(target) ?: error("nothing to tap: $target")
                view.performClick()
            }
            "type" -> {
                val view = find(words[1]) as? EditText ?: error("no field ${words[1]}")
                view.setText(words.getOrElse(2) { "" })
            }
            "code" -> {
                // The code that the stand-in last texted to a phone, typed as a user reads it off the phone.
                val field = find(words[1]) ?: error("no field ${words[1]}")
                val edit = field as? EditText ?: (field as ViewGroup).getChildAt(0) as EditText
                edit.setText(backend.lastOtp(words[2]) ?: error("no code sent to ${words[2]}"))
            }
            "back" -> current?.onBackPressed()
            // The clock moves on in small steps while the stand-in's answers arrive, as time passes on a phone.
            "wait" -> repeat((words[1].toLong() / 100).toInt()) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
                Thread.sleep(20)
            }
            else -> error("unknown step: $step")
        }
        settle()
    }

    private fun roots(): List<View> {
        val list = mutableListOf<View>()
        current?.takeUnless { it.isFinishing }?.window?.decorView?.let { list.add(it) }
        val dialog: Dialog? = ShadowDialog.getLatestDialog()
        if (dialog != null && dialog.isShowing) dialog.window?.decorView?.let { list.add(it) }
        return list
    }

    private fun find(target: String): View? {
        roots().asReversed().forEach { root ->
            visible(root).firstOrNull { idName(it) == target }?.let { return it }
            visible(root).firstOrNull { it is TextView && it.text.toString() == target }?.let {
                return clickable(it)
            }
        }
        return null
    }

    private fun clickable(view: View): View {
        var v: View? = view
        while (v != null && !v.isClickable) v = v.parent as? View
        return v ?: view
    }

    private fun visible(view: View): List<View> {
        if (view.visibility != View.VISIBLE) return emptyList()
        val out = mutableListOf(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) out += visible(view.getChildAt(i))
        return out
    }

    private fun idName(view: View): String =
        if (view.id == View.NO_ID) "" else runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("")

    private fun show(title: String) {
        println("==== screen after: $title  [${current?.javaClass?.name}]")
        roots().forEach { root ->
            visible(root).forEach { v ->
                val text = (v as? TextView)?.let { it.text?.toString().orEmpty().ifEmpty { it.hint?.toString().orEmpty() } }
                val id = idName(v)
                if (!text.isNullOrEmpty() || (id.isNotEmpty() && v.isClickable)) {
                    println("  ${v.javaClass.simpleName}${if (id.isNotEmpty()) " #$id" else ""}: ${text.orEmpty()}")
                }
            }
        }
        roots().firstOrNull()?.let { png(it) }
    }

    private fun png(root: View) {
        if (root.width <= 0 || root.height <= 0) return
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screen-${shot++}.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  (picture: ${file.path})")
    }
}
