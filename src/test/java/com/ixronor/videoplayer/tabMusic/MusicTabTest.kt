/*
 * Runs the Music tab end to end under Robolectric. Tests lay short WAV files, scan them into the
 * database, usually start MusicService and open the home screen on the Music tab, then tap rows,
 * sheet buttons and now-playing controls. Outcomes are read back from the service's player and
 * current song, from the notification's title and action titles, from the rows rendered in
 * RecyclerViews, and from SQL on the music, queue and playlist tables. Most waits use until, which
 * also advances the looper clock, because player, DAO and list updates land after the click
 * returns. The base class stores repeat mode 4 before each test, so the queue only moves when a
 * test moves it.
 */
package com.ixronor.videoplayer.tabMusic

import android.app.Notification
import android.content.DialogInterface
import android.media.audiofx.AudioEffect
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixronor.videoplayer.R
import androidx.preference.PreferenceManager
import com.ixronor.videoplayer.core.MainActivity
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.core.SleepTimer
import com.ixronor.videoplayer.core.SleepTimerDialog
import com.ixronor.videoplayer.core.VolumeDialog
import com.ixronor.videoplayer.models.ModelPlaylistMusic
import com.ixronor.videoplayer.tabMusic.dialogs.PlaylistsDialogMusic
import com.ixronor.videoplayer.tabMusic.dialogs.PropertiesDialogMusic
import com.ixronor.videoplayer.tabMusic.fragments.MusicNowPlayingFragment
import com.ixronor.videoplayer.tabVideo.FolderBrowserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

class MusicTabTest : MusicAppTest() {

    /**
     * Gives the drawable resource a view's background was created from; the playing row is told
     * apart by highlight versus ripple_videos.
     */
    private fun res(v: View) = shadowOf(v.background).createdFromResId
    private fun icon(v: ImageView) = shadowOf(v.drawable).createdFromResId
    /**
     * Titles of the notification actions in order; the tests treat index 0 as Previous, 1 as the
     * play/pause toggle and 2 as Next.
     */
    private fun actions(n: Notification) = n.actions.map { it.title.toString() }

    /**
     * Tapping the second row must make the whole shown list the queue in shown order, start that
     * song, highlight only its row, count one play, and post a notification with its title.
     */
    @Test
    fun tappedSongPlaysWithItsListAsQueue() {
        val a = layWav("Music/Band/a.wav"); val b = layWav("Music/Band/b.wav"); val c = layWav("Music/Band/c.wav")
        scan()
        val service = startService()
        val main = openMusicTab()
        val list = openOption(main, 0)
        until { list.adapter!!.itemCount == 3 }
        // Names are read from the screen because the list's sort order is not assumed; shown[1] is
        // the tapped song.
        val shown = names(list)
        rows(list)[1].performClick()
        until { service.exoPlayer!!.playWhenReady && service.exoPlayer!!.currentPosition > 0 }

        val tapped = listOf(a, b, c).single { it.name == shown[1] }
        assertEquals(shown[1], service.currentSong!!.value!!.name)
        // Queue rows ordered by positionInQueue must equal the on-screen order.
        assertEquals(shown, sql("select name from music_table where inQueue = 1 order by positionInQueue"))
        // Waited for, since the highlight may appear only after playback starts; the first row
        // keeps the plain background.
        until { res(rows(list)[1]) == R.drawable.highlight }
        assertEquals(R.drawable.ripple_videos, res(rows(list)[0]))
        until { row(tapped).timesPlayed == 1 }
        val n = notification()
        assertEquals(shown[1], n.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(listOf("Previous", "Pause", "Next"), actions(n))
    }

    @Test
    fun controlsFromNowPlayingAndNotification() {
        val a = layWav("Music/Band/a.wav"); val b = layWav("Music/Band/b.wav")
        scan()
        val service = startService()
        val main = openMusicTab()
        val list = openOption(main, 0)
        until { list.adapter!!.itemCount == 2 }
        val shown = names(list)
        rows(list)[0].performClick()
        until { service.exoPlayer!!.playWhenReady && service.exoPlayer!!.currentPosition > 0 }
        // Page 1 of the tab's view pager holds the now-playing page.
        musicTab(main).viewpager.currentItem = 1
        runFor()
        val page = (musicTab(main).contentList[1].fragment as MusicNowPlayingFragment).requireView()
        val player = service.exoPlayer!!

        // Pausing from the page must flip the notification's middle action to Play and the page
        // button to ic_play; sending that action then resumes playback and restores ic_pause.
        page.findViewById<View>(R.id.btn_toggle).performClick(); runFor()
        assertFalse(player.playWhenReady)
        assertEquals(listOf("Previous", "Play", "Next"), actions(notification()))
        assertEquals(R.drawable.ic_play, icon(page.findViewById(R.id.btn_toggle)))
        notification().actions[1].actionIntent.send(); runFor()
        assertTrue(player.playWhenReady)
        assertEquals(R.drawable.ic_pause, icon(page.findViewById(R.id.btn_toggle)))

        // Alternates page buttons and notification actions over two songs: next to shown[1],
        // previous to shown[0], next again, then previous again.
        page.findViewById<View>(R.id.btn_next).performClick()
        until { service.currentSong?.value?.name == shown[1] }
        notification().actions[0].actionIntent.send()
        until { service.currentSong?.value?.name == shown[0] }
        notification().actions[2].actionIntent.send()
        until { service.currentSong?.value?.name == shown[1] }
        page.findViewById<View>(R.id.btn_previous).performClick()
        until { service.currentSong?.value?.name == shown[0] }
        // The notification title can lag the song change, so it is waited for separately.
        until { notification().extras.getString(Notification.EXTRA_TITLE) == shown[0] }

        notification().actions[1].actionIntent.send(); runFor()
        assertFalse(player.playWhenReady)
        page.findViewById<View>(R.id.btn_toggle).performClick(); runFor()
        assertTrue(player.playWhenReady)
    }

    /**
     * Starting from repeat 4, each tap steps the stored mode through 3, 2, 1 and back to 4, with
     * the icons shuffle, repeat one, repeat all and repeat off.
     */
    @Test
    fun repeatButtonCyclesAllOffShuffleOne() {
        scan()
        val main = openMusicTab()
        startService()
        musicTab(main).viewpager.currentItem = 1
        runFor()
        val button = (musicTab(main).contentList[1].fragment as MusicNowPlayingFragment).requireView()
            .findViewById<ImageView>(R.id.btn_shuffle)
        assertEquals(R.drawable.ic_repeat_off, icon(button))
        val seen = (1..4).map {
            button.performClick()
            NixonUtils.getRepeat(app) to icon(button)
        }
        assertEquals(listOf(3 to R.drawable.ic_shuffle, 2 to R.drawable.ic_repeat_one,
            1 to R.drawable.ic_repeat_all, 4 to R.drawable.ic_repeat_off), seen)
    }

    @Test
    fun nowPlayingPageShowsAndDrivesTheSong() {
        val a = layWav("Music/Band/a.wav")
        scan()
        // layWav defaults to 600000 ms, so the 00:20 total and the 20000 seek bar max asserted
        // below come from this stored duration.
        io { dao.update(row(a).copy(duration = 20000)) }
        val service = startService()
        val main = openMusicTab()
        val list = openOption(main, 0)
        until { list.adapter!!.itemCount == 1 }
        rows(list)[0].performClick()
        until { service.exoPlayer!!.playWhenReady && service.exoPlayer!!.currentPosition > 0 }
        musicTab(main).viewpager.currentItem = 1
        runFor()
        val fragment = musicTab(main).contentList[1].fragment as MusicNowPlayingFragment
        val page = fragment.requireView()
        until { page.findViewById<TextView>(R.id.tv_name).text == "a.wav" }
        assertEquals("00:20", page.findViewById<TextView>(R.id.tv_time_total).text.toString())
        val seekBar = page.findViewById<SeekBar>(R.id.seekbar)
        assertEquals(20000, seekBar.max)
        until { page.findViewById<TextView>(R.id.tv_time_elapsed).text.toString() !in listOf("", "00:00") }
        // Pausing first keeps the position from moving past 15000 before it is read; the listener
        // is called directly with fromUser true, as a drag would call it.
        page.findViewById<View>(R.id.btn_toggle).performClick(); runFor()
        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar, 15000, true)
        assertEquals(15000L, service.exoPlayer!!.currentPosition)

        val favourite = page.findViewById<ImageView>(R.id.btn_favourite)
        favourite.performClick()
        until { row(a).isFavourite && icon(favourite) == R.drawable.ic_favorite }
        favourite.performClick()
        until { !row(a).isFavourite && icon(favourite) == R.drawable.ic_not_favourite }

        page.findViewById<View>(R.id.btn_info).performClick(); runFor()
        val properties = ShadowDialog.getLatestDialog() as PropertiesDialogMusic
        assertTrue(properties.isShowing)
        assertTrue(properties.recyclerView!!.adapter!!.itemCount > 5)
        properties.dismiss()

        page.findViewById<View>(R.id.btn_volume).performClick(); runFor()
        val volume = ShadowDialog.getLatestDialog() as VolumeDialog
        assertTrue(volume.isShowing && volume.binding.tv.text.contains(" / "))
        volume.dismiss()

        // Empties the record of started activities, so the next one read belongs to the equalizer
        // tap.
        while (shadowOf(main).nextStartedActivity != null) { }
        page.findViewById<View>(R.id.btn_equalizer).performClick()
        val equalizer = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL, equalizer.action)
        // The effects panel must be opened for the player's own audio session.
        assertEquals(service.exoPlayer!!.audioSessionId, equalizer.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, -1))

        page.findViewById<View>(R.id.btn_timer).performClick(); runFor()
        val timer = fragment.parentFragmentManager.fragments.filterIsInstance<SleepTimerDialog>().single()
        try {
            timer.edSeconds.setText("30")
            timer.btnSet.performClick()
            // A 30-second timer must fall due 25 to 30 seconds from now; SleepTimer keeps its
            // state outside the test, so it is cancelled in finally even when the check fails.
            assertTrue(SleepTimer.willRunOn - System.currentTimeMillis() in 25000..30000)
        } finally {
            SleepTimer.cancel()
        }
    }

    /**
     * The scanned length of 600000 ms shows as 10:00, and 545000 ms as 09:05 (545 s is 9 min 5 s).
     * These are checked in the rows, and for the playing song in the now-playing total and the
     * seek bar max.
     */
    @Test
    fun scannedLengthsShowInRowsAndNowPlayingFollowsThePlayingSong() {
        layWav("Music/Band/a.wav", 600000); layWav("Music/Band/b.wav", 545000)
        scan()
        val service = startService()
        val main = openMusicTab()
        val list = openOption(main, 0)
        until { list.adapter!!.itemCount == 2 }
        val lengths = mapOf("a.wav" to "10:00", "b.wav" to "09:05")
        val millis = mapOf("a.wav" to 600000, "b.wav" to 545000)
        val shown = names(list)
        assertEquals(shown.map { lengths[it] }, rows(list).map { it.findViewById<TextView>(R.id.tv_duration).text.toString() })

        rows(list)[0].performClick()
        until { service.exoPlayer!!.playWhenReady && service.exoPlayer!!.currentPosition > 0 }
        musicTab(main).viewpager.currentItem = 1
        runFor()
        val page = (musicTab(main).contentList[1].fragment as MusicNowPlayingFragment).requireView()
        val total = page.findViewById<TextView>(R.id.tv_time_total)
        val seekBar = page.findViewById<SeekBar>(R.id.seekbar)
        // Walks the songs in shown order and presses next after each, so the page must follow
        // every song change.
        for (name in shown) {
            until { page.findViewById<TextView>(R.id.tv_name).text == name }
            assertEquals(lengths[name], total.text.toString())
            assertEquals(millis[name], seekBar.max)
            page.findViewById<View>(R.id.btn_next).performClick()
        }
    }

    /**
     * With an empty queue, asking for page 3 moves the pager to page 2, the folders page, where
     * Band and Live are the two folders.
     */
    @Test
    fun emptyQueueSwitchesToFoldersAndAFolderOpens() {
        val a = layWav("Music/Band/a.wav"); layWav("Music/Band/b.wav"); layWav("Music/Live/c.wav")
        scan()
        startService()
        val main = openMusicTab()
        val tab = musicTab(main)
        tab.viewpager.currentItem = 3
        until { tab.viewpager.currentItem == 2 }
        val folders = tab.contentList[2].fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view_all_music_folders)
        until { folders.adapter!!.itemCount == 2 }
        val band = rows(folders).single { it.findViewById<TextView>(R.id.tv_name).text == "Band" }
        band.performClick()
        var started = shadowOf(main).nextStartedActivity
        // Other activities may have been started first, so intents are skipped until the
        // FolderBrowserActivity one.
        while (started.component?.className != FolderBrowserActivity::class.java.name) started = shadowOf(main).nextStartedActivity
        assertEquals(a.parent, started.getStringExtra("Folder_Path"))
        val browser = Robolectric.buildActivity(FolderBrowserActivity::class.java, started).setup().get()
        until { browser.recyclerView.adapter!!.itemCount == 2 }
        // Only Band's two songs are listed; c.wav in Live stays out.
        assertEquals(setOf("a.wav", "b.wav"), names(browser.recyclerView).toSet())

        // a queue that is not empty stays on its page, in queue order
        io { dao.addMusicQueue(listOf(row(a))) }
        // With one queued song, the pager stays on page 3 and lists that song.
        tab.viewpager.currentItem = 3
        runFor(500)
        assertEquals(3, tab.viewpager.currentItem)
        val queue = tab.contentList[3].fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view_music_queue)
        until { queue.adapter!!.itemCount == 1 }
        assertEquals(listOf("a.wav"), names(queue))
    }

    /**
     * Rows are prepared so the options differ: a.wav is the only favourite, the play counts are 1,
     * 5 and 0, and c.wav is marked playing.
     */
    @Test
    fun builtInListsAndBackToOptions() {
        val a = layWav("Music/Band/a.wav"); val b = layWav("Music/Band/b.wav"); val c = layWav("Music/Band/c.wav")
        scan()
        io {
            dao.update(row(a).copy(isFavourite = true, timesPlayed = 1))
            dao.update(row(b).copy(timesPlayed = 5))
            dao.setPlaying(row(c))
        }
        val main = openMusicTab()
        val expected = listOf(
            0 to setOf("a.wav", "b.wav", "c.wav"), 1 to setOf("a.wav"), 2 to setOf("a.wav", "b.wav", "c.wav"),
            3 to setOf("a.wav", "b.wav", "c.wav"), 4 to setOf("a.wav", "b.wav"))
        for ((option, songs) in expected) {
            val list = openOption(main, option)
            until { list.adapter!!.itemCount == songs.size }
            assertEquals(songs, names(list).toSet())
            // Option 3 is also checked for order: b, a, c follows play counts 5, 1, 0 from most to
            // least.
            if (option == 3) assertEquals(listOf("b.wav", "a.wav", "c.wav"), names(list))
            // Back from any option must return to the options page with the back button hidden.
            main.onBackPressed(); runFor()
            assertEquals(View.GONE, playlistsPage(main).btnBack.visibility)
            assertNotNull(optionsPage(main).view)
        }
    }

    @Test
    fun playlistsCreateOpenAddRemoveDelete() {
        val a = layWav("Music/Band/a.wav")
        scan()
        val main = openMusicTab()
        val options = optionsPage(main).requireView()
        fun playlists() = optionsPage(main).requireView().findViewById<RecyclerView>(R.id.rv_playlists_music)
        fun create(name: String) {
            options.findViewById<View>(R.id.btn_create_playlist).performClick(); runFor()
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            (shadowOf(dialog).view as EditText).setText(name)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); runFor()
        }
        // An empty name must not create a playlist row.
        create("")
        runFor(300)
        assertEquals(emptyList<String>(), sql("select name from music_playlist"))
        create("Road")
        until { playlists().adapter!!.itemCount == 1 }
        // A new playlist is expected to show "0 songs".
        until { rows(playlists())[0].findViewById<TextView>(R.id.tv_count).text == "0 songs" }
        assertEquals("Road", rows(playlists())[0].findViewById<TextView>(R.id.tv_name).text)
        val id = sql("select id from music_playlist").single().toInt()

        // Opens the playlists dialog for the only song through its sheet, and returns the tick box
        // of the only playlist; last() takes the most recently added sheet and dialog.
        fun playlistCheckBox(): CheckBox {
            val list = openOption(main, 0)
            until { list.adapter!!.itemCount == 1 }
            rows(list)[0].findViewById<View>(R.id.btn_more).performClick(); runFor()
            val sheet = main.supportFragmentManager.fragments.filterIsInstance<MusicBottomSheetFragment>().last()
            sheet.requireView().findViewById<View>(R.id.button_playlists).performClick(); runFor()
            val dialog = main.supportFragmentManager.fragments.filterIsInstance<PlaylistsDialogMusic>().last()
            until { dialog.recyclerView!!.adapter!!.itemCount == 1 }
            return rows(dialog.recyclerView!!)[0].findViewById(R.id.check_box)
        }
        val box = playlistCheckBox()
        assertFalse(box.isChecked)
        box.performClick()
        // Ticking must add exactly one membership row, linking the song's id to this playlist.
        until { sql("select musicId from playlist_items_music where musicPlaylistId = $id") == listOf(row(a).id.toString()) }

        main.onBackPressed(); runFor()
        until { playlists().adapter!!.itemCount == 1 }
        rows(playlists())[0].performClick()
        var started = shadowOf(main).nextStartedActivity
        // Skips unrelated intents until the MusicPlaylistActivity one, which must carry the
        // playlist's id and name.
        while (started.component?.className != MusicPlaylistActivity::class.java.name) started = shadowOf(main).nextStartedActivity
        assertEquals(id, started.getIntExtra("pId", -1))
        assertEquals("Road", started.getStringExtra("pName"))
        val opened = Robolectric.buildActivity(MusicPlaylistActivity::class.java, started).setup().get()
        until { opened.adapter.itemCount == 1 }
        assertEquals(listOf("a.wav"), names(opened.recyclerView))

        // A freshly opened dialog must show the stored membership as ticked; unticking must then
        // empty the membership table.
        val again = playlistCheckBox()
        assertTrue(again.isChecked)
        again.performClick()
        until { sql("select musicId from playlist_items_music").isEmpty() }

        main.onBackPressed(); runFor()
        until { playlists().adapter!!.itemCount == 1 }
        // After this tap, the playlist is expected to be gone from both the list and the
        // music_playlist table.
        rows(playlists())[0].findViewById<View>(R.id.btn_more).performClick()
        until { playlists().adapter!!.itemCount == 0 }
        assertEquals(emptyList<String>(), sql("select name from music_playlist"))
    }

    /**
     * uncaughtWhenIoRunsAfter keeps every IO thread busy while the sheet, the playlists dialog and
     * option 3 are opened and the activity is destroyed, so their background work runs only
     * afterwards; none of it may throw uncaught.
     */
    @Test
    fun mostPlayedListAndPlaylistDialogLeftBeforeTheirBackgroundWorkRunsDoNotCrash() {
        layWav("Music/Band/a.wav")
        scan()
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(app.getString(R.string.key_default_tab), "audio").commit()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup().visible()
        val main = controller.get()
        runFor(500)
        val list = openOption(main, 0)
        until { list.adapter!!.itemCount == 1 }
        val thrown = uncaughtWhenIoRunsAfter {
            rows(list)[0].findViewById<View>(R.id.btn_more).performClick(); runFor()
            val sheet = main.supportFragmentManager.fragments.filterIsInstance<MusicBottomSheetFragment>().last()
            sheet.requireView().findViewById<View>(R.id.button_playlists).performClick(); runFor()
            main.supportFragmentManager.fragments.filterIsInstance<PlaylistsDialogMusic>().last().dismiss(); runFor()
            main.onBackPressed(); runFor()
            openOption(main, 3)
            // Destroying inside the block means the held-back work runs against a finished
            // activity.
            controller.pause().stop().destroy()
        }
        assertEquals(emptyList<Throwable>(), thrown)
    }

    /**
     * Thirty playlists make the dialog's list longer than the screen, so scrolling recycles and
     * rebinds its rows.
     */
    @Test
    fun playlistDialogTicksStayWhileItsRowsAreScrolledAndRebound() {
        val a = layWav("Music/Band/a.wav")
        scan()
        io { (1..30).forEach { dao.createPlaylist(ModelPlaylistMusic(0, "List $it")) } }
        val main = openMusicTab()
        val list = openOption(main, 0)
        until { list.adapter!!.itemCount == 1 }
        rows(list)[0].findViewById<View>(R.id.btn_more).performClick(); runFor()
        main.supportFragmentManager.fragments.filterIsInstance<MusicBottomSheetFragment>().last()
            .requireView().findViewById<View>(R.id.button_playlists).performClick(); runFor()
        val dialog = main.supportFragmentManager.fragments.filterIsInstance<PlaylistsDialogMusic>().last()
        val rv = dialog.recyclerView!!
        until { rv.adapter!!.itemCount == 30 && rv.findViewHolderForAdapterPosition(0) != null }
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<CheckBox>(R.id.check_box).performClick()
        val member = listOf(row(a).id.toString())
        // The first row is expected to be playlist id 1, the first one created.
        until { sql("select musicId from playlist_items_music where musicPlaylistId = 1") == member }
        // Scrolling 100 steps of 30 px down and back rebinds the first row; both its tick and the
        // single membership row must survive.
        repeat(100) { rv.scrollBy(0, 30) }
        repeat(100) { rv.scrollBy(0, -30) }
        runFor()
        assertEquals(member, sql("select musicId from playlist_items_music"))
        assertTrue(rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<CheckBox>(R.id.check_box).isChecked)
    }
}
