package com.alberix.huilaidian.merchant.testing

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.PermissionInfo
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import org.xmlpull.v1.XmlPullParser
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Runs the app as a user would under Robolectric: launches the manifest's launcher Activity, follows the
 * Activities it starts, clicks views by id name or text, types, presses back, and lets time pass (the
 * main looper's clock and real time, for network calls on other threads).
 */
class AppRunner {
    private val app = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<ActivityController<out Activity>>()

    /** Each Activity started for a result: the Activity that asked (on top when it started) and the request's intent. */
    private val callers = HashMap<Activity, Pair<Activity, Intent>>()

    val activity: Activity get() = stack.last().get()

    /** Every Activity intent the app started, in order, those for other apps (system settings, installer) too. */
    val started = ArrayList<Intent>()

    fun launch(intent: Intent? = null): AppRunner {
        val launch = intent ?: app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no launcher activity for ${app.packageName}")
        grantInstallTimePermissions()
        start(launch)
        return settle()
    }

    /** As a device does at install: the manifest's permissions that the platform declares normal are granted. */
    private fun grantInstallTimePermissions() {
        val ns = "http://schemas.android.com/apk/res/android"
        val normal = HashSet<String>()
        Resources.getSystem().assets.openXmlResourceParser("AndroidManifest.xml").use { p ->
            while (p.next() != XmlPullParser.END_DOCUMENT) if (p.eventType == XmlPullParser.START_TAG && p.name == "permission" &&
                p.getAttributeIntValue(ns, "protectionLevel", 0) and PermissionInfo.PROTECTION_MASK_BASE == PermissionInfo.PROTECTION_NORMAL) normal.add(p.getAttributeValue(ns, "name"))
        }
        val requested = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions.orEmpty()
        shadowOf(app).grantPermissions(*requested.filter { it in normal }.toTypedArray())
        // and online, as a device with a network: its active network (unless a test set its own) reaches the internet
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val net = cm.activeNetwork ?: return
        if (cm.getNetworkCapabilities(net)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) != true)
            shadowOf(cm).setNetworkCapabilities(net, ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
    }

    private fun start(intent: Intent) {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val caller = stack.lastOrNull()?.get()
        stack.add(Robolectric.buildActivity(cls, intent).setup())
        if (caller != null && requestCode(intent) >= 0) callers[stack.last().get()] = caller to intent
    }

    /** The request code [intent] was started with (-1: no result asked for), as Robolectric's instrumentation logged it. */
    private fun requestCode(intent: Intent): Int {
        val instrumentation = Shadow.extract<ShadowInstrumentation>(androidx.test.platform.app.InstrumentationRegistry.getInstrumentation())
        @Suppress("UNCHECKED_CAST")
        val logged = ShadowInstrumentation::class.java.getDeclaredField("startedActivitiesForResults").apply { isAccessible = true }
            .get(instrumentation) as List<ShadowActivity.IntentForResult>
        return logged.lastOrNull { it.intent === intent }?.requestCode ?: -1
    }

    /** Drops the finished Activity at [index]; as Android does, its result goes to the Activity that started it for one, if still there. */
    private fun drop(index: Int) {
        val controller = stack.removeAt(index)
        if (index == stack.size) controller.pause().stop()
        controller.destroy()
        val done = controller.get()
        val (caller, request) = callers.remove(done) ?: return
        if (stack.any { it.get() === caller }) shadowOf(caller).receiveResult(request, shadowOf(done).resultCode, shadowOf(done).resultIntent)
    }

    /** Lets [ms] of clock time pass in steps, running the main looper and waiting for other threads. */
    fun settle(ms: Long = 1000): AppRunner {
        var left = ms
        do {
            shadowOf(Looper.getMainLooper()).idle()
            followActivities()
            frame()
            Thread.sleep(15)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            left -= 50
        } while (left > 0)
        shadowOf(Looper.getMainLooper()).idle()
        followActivities()
        return this
    }

    private var frameBitmap: Bitmap? = null

    /** Draws each window once, as the display does each frame: scrolls that go on as they are drawn (a pager turning its page) go on. */
    private fun frame() {
        for (r in roots()) {
            if (r.width <= 0 || r.height <= 0) continue
            val bmp = frameBitmap?.takeIf { it.width >= r.width && it.height >= r.height }
                ?: Bitmap.createBitmap(r.width, r.height, Bitmap.Config.ARGB_8888).also { frameBitmap = it }
            r.draw(Canvas(bmp))
        }
    }

    /** Settles until [condition] holds (answers come from other threads, at the machine's pace), at most [ms] of real time. */
    fun until(ms: Long = 30000, condition: AppRunner.() -> Boolean): AppRunner {
        val end = System.currentTimeMillis() + ms
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("not reached in ${ms}ms:\n" + dump())
            settle(100)
        }
        return this
    }

    private fun followActivities() {
        while (true) {
            val next = shadowOf(app).nextStartedActivity ?: break
            started.add(next)
            if (next.component == null) continue
            try {
                Class.forName(next.component!!.className)
            } catch (e: ClassNotFoundException) {
                continue
            }
            start(next)
        }
        while (stack.size > 1 && stack.last().get().isFinishing) drop(stack.size - 1)
        for (i in stack.size - 2 downTo 0) if (stack[i].get().isFinishing) drop(i)
    }

    /** Root views of every window (activities, dialogs), bottom to top. */
    fun roots(): List<View> {
        val wmg = Class.forName("android.view.WindowManagerGlobal")
        val global = wmg.getMethod("getInstance").invoke(null)
        val field = wmg.getDeclaredField("mViews").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        return (field.get(global) as List<View>).filter { it.isAttachedToWindow && it.visibility == View.VISIBLE && !ownerDestroyed(it) }
    }

    /** A window (popup, dialog) of a destroyed Activity: Android closes those with it, Robolectric leaves them. */
    private fun ownerDestroyed(v: View): Boolean = owner(v)?.isDestroyed == true

    /** The Activity whose window (or dialog, popup) [v] is in. */
    private fun owner(v: View): Activity? {
        var c = v.context
        while (c is ContextWrapper && c !is Activity) c = c.baseContext
        return c as? Activity
    }

    fun all(): List<View> {
        val out = ArrayList<View>()
        fun walk(v: View) {
            out.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        roots().forEach { walk(it) }
        return out
    }

    private fun shown(v: View): Boolean = v.isShown

    /** Of [views], those in the top Activity's windows (its dialogs and popups too) first; of those, the last on screen (not paged or scrolled out of sight), else the last. */
    private fun pick(views: List<View>): View? {
        fun last(vs: List<View>) = vs.lastOrNull { it.getGlobalVisibleRect(Rect()) } ?: vs.lastOrNull()
        return last(views.filter { owner(it.rootView) === activity }) ?: last(views)
    }

    fun byId(name: String): View? {
        val id = app.resources.getIdentifier(name, "id", app.packageName)
        return pick(all().filter { it.id == id && id != 0 && shown(it) })
    }

    fun byText(text: String): View? =
        pick(all().filter { it is TextView && shown(it) && it.text?.toString()?.contains(text) == true })

    fun hasText(text: String): Boolean = byText(text) != null || toast()?.contains(text) == true

    fun view(target: String): View =
        (if (target.startsWith("\"")) byText(target.trim('"')) else byId(target) ?: byText(target))
            ?: error("no view '$target' on screen:\n" + dump())

    fun click(target: String): AppRunner {
        val v = view(target)
        var c: View? = v
        while (c != null && !c.isClickable) c = c.parent as? View
        (c ?: v).performClick()
        return settle()
    }

    fun type(target: String, text: String): AppRunner {
        val v = view(target)
        val edit = v as? EditText ?: (v as? ViewGroup)?.let { g -> allIn(g).firstOrNull { it is EditText } as EditText? }
            ?: error("'$target' is no text field")
        edit.requestFocus()
        edit.setText(text)
        return settle(200)
    }

    private fun allIn(g: ViewGroup): List<View> {
        val out = ArrayList<View>()
        fun walk(v: View) { out.add(v); if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
        walk(g)
        return out
    }

    fun back(): AppRunner {
        val top = roots().lastOrNull()
        if (top != null && top !== activity.window.decorView) {
            top.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            top.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        } else {
            activity.onBackPressed()
        }
        return settle()
    }

    /** The user leaves the app: the top Activity is paused and stopped (no Activity of the app is shown). */
    fun background(): AppRunner {
        stack.last().pause().stop()
        return settle()
    }

    /** The screen turns: the top Activity is destroyed and rebuilt from its saved state. */
    fun recreate(): AppRunner {
        stack.last().recreate()
        return settle()
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    fun dump(): String {
        val sb = StringBuilder()
        sb.append("activity ").append(activity.javaClass.name).append('\n')
        fun walk(v: View, depth: Int) {
            if (!shown(v)) return
            val id = if (v.id != View.NO_ID) try {
                v.resources.getResourceEntryName(v.id)
            } catch (e: Exception) {
                "#" + Integer.toHexString(v.id)
            } else "-"
            val text = (v as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
            sb.append("  ".repeat(depth)).append(v.javaClass.name).append(" id=").append(id).append(text).append('\n')
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i), depth + 1)
        }
        roots().forEach { walk(it, 1) }
        toast()?.let { sb.append("toast \"").append(it).append("\"\n") }
        return sb.toString()
    }

    fun screenshot(file: File) {
        val root = activity.window.decorView
        val w = root.width.takeIf { it > 0 } ?: 720
        val h = root.height.takeIf { it > 0 } ?: 1280
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        canvas.drawColor(Color.WHITE)
        for (r in roots()) {
            canvas.save()
            if (r !== root) canvas.translate(((w - r.width) / 2).toFloat(), ((h - r.height) / 2).toFloat())
            r.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
