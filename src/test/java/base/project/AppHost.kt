package base.project

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.startup.AppInitializer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File

/**
 * Does the host's part, as Android would: starts the activity an intent names, and follows each
 * activity the app starts. Every activity it started is destroyed by [finishAll].
 */
object AppHost {
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    fun launcherIntent(): Intent {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(intent, 0).single().activityInfo
        return intent.setClassName(info.packageName, info.name)
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until condition holds, for work that other threads (Room) post back. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("condition never held")
            Thread.sleep(10)
            idle()
        }
    }

    /** Starts the activity of intent and returns it once its posted work has run. */
    fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val controller = Robolectric.buildActivity(type, intent).setup()
        controllers.add(controller)
        idle()
        return controller.get()
    }

    /** The activity the app asked the host to start last, started; null when it asked for none. */
    fun startNext(): Activity? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { start(it) }

    /** From intent, follows the started activities until one of type T is up. */
    fun <T : Activity> follow(type: Class<T>, intent: Intent = launcherIntent(), onScreen: (Activity) -> Unit = {}): T {
        var activity: Activity? = start(intent)
        while (activity != null) {
            onScreen(activity)
            if (type.isInstance(activity)) return type.cast(activity)
            activity = startNext()
        }
        throw AssertionError("${type.simpleName} never came up")
    }

    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Pauses and resumes activity, as when a screen above it closes. */
    fun resume(activity: Activity) {
        controllers.single { it.get() === activity }.pause().resume()
        idle()
    }

    /** Destroys activity and builds it again from its saved state, as after a process restore. */
    fun recreate(activity: Activity): Activity {
        val controller = controllers.single { it.get() === activity }
        controller.recreate()
        idle()
        return controller.get()
    }

    /** The process lifecycle is one per JVM: it must see every activity stop before the next test. */
    fun finishAll() {
        controllers.asReversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        controllers.clear()
        // The next test is a new process to the app: it opens its own database (Robolectric closes
        // this one) and androidx.startup initializes ProcessLifecycleOwner for it again.
        base.project.medb.MeAppDatabase.INSTANCE = null
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
    }
}
