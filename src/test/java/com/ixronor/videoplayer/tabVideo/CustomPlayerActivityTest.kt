/*
 * Tests the video player screen end to end under Robolectric. play() lays three videos, scans
 * them, creates CustomService and registers its binder so the player's bind reaches it, opens the
 * folder list, taps a row and builds CustomPlayerActivity from the intent the folder started.
 * Tests then act through buttons, the options menu, touches on the video layout, dialogs and
 * broadcasts, and check the service's player, the window, AudioManager, prefs and the dao.
 * Playback time moves only as the main looper's clock is advanced, so positions follow advance().
 * The service, folder and controller fields are set by play(), which every test calls first.
 */
package com.ixronor.videoplayer.tabVideo

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.media.AudioManager
import android.media.audiofx.AudioEffect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.almetor.vionapp.core.CustomSpeedDialog
import com.ixronor.videoplayer.AppTest
import com.ixronor.videoplayer.BrightnessDialog
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.tabMusic.uncaughtDuring
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.core.SleepTimer
import com.ixronor.videoplayer.core.VolumeDialog
import com.ixronor.videoplayer.dialogFilePicker.view.FilePickerDialogFragment
import com.ixronor.videoplayer.services.CustomService
import com.ixronor.videoplayer.tabVideo.tracks.TracksFrag
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

class CustomPlayerActivityTest : AppTest() {
    /**
     * These four fields are set only by play(); reading them before it runs throws.
     */
    private lateinit var service: CustomService
    private lateinit var serviceController: ServiceController<CustomService>
    private lateinit var folder: FolderBrowserActivity
    private lateinit var controller: ActivityController<CustomPlayerActivity>
    private val names = listOf("a.mp4", "b.mp4", "c.mp4")
    /**
     * Reads the controller on every access so that after recreate() it returns the new activity.
     */
    private val player get() = controller.get()
    /**
     * The service's player, read fresh each time; the !! throws once the service holds no player.
     */
    private val vlc get() = service.mediaPlayer!!
    /**
     * Blocks on an IO-dispatcher query for the video the database marks as playing and returns its
     * name.
     */
    private val playingName get() = runBlocking(Dispatchers.IO) { dao.getGetIsPlayingVideoNotLive()!!.name }

    /**
     * Lays three videos in one folder, opens that folder's list and taps [tapped]; the test stands
     * in for the system by creating the service and handing its binder to the player's bind.
     */
    private fun play(tapped: String = "b.mp4"): CustomPlayerActivity {
        val files = names.map { layFile("Movies/Trip/$it") }
        scan()
        // Each laid video must be found by path after the scan, or the !! throws; its new flag is
        // then cleared by id before the list opens.
        runBlocking { files.forEach { dao.setNotNew(dao.getVideoByPath(it.path)!!.id) } }
        serviceController = Robolectric.buildService(CustomService::class.java).create()
        service = serviceController.get()
        // The binder from onBind is registered for bindService, so the player's bind connects to
        // this very service instance.
        val binder = service.onBind(Intent(app, CustomService::class.java))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, CustomService::class.java), binder)
        // The folder list gets only the folder path extra, taken from the first file's parent, and
        // the wait lets its three rows load.
        folder = Robolectric.buildActivity(FolderBrowserActivity::class.java,
            Intent(app, FolderBrowserActivity::class.java).putExtra("Folder_Path", files[0].parent)).setup().visible().get()
        waitFor { folder.adapter.list.size == names.size }
        idle()
        row(folder.recyclerView, tapped).findViewById<View>(R.id.root_view).performClick()
        var started: Intent? = null
        // Polls until the folder has started an activity and keeps that intent as the player's
        // launch intent.
        waitFor { shadowOf(folder).nextStartedActivity?.also { started = it } != null }
        controller = Robolectric.buildActivity(CustomPlayerActivity::class.java, started).setup().visible()
        // Ready only once the player reports playing and the title shows the tapped name, so each
        // test starts from a playing video.
        waitFor { vlc.isPlaying && player.binding.tvName.text == tapped }
        return player
    }

    private fun row(list: RecyclerView, name: String): View {
        val adapter = list.adapter as com.ixronor.videoplayer.tabVideo.adapters.VideosAdapter
        // indexOfFirst gives -1 for an unknown name, which finds no holder and makes !! throw; the
        // row must also be laid out.
        return list.findViewHolderForAdapterPosition(adapter.list.indexOfFirst { it.name == name })!!.itemView
    }

    /** Lets playback run for the given media time (the main looper's clock drives the stand-in). */
    private fun advance(millis: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        idle(100)
    }

    /**
     * All events of one gesture share the down time, and each event's time is the current uptime.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float, down: Long): Boolean =
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0))

    /** A one-finger drag on the video surface from (x1, y1) to (x2, y2). */
    private fun drag(x1: Float, y1: Float, x2: Float, y2: Float) {
        val v = player.bindingWrapper.videoLayout
        val down = SystemClock.uptimeMillis()
        touch(v, MotionEvent.ACTION_DOWN, x1, y1, down)
        // Five evenly spaced moves; for a drag from x 100 to 600 they land at 200, 300, 400, 500
        // and 600.
        for (i in 1..5) touch(v, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5, down)
        touch(v, MotionEvent.ACTION_UP, x2, y2, down)
        idle()
    }

    private fun tap(x: Float, y: Float, times: Int) {
        val v = player.bindingWrapper.videoLayout
        // Each tap is a down and an up 50 ms apart with 50 ms after; the final 400 ms lets tap
        // handling the player posts with a delay run before the checks.
        repeat(times) {
            val down = SystemClock.uptimeMillis()
            touch(v, MotionEvent.ACTION_DOWN, x, y, down)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            touch(v, MotionEvent.ACTION_UP, x, y, down)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        idle()
    }

    private fun click(view: View) {
        view.performClick()
        idle()
    }

    private fun menu(id: Int) {
        shadowOf(player).clickMenuItem(id)
        idle()
    }

    private fun seekBarOf(view: View?, progress: Int) {
        val bar = view!!.findViewById<SeekBar>(R.id.seekbar)
        bar.progress = progress
        // Setting progress in code reports fromUser as false, so the listener is called again with
        // true, as a drag by the user would.
        shadowOf(bar).onSeekBarChangeListener.onProgressChanged(bar, progress, true)
        idle()
    }

    private val seekLabel get() = player.bindingWrapper.tvSeeking.text.toString()
    /**
     * Screen size in pixels, used to place touches relative to the video layout.
     */
    private val width get() = player.resources.displayMetrics.widthPixels.toFloat()
    private val height get() = player.resources.displayMetrics.heightPixels.toFloat()

    @Test
    fun tappedVideoPlaysWithItsDetailsNotificationAndRememberedPosition() {
        val p = play("b.mp4")
        val order = folder.adapter.list.map { it.name }
        // Moving the clock 20 s puts playback at 00:20 of a one-minute video.
        advance(20_000)
        assertEquals("01:00", p.binding.exoDuration.text.toString())
        assertEquals("00:20", p.binding.exoPosition.text.toString())
        // The playing video's row name turns to the playing colour once the list reacts.
        waitFor { (row(folder.recyclerView, "b.mp4").findViewById<TextView>(R.id.tv_name)).currentTextColor == Color.parseColor("#00D500") }
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() also checks that only one notification is posted.
        val note = shadowOf(nm).allNotifications.single()
        assertEquals("Background playing", note.channelId)
        assertEquals(listOf("Previous", "Pause", "Next"), note.actions.map { it.title.toString() })
        click(p.binding.btnNext)
        // Next plays the entry after b.mp4 in the folder's order, wrapping with % 3.
        waitFor { p.binding.tvName.text == order[(order.indexOf("b.mp4") + 1) % 3] && vlc.isPlaying }
        assertTrue(vlc.time < 1000)
        click(p.binding.btnPrev)
        // Going back to b.mp4 resumes at or after 20 s, so its position was remembered when it was
        // left.
        waitFor { p.binding.tvName.text == "b.mp4" && vlc.time >= 20_000 }
    }

    @Test
    fun playPauseAndSeekBySeekbarSwipeDoubleTapAndButtons() {
        val p = play()
        advance(10_000)
        click(p.binding.btnToggle)
        // Pause is checked on both the player and the service's isPlaying value.
        waitFor { !vlc.isPlaying && service.isPlaying.value == false }
        // The seekbar's progress is in milliseconds: progress 30000 seeks to 30 s.
        shadowOf(p.binding.exoProgressPlaceholder).onSeekBarChangeListener.onProgressChanged(p.binding.exoProgressPlaceholder, 30_000, true)
        assertEquals(30_000, vlc.time)
        // A horizontal drag over half the width to the right seeks forward by between 1 and 6 s
        // from 30 s.
        drag(width / 4, height / 2, width * 3 / 4, height / 2)
        assertTrue("swipe right seeks forward", vlc.time in 31_000..36_000)
        // While seeking, the label reads position / duration.
        assertTrue(seekLabel.endsWith(" / 01:00"))
        val before = vlc.time
        // A double tap on the right quarter jumps 15 s ahead; one on the left quarter jumps 15 s
        // back to the same time.
        tap(width * 3 / 4, height / 2, 2)
        assertEquals(before + 15_000, vlc.time)
        assertEquals(NixonUtils.formatMillis(vlc.time) + " / 01:00", seekLabel)
        tap(width / 4, height / 2, 2)
        assertEquals(before, vlc.time)
        // The fast-forward and rewind buttons use the same 15 s step.
        click(p.binding.btnFf)
        assertEquals(before + 15_000, vlc.time)
        click(p.binding.btnRw)
        assertEquals(before, vlc.time)
        click(p.binding.btnToggle)
        waitFor { vlc.isPlaying }
    }

    @Test
    fun previousNextAndRepeatModeCycle() {
        val p = play("b.mp4")
        val order = folder.adapter.list.map { it.name }
        val i = order.indexOf("b.mp4")
        click(p.binding.btnNext)
        waitFor { p.binding.tvName.text == order[(i + 1) % 3] }
        click(p.binding.btnPrev)
        waitFor { p.binding.tvName.text == "b.mp4" }
        // Each click steps the stored repeat mode; four clicks give 4, 3, 2 and 1, so the cycle
        // has four values and wraps from 1 to 4.
        val modes = (1..4).map { click(p.binding.btnShuffle); NixonUtils.getRepeat(app) }
        assertEquals(listOf(4, 3, 2, 1), modes)
        // 59.9 s plus 500 ms of play passes the one-minute end, and in mode 1 the next video in
        // order plays.
        vlc.setTime(59_900)
        advance(500)
        waitFor { p.binding.tvName.text == order[(i + 1) % 3] && vlc.isPlaying }
    }

    @Test
    fun aspectRatioCyclesAndPinchShowsZoom() {
        val p = play()
        // Four crop clicks cycle through four scales, each named on the label; the fourth, Fit,
        // sets SURFACE_BEST_FIT.
        val labels = (1..4).map { click(p.binding.btnCrop); seekLabel.trim() to vlc.videoScale }
        assertEquals(listOf("Stretched", "Cropped", "100%", "Fit"), labels.map { it.first })
        assertEquals(org.videolan.libvlc.MediaPlayer.ScaleType.SURFACE_BEST_FIT, labels.last().second)
        val v = p.bindingWrapper.videoLayout
        val down = SystemClock.uptimeMillis()
        // Builds an event with count pointers at mid height, pointer 0 spread to the left of the
        // centre and pointer 1 to the right.
        fun ev(action: Int, spread: Float, count: Int = 2): MotionEvent {
            val props = Array(count) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
            val coords = Array(count) { k -> MotionEvent.PointerCoords().apply { x = width / 2 + (if (k == 0) -spread else spread); y = height / 2; pressure = 1f; size = 1f } }
            return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
        }
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 100f, 1))
        // Pointer index 1 is packed into the action by the shift, so this reports the second
        // finger's down.
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100f))
        // The spread grows from 100 to 300 in five steps 20 ms apart, tripling the finger distance
        // from 200 to 600 px.
        for (s in 1..5) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            v.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 100f + 40f * s))
        }
        // The label shows the layout's scaleX as a truncated percent, for example 2.37 as 237%.
        assertEquals("${(v.scaleX * 100).toInt()}%", seekLabel)
        assertTrue(v.scaleX > 1.5f)
    }

    @Test
    fun brightnessBySwipeAndDialogIsStoredAndRestored_volumeBySwipeMuteAndDialog() {
        val p = play()
        // An upward drag on the left quarter changes brightness, and the value set on the window
        // is also stored in prefs under "bright".
        drag(width / 4, height * 3 / 4, width / 4, height / 2)
        val bright = p.window.attributes.screenBrightness
        assertEquals(bright, NixonUtils.getPrefs(app).getFloat("bright", -1f))
        click(p.binding.btnBrightness)
        // Brightness dialog progress 30 sets the window brightness to 0.3.
        seekBarOf(ShadowDialog.getLatestDialog().findViewById(R.id.seekbar), 30)
        assertEquals(0.3f, p.window.attributes.screenBrightness, 0.001f)
        // A new player built without an intent starts at the stored 0.3, so brightness is restored
        // from prefs.
        val again = Robolectric.buildActivity(CustomPlayerActivity::class.java).setup().get()
        assertEquals(0.3f, again.window.attributes.screenBrightness, 0.001f)

        val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // Starting at volume 2 leaves room to show an upward drag on the right quarter raising it.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0)
        drag(width * 3 / 4, height * 3 / 4, width * 3 / 4, height / 2)
        val raised = audio.getStreamVolume(AudioManager.STREAM_MUSIC)
        assertTrue(raised > 2)
        assertEquals("$raised", p.bindingWrapper.tvVolume.text.toString())
        // A click mutes to 0 and marks the button activated; a second click brings back the raised
        // volume.
        click(p.binding.btnVolume)
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        assertTrue(p.binding.btnVolume.isActivated)
        click(p.binding.btnVolume)
        assertEquals(raised, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        // A long click opens the volume dialog, whose text reads current / max.
        p.binding.btnVolume.performLongClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as VolumeDialog
        seekBarOf(dialog.binding.root, max)
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        assertEquals("$max / $max", dialog.binding.tv.text.toString())
    }

    @Test
    fun nightCoverLockControlsRotateAndPip() {
        val p = play()
        val w = p.bindingWrapper
        click(p.binding.btnNight)
        assertEquals(View.VISIBLE, w.playerNightCover.visibility)
        click(p.binding.btnNight)
        assertEquals(View.GONE, w.playerNightCover.visibility)

        // A single tap just right of the centre hides the controls; a second one shows them again.
        tap(width / 2 + 10, height / 2, 1)
        assertEquals(View.GONE, p.binding.root.visibility)
        tap(width / 2 + 10, height / 2, 1)
        assertEquals(View.VISIBLE, p.binding.root.visibility)

        // Locking hides the controls and shows the unlock button; taps and back then do nothing
        // until unlock.
        click(p.binding.btnLock)
        assertEquals(View.GONE, p.binding.root.visibility)
        assertEquals(View.VISIBLE, w.btnUnlock.visibility)
        tap(width / 2 + 10, height / 2, 1)
        assertEquals(View.GONE, p.binding.root.visibility)
        p.onBackPressed()
        assertFalse("back is blocked while locked", p.isFinishing)
        click(w.btnUnlock)
        assertEquals(View.VISIBLE, p.binding.root.visibility)
        assertEquals(View.GONE, w.btnUnlock.visibility)

        click(p.binding.btnRotate)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, p.requestedOrientation)

        // Picture-in-picture needs the system feature, which the shadow package manager reports
        // only once set.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        click(p.binding.btnPip)
        assertTrue(p.isInPictureInPictureMode)
        assertEquals(View.GONE, p.binding.root.visibility)
        // Back in picture-in-picture finishes the player.
        p.onBackPressed()
        assertTrue(p.isFinishing)
    }

    @Test
    fun speedDialogSetsRateUpTo4xAndResets() {
        val p = play()
        click(p.binding.btnSpeed)
        val dialog = ShadowDialog.getLatestDialog() as CustomSpeedDialog
        val bar = dialog.findViewById<SeekBar>(R.id.seekbar)
        // Progress 100 stands for 1x: the rate is progress / 100, so 400 gives 4x and the text
        // "4.00x".
        assertEquals(100, bar.progress)
        bar.progress = 400
        assertEquals(4f, vlc.rate)
        assertEquals("4.00x", dialog.findViewById<TextView>(R.id.tv_speed).text.toString())
        // Progress 0 gives a rate of 0.1, not 0.
        bar.progress = 0
        assertEquals(0.1f, vlc.rate)
        dialog.findViewById<Button>(R.id.btn_reset).performClick()
        assertEquals(1f, vlc.rate)
    }

    @Test
    fun abRepeatSetsPointsLoopsAndClears() {
        val p = play()
        val panel = p.abRepeatCon
        click(p.binding.btnAbRepeat)
        assertEquals(View.VISIBLE, panel.layoutAbRepeat.visibility)
        assertTrue(p.binding.btnAbRepeat.isActivated)
        advance(10_000)
        // A is set at 10 s and B at 20 s, shown as 00:10 and 00:20.
        click(panel.btnA)
        advance(10_000)
        click(panel.btnB)
        assertEquals("00:10", panel.btnA.text.toString())
        assertEquals("00:20", panel.btnB.text.toString())
        // Playing 3 s past B has jumped back to A, so the time lies between 10 and 13 s.
        advance(3_000)
        assertTrue("loops back to A", vlc.time in 10_000..13_000)
        click(panel.btnClose)
        assertEquals(View.GONE, panel.layoutAbRepeat.visibility)
        // Reopening the panel shows plain A and B labels, and 20 s more play runs past 30 s, so
        // closing cleared the loop.
        click(p.binding.btnAbRepeat)
        advance(1_500)
        assertEquals("A", panel.btnA.text.toString())
        assertEquals("B", panel.btnB.text.toString())
        advance(20_000)
        assertTrue("no longer loops", vlc.time > 30_000)
    }

    @Test
    fun audioAndSubtitleTrackDialogsAndSubtitleFileFromThePicker() {
        val p = play()
        // The subtitle file is laid after playback starts, beside the video, so the picker finds
        // it.
        layFile("Movies/Trip/b.srt")
        menu(R.id.item_audio_tracks)
        val audio = p.supportFragmentManager.findFragmentByTag(p.getString(R.string.audio_tracks)) as TracksFrag
        val rows = audio.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Lays the list out so holders exist; otherwise findViewHolderForAdapterPosition returns
        // null.
        rows.measure(0, 0); rows.layout(0, 0, 1000, 3000)
        // The first audio row selects track -1 and dismisses the dialog.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_audio_track).performClick()
        idle()
        assertEquals(-1, vlc.audioTrack)
        assertFalse(audio.isAdded)
        menu(R.id.item_open_subtitle)
        val picker = p.supportFragmentManager.fragments.filterIsInstance<FilePickerDialogFragment>().single()
        // Walks the picker by visible names, one level per click, from the storage root down to
        // the file.
        fun pick(name: String) {
            val list = picker.requireView().findViewById<RecyclerView>(R.id.recycler_view_file_picker)
            list.measure(0, 0); list.layout(0, 0, 1000, 3000)
            val holder = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!! }
                .first { it.itemView.findViewById<TextView>(R.id.tv_file_picker_name).text == name }
            holder.itemView.performClick()
            idle()
        }
        pick("Movies"); pick("Trip"); pick("b.srt")
        // The picked file becomes the last subtitle track and is selected at once.
        assertEquals("b.srt", vlc.spuTracks!!.last().name)
        assertEquals(vlc.spuTracks!!.last().id, vlc.spuTrack)
        menu(R.id.item_subtitle_tracks)
        assertTrue(p.supportFragmentManager.findFragmentByTag(p.getString(R.string.subtitle_tracks)) is TracksFrag)
        menu(R.id.item_disable_subtitle)
        assertEquals(-1, vlc.spuTrack)
    }

    @Test
    fun equalizerSleepTimerBackgroundPlayAndFavourite() {
        val p = play("b.mp4")
        menu(R.id.item_equilizer)
        assertEquals(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL, shadowOf(p).nextStartedActivity.action)

        click(p.binding.btnFavourite)
        // A favourite click adds b.mp4 to the dao's favourites, and the favourites screen lists
        // it; a second click removes it.
        waitFor { runBlocking(Dispatchers.IO) { dao.getFavouriteVideos() }.map { it.name } == listOf("b.mp4") }
        val favourites = Robolectric.buildActivity(FavouritesBrowserActivity::class.java,
            Intent(app, FavouritesBrowserActivity::class.java).putExtra("pId", "Favourite videos")).setup().get()
        waitFor { favourites.videosAdapter.list.map { it.name } == listOf("b.mp4") }
        click(p.binding.btnFavourite)
        waitFor { runBlocking(Dispatchers.IO) { dao.getFavouriteVideos() }.isEmpty() }

        menu(R.id.item_background)
        // Background play is a stored setting; with it on, stopping the activity leaves the
        // service playing, and with it off stopping pauses.
        assertTrue(NixonUtils.getBackgroundPlay(app))
        controller.pause().stop()
        idle()
        assertTrue("background play keeps playing", vlc.isPlaying)
        controller.restart().resume()
        menu(R.id.item_background)
        controller.pause().stop()
        idle()
        assertFalse("leaving the player pauses", vlc.isPlaying)
        controller.restart().resume()
        idle()

        menu(R.id.item_sleeptimer)
        val dialog = p.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
        dialog.requireView().findViewById<EditText>(R.id.ed_minutes).setText("1")
        click(dialog.requireView().findViewById<View>(R.id.btn_set_timer))
        // One minute of sleep timer schedules its run more than 50 s ahead.
        assertTrue(SleepTimer.willRunOn > System.currentTimeMillis() + 50_000)
        val timer = SleepTimer.instance!!
        // The scheduled timer is cancelled and run at once so the test need not wait a minute; the
        // run releases the player and finishes the activity.
        timer.cancel()
        timer.run()
        idle()
        assertTrue(vlc.isReleased)
        assertTrue(p.isFinishing)
    }

    @Test
    fun stopBroadcastClosesThePlayer() {
        val p = play()
        // A broadcast with action "17" is enough to finish the player.
        app.sendBroadcast(Intent("17"))
        idle()
        assertTrue(p.isFinishing)
    }

    @Test
    fun endOfVideoFollowsRepeatMode_wrapAtEnds_shuffleStaysInQueue() {
        val p = play("b.mp4")
        val order = folder.adapter.list.map { it.name!! }
        fun end() { vlc.setTime(59_900); advance(500) }
        // Marking the last folder entry as playing switches the player to order[2].
        runBlocking { dao.setPlaying(folder.adapter.list.last()) }
        waitFor { p.binding.tvName.text == order[2] && vlc.isPlaying }
        // At the end of the last video playback wraps to the first.
        end()
        waitFor { p.binding.tvName.text == order[0] && vlc.isPlaying }
        // Previous at the first entry does not wrap back to the last.
        click(p.binding.btnPrev)
        idle(500)
        assertEquals("previous at the first stays", order[0], playingName)
        // With mode 2 the end restarts the same video from the start.
        NixonUtils.storeRepeat(app, 2)
        end()
        waitFor { vlc.isPlaying }
        assertTrue(vlc.time < 1000)
        assertEquals(order[0], playingName)
        // With mode 4 playback stops at the end and the same video stays marked.
        NixonUtils.storeRepeat(app, 4)
        end()
        idle(500)
        assertFalse(vlc.isPlaying)
        assertEquals(order[0], playingName)
        // Mode 3 picks the next video by chance, so up to 30 ends are tried, each after sending
        // action "1", until one lands on another video.
        NixonUtils.storeRepeat(app, 3)
        repeat(30) {
            if (playingName != order[0]) return@repeat
            app.sendBroadcast(Intent("1")); idle()
            end(); idle(300)
        }
        assertNotEquals(order[0], playingName)
    }

    @Test
    fun abPointsSwapAndShift_positionRestoreNeedsEightSecondsLeft_brightnessBounds() {
        val p = play("b.mp4")
        advance(30_000)
        app.sendBroadcast(Intent("2"))
        idle()
        // A at 30 s and then B at 10 s: the service swaps them so A stays before B, giving 10 s
        // and 30 s.
        vlc.setTime(30_000)
        service.setANow()
        vlc.setTime(10_000)
        service.setBNow()
        assertEquals(10_000L to 30_000L, service.aTime to service.bTime)
        // A new A at 40 s, past B, moves the old B to A and the new point to B, giving 30 s and 40
        // s.
        vlc.setTime(40_000)
        service.setANow()
        assertEquals(30_000L to 40_000L, service.aTime to service.bTime)

        // Dragging over the full height on the left clamps brightness to 1 upward and 0.01
        // downward.
        drag(width / 4, height - 10, width / 4, 10f)
        assertEquals(1f, p.window.attributes.screenBrightness)
        drag(width / 4, 10f, width / 4, height - 10)
        assertEquals(0.01f, p.window.attributes.screenBrightness)

        val id = runBlocking { dao.getVideoByPath(File(folder.adapter.list.first { it.name == "a.mp4" }.path!!).path)!!.id }
        // A stored position of 52.5 s leaves 7.5 s of the one-minute video, under eight, so a.mp4
        // starts from the beginning.
        NixonUtils.getPrefs(app).edit().putLong("${id}_time", 52_500).apply()
        runBlocking { dao.setPlaying(dao.getVideoByPath(folder.adapter.list.first { it.name == "a.mp4" }.path!!)!!) }
        waitFor { p.binding.tvName.text == "a.mp4" && vlc.isPlaying }
        assertTrue("too near the end: from the start", vlc.time < 1000)
    }

    @Test
    fun transientFocusLossPausesUntilRegain() {
        play()
        assertTransientFocusLossPausesUntilRegain { vlc.isPlaying }
    }

    @Test
    fun trackDialogSurvivesRecreation() {
        play()
        menu(R.id.item_audio_tracks)
        // After recreate the player getter reads the new activity, whose fragment manager must
        // still hold the tracks dialog.
        controller.recreate()
        idle()
        assertTrue(player.supportFragmentManager.findFragmentByTag(player.getString(R.string.audio_tracks)) is TracksFrag)
    }

    @Test
    fun shuffleAtTheEndOfAnEmptyQueueDoesNotCrash() {
        play("b.mp4")
        // With the queue emptied and mode 3, the end must raise nothing on any thread, and b.mp4
        // stays marked playing.
        runBlocking(Dispatchers.IO) { dao.cleanVideoQueue() }
        NixonUtils.storeRepeat(app, 3)
        waitFor { service.queue!!.value!!.isEmpty() }
        val crashes = uncaughtDuring {
            vlc.setTime(59_900)
            advance(500)
            idle(500)
        }
        assertEquals(emptyList<Throwable>(), crashes)
        assertEquals("b.mp4", playingName)
    }

    @Test
    fun oneVideoQueueRepeatsInRepeatAll_abLoopEndsWithTheService() {
        play("b.mp4")
        // A queue holding only b.mp4 in mode 1 makes the end restart it.
        runBlocking(Dispatchers.IO) { dao.addVideoQueue(listOf(dao.getGetIsPlayingVideoNotLive()!!)) }
        NixonUtils.storeRepeat(app, 1)
        idle()
        vlc.setTime(59_900)
        advance(500)
        waitFor { vlc.isPlaying && vlc.time < 1000 }
        assertEquals("b.mp4", playingName)

        // The A-B runner is posted on the service handler while the loop is on, and destroying the
        // service removes it.
        service.abRepeat.value = true
        service.setANow()
        advance(1_000)
        service.setBNow()
        assertTrue(service.handler!!.hasCallbacks(service.abRunner))
        serviceController.destroy()
        assertFalse(service.handler!!.hasCallbacks(service.abRunner))
    }
}
