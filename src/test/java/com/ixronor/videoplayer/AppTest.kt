package com.ixronor.videoplayer

import android.app.Application
import android.media.AudioManager
import android.os.Environment
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.google.android.gms.cast.framework.CastContext
import com.ixronor.videoplayer.core.Loader
import com.ixronor.videoplayer.core.SplashAcitivity
import com.ixronor.videoplayer.core.database.DatabaseDAO
import com.ixronor.videoplayer.core.database.NixonDatabase
import devicemedia.MediaStoreProvider
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Base of the Robolectric tests: a device with the media-store stand-in registered and the
 * permissions a user grants; the app's singletons are cleared after each test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    protected lateinit var app: Application

    @Before
    fun setUpDevice() {
        app = RuntimeEnvironment.getApplication()
        // Work the test before left running may have reopened the database on that test's device:
        // this test's own takes its place before anything runs.
        closeDatabase()
        // Opened on this test's application before any app code can open it.
        NixonDatabase.getInstance(app)
        // Registered under the "media" authority, so the app's MediaStore queries reach it.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        shadowOf(app).grantPermissions(*AppStart.PERMISSIONS)
    }

    @After
    fun clearSingletons() {
        // Closed after each test as well, so no connection outlives the application it was opened
        // on.
        closeDatabase()
        // Billing and cast state live in singletons that would otherwise carry over into the next
        // test.
        BillingClient.StandIn.reset()
        CastContext.disconnectStandInDevice()
    }

    private fun closeDatabase() {
        // The private static field is reached by reflection, so renaming it in NixonDatabase
        // breaks every test at setup.
        val field = NixonDatabase::class.java.getDeclaredField("instance")
        field.isAccessible = true
        (field.get(null) as NixonDatabase?)?.close()
        // Cleared so the next getInstance builds a new database.
        field.set(null, null)
    }

    /**
     * A getter, not a stored value, so it always goes to the current instance after a reset.
     */
    protected val dao: DatabaseDAO get() = NixonDatabase.getInstance(app).getDAO()

    /** Writes a made-up media file under the device's external storage, e.g. "Movies/Trip/a.mp4". */
    protected fun layFile(path: String, bytes: Int = 1000): File {
        val file = File(Environment.getExternalStorageDirectory(), path)
        file.parentFile!!.mkdirs()
        // Byte i holds i as a byte, wrapping from 127 to -128; the default 1000 is the size the
        // loader tests read back.
        file.writeBytes(ByteArray(bytes) { it.toByte() })
        return file
    }

    /** Runs the app's library scan and waits until it has reported completion. */
    protected fun scan() {
        var done = false
        Loader.scanLibrary(app, object : SplashAcitivity.Companion.ScanCompleteListener {
            override fun onScanCompleted() { done = true }
        })
        // Fails with "timed out" if the scan has not reported within ten seconds.
        waitFor { done }
    }

    /** Runs the main looper until the condition holds (background work is real threads). */
    protected fun waitFor(millis: Long = 10000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        // The condition is checked first, so one that already holds returns without idling.
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Sends the last focus request a transient loss, then the regain: playback pauses until the regain. */
    protected fun assertTransientFocusLossPausesUntilRegain(isPlaying: () -> Boolean) {
        // Needs an earlier focus request; with none, lastAudioFocusRequest is null and this
        // throws.
        val focus = shadowOf(app.getSystemService(AudioManager::class.java)).lastAudioFocusRequest.listener
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
        // The 300 ms of idling gives the player time to react before each check.
        idle()
        assertFalse(isPlaying())
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        idle()
        assertTrue(isPlaying())
    }

    /** Runs the main looper and background threads for a while. */
    protected fun idle(millis: Long = 300) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
