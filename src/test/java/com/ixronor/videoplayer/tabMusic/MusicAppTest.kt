package com.ixronor.videoplayer.tabMusic

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.os.Environment
import android.os.Looper
import java.time.Duration
import android.view.View
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.ixronor.videoplayer.AppTest
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.MainActivity
import com.ixronor.videoplayer.core.database.NixonDatabase
import com.ixronor.videoplayer.core.fragments.FragmentMusic
import com.ixronor.videoplayer.models.ModelMusic
import com.ixronor.videoplayer.services.MusicService
import com.ixronor.videoplayer.tabMusic.fragments.PlaylistOptionsFragment
import com.ixronor.videoplayer.tabMusic.fragments.PlaylistsFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import com.ixronor.videoplayer.core.NixonUtils
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import java.io.File
import java.io.RandomAccessFile
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Runs [block]; returns what any thread threw uncaught meanwhile (a crash there). */
fun uncaughtDuring(block: () -> Unit): List<Throwable> {
    // The handler is called on whichever thread crashes, so the list is synchronized.
    val thrown = Collections.synchronizedList(ArrayList<Throwable>())
    val previous = Thread.getDefaultUncaughtExceptionHandler()
    // Only crashes that happen while block runs are caught; anything thrown after the handler is
    // restored is missed.
    Thread.setDefaultUncaughtExceptionHandler { _, e -> thrown.add(e) }
    try {
        block()
    } finally {
        // Restored even when block throws, so later tests keep the previous handler.
        Thread.setDefaultUncaughtExceptionHandler(previous)
    }
    return thrown
}

/**
 * Runs [block] while every thread of Dispatchers.IO is busy, so the background work it starts runs
 * only after it, as on a slow device; returns what that work then threw uncaught (a crash there).
 */
fun uncaughtWhenIoRunsAfter(block: () -> Unit): List<Throwable> = uncaughtDuring {
    val gate = CountDownLatch(1)
    // 64 is the default thread limit of Dispatchers.IO on machines with up to 64 cores, so these
    // jobs hold every IO thread.
    val busy = CountDownLatch(64)
    repeat(64) { CoroutineScope(Dispatchers.IO).launch { busy.countDown(); gate.await() } }
    try {
        // The wait result is ignored: if the jobs do not all start within 5 s, block still runs,
        // with some IO threads free.
        busy.await(5, TimeUnit.SECONDS)
        block()
    } finally {
        // Released in finally; otherwise the IO threads would stay blocked for every later test.
        gate.countDown()
    }
    // For 1.5 s of real time the held work runs and its results are posted to the main looper. Any
    // crash is recorded before uncaughtDuring restores the handler.
    val end = System.currentTimeMillis() + 1500
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
    }
}

/** Music helpers: playable WAV files, MusicService standing where the system would start it, the Music tab. */
abstract class MusicAppTest : AppTest() {
    private var serviceController: ServiceController<MusicService>? = null

    /** Songs here play far faster than real time: repeat "off" keeps the queue still unless a test sets a mode. */
    @Before
    fun repeatOff() = NixonUtils.storeRepeat(app, 4)

    @After
    fun stopService() { runCatching { serviceController?.destroy() } }

    /** A valid 8-bit mono 4 kHz PCM WAV (ExoPlayer plays it without a decoder, here faster than real time). */
    protected fun layWav(path: String, millis: Int = 600000): File {
        // 8-bit mono at 4000 Hz is 4000 bytes per second, so 4 bytes per ms; for example, 600000
        // ms gives 2,400,000 data bytes.
        val data = 4 * millis
        val file = File(Environment.getExternalStorageDirectory(), path)
        file.parentFile!!.mkdirs()
        RandomAccessFile(file, "rw").use { f ->
            fun i32(v: Int) = f.write(byteArrayOf(v.toByte(), (v shr 8).toByte(), (v shr 16).toByte(), (v shr 24).toByte()))
            fun i16(v: Int) = f.write(byteArrayOf(v.toByte(), (v shr 8).toByte()))
            // WAV header fields are little-endian. The RIFF size is the 36 header bytes after it
            // plus the data, and the fmt chunk is 16 bytes: PCM format 1, one channel.
            f.writeBytes("RIFF"); i32(36 + data); f.writeBytes("WAVEfmt "); i32(16); i16(1); i16(1)
            // Sample rate 4000, byte rate 4000 (4000 × 1 channel × 1 byte), block align 1, 8 bits
            // per sample.
            i32(4000); i32(4000); i16(1); i16(8); f.writeBytes("data"); i32(data)
            // 8-bit WAV samples are unsigned around 128; the ramp from 128 to 147 makes the audio
            // not silent.
            f.write(ByteArray(data) { (128 + it % 20).toByte() })
        }
        return file
    }

    /** Creates MusicService as the system does on startService and answers binds with its binder. */
    protected fun startService(): MusicService {
        // Flags 0, start id 1, as in a first startService.
        val controller = Robolectric.buildService(MusicService::class.java).create().startCommand(0, 1)
        serviceController = controller
        val service = controller.get()
        // The binder is registered so that the app's bindService reaches this very instance, so
        // the UI and the test drive the same player.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MusicService::class.java), service.onBind(Intent(app, MusicService::class.java)))
        return service
    }

    /** Launches the home screen with the Music tab as the default tab. */
    protected fun openMusicTab(): MainActivity {
        // commit() writes synchronously, so MainActivity reads "audio" when it is created just
        // below.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(app.getString(R.string.key_default_tab), "audio").commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        runFor(500)
        return main
    }

    protected fun musicTab(main: MainActivity) =
        main.supportFragmentManager.findFragmentById(R.id.main_container) as FragmentMusic

    protected fun playlistsPage(main: MainActivity) = musicTab(main).contentList[0].fragment as PlaylistsFragment

    protected fun optionsPage(main: MainActivity) =
        playlistsPage(main).childFragmentManager.fragments.filterIsInstance<PlaylistOptionsFragment>().single()

    /** Taps a built-in option of the Playlists page (0 All songs .. 4 Never played) and returns the list shown. */
    protected fun openOption(main: MainActivity, option: Int): RecyclerView {
        val options = optionsPage(main).requireView().findViewById<RecyclerView>(R.id.rv_builtin_options)
        // Rows are laid out first, so the option row exists to be clicked.
        rows(options)[option].performClick()
        runFor()
        val list = playlistsPage(main).requireView().findViewById<RecyclerView>(R.id.recycler_view_music_queue)
        // Gives the opened list time to load its songs.
        runFor(500)
        return list
    }

    /** Like waitFor, but the device clock runs too, so the player's timed work goes on. */
    protected fun until(millis: Long = 10000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        // The condition is checked before the clock runs, so a condition that already holds
        // returns at once.
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            runFor(20)
        }
    }

    /** Runs the main looper, its clock and the background threads for a while. */
    protected fun runFor(millis: Long = 300) {
        val end = System.currentTimeMillis() + millis
        // do-while, so the looper runs at least once even for 0 ms. Each pass moves the device
        // clock 20 ms and sleeps 20 ms, so background threads progress too.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    /** Lays the list out on a phone-sized screen and returns its rows. */
    protected fun rows(rv: RecyclerView): List<View> {
        // A fixed 1080×1920 layout binds rows without a real window; only rows that fit are
        // returned, because mapNotNull drops unbound positions.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return (0 until (rv.adapter?.itemCount ?: 0)).mapNotNull { rv.findViewHolderForAdapterPosition(it)?.itemView }
    }

    protected fun names(rv: RecyclerView) = rows(rv).map { it.findViewById<android.widget.TextView>(R.id.tv_name).text.toString() }

    protected fun row(file: File): ModelMusic = io { dao.getMusicByPath(file.path)!! }

    /** Runs DAO work off the main thread, as the app does. */
    protected fun <T> io(block: suspend () -> T): T = runBlocking(kotlinx.coroutines.Dispatchers.IO) { block() }

    protected fun sql(query: String): List<String> =
        NixonDatabase.getInstance(app).openHelper.readableDatabase.query(query).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
        }

    protected fun notification() =
        shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1)

    /** Plays the queue as a tap in a music list does: the list becomes the queue, the song is marked playing, "6" is sent. */
    protected fun playAsTapped(list: List<File>, song: File) {
        // The queue and the playing song are stored before the broadcast, so whatever acts on "6"
        // finds them.
        io { dao.addMusicQueue(list.map { dao.getMusicByPath(it.path)!! }); dao.setPlaying(dao.getMusicByPath(song.path)) }
        app.sendBroadcast(Intent("6"))
        runFor()
    }
}
