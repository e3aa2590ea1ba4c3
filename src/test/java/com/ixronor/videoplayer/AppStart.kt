/*
 * Drives the app from its own launch intent and stops at the first screen after the launcher.
 * start() prepares storage, the media provider and permissions, then hands the launcher activity
 * to runUntilStarted, which pumps the main looper until an activity start is recorded. The
 * recorded intent's class is built as the home screen, and idle lets posted work settle. dump then
 * walks the visible view tree, and the decor view is drawn into a bitmap. The helpers share no
 * state, and each loop polls the main looper every 50 ms against a wall-clock deadline.
 */
package com.ixronor.videoplayer

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.ixronor.videoplayer.core.SplashAcitivity
import devicemedia.MediaStoreProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as a user would, doing the host's part only: lays the user's media files into the
 * device's storage, registers the device's media store, grants what a user grants, launches the
 * launcher activity and follows it to the home screen, then prints the screen and writes a PNG.
 * Run: mvn -B test -Dtest=AppStart [-Dmedia.dir=/path/to/folder]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class AppStart {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // With no media.dir property, layMedia falls back to the Movies and Music folders under
        // user.home.
        layMedia(System.getProperty("media.dir"))
        // The provider is registered under the "media" authority before any activity starts, so
        // the first scan already reaches it.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        shadowOf(app).grantPermissions(*PERMISSIONS)

        // The !! makes the test fail at once if the manifest declares no launcher activity for the
        // package.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // setup() runs create, start and resume, and the launcher activity then asks to start the
        // next screen.
        val splash = Robolectric.buildActivity(SplashAcitivity::class.java, launcher).setup().get()
        val home = runUntilStarted(splash)
        // The class comes from the started intent's component, and the same intent is passed on so
        // its extras reach the activity; visible() attaches the window so the decor view is laid
        // out with a size.
        val main = Robolectric.buildActivity(Class.forName(home.component!!.className) as Class<Activity>, home)
            .setup().visible().get()
        idle(2000)
        val root = main.window.decorView
        println("Screen of " + main.javaClass.simpleName + ":")
        dump(root, 1)
        // coerceAtLeast(1) is needed because createBitmap throws on a zero width or height, which
        // an unlaid-out view would give.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/app-start.png")
        // The path is relative to the working directory, and mkdirs does nothing when target/
        // already exists.
        png.parentFile.mkdirs()
        // PNG is lossless, so the quality value of 100 has no effect here.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: " + png.absolutePath)
    }

    /** Copies the given folder, or the host's Movies and Music folders, into the device's storage. */
    private fun layMedia(dir: String?) {
        val home = System.getProperty("user.home")
        // A given folder always lands under Movies; for example, /tmp/clips becomes <external
        // storage>/Movies/clips.
        val sources = if (dir != null) listOf(File(dir) to Environment.DIRECTORY_MOVIES)
        else listOf(File(home, "Movies") to Environment.DIRECTORY_MOVIES, File(home, "Music") to Environment.DIRECTORY_MUSIC)
        for ((from, to) in sources) {
            // Overwrite is on, so a rerun replaces earlier copies, and a source that is not a
            // directory is skipped without error.
            if (from.isDirectory) from.copyRecursively(File(File(Environment.getExternalStorageDirectory(), to), from.name), true)
        }
    }

    private fun runUntilStarted(from: Activity): Intent {
        val deadline = System.currentTimeMillis() + 20000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // nextStartedActivity takes the intent off the shadow's queue, so the first start the
            // launcher records is returned.
            shadowOf(from).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        // This is reached only after 20 s of wall time pass with no activity start.
        throw AssertionError("the launcher did not open the home screen")
    }

    private fun idle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    private fun dump(view: View, depth: Int) {
        // A hidden view is skipped together with its whole subtree.
        if (view.visibility != View.VISIBLE) return
        // runCatching is there because getResourceEntryName throws for ids that have no resource
        // entry.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
        // Views with neither id nor text are not printed, but their children are still walked one
        // level deeper, so indentation keeps the nesting.
        if (id != null || text != null) {
            println("  ".repeat(depth) + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") + (text?.let { " \"$it\"" } ?: ""))
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1)
    }

    companion object {
        /**
         * AppTest grants this same list before every test.
         */
        val PERMISSIONS = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.POST_NOTIFICATIONS
        )
    }
}
