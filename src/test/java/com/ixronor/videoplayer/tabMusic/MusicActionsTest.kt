/*
 * Drives the per-song bottom sheet of a music folder page. Each test lays songs under Music/Band,
 * scans them into the database, opens the folder in music mode and presses one sheet button.
 * Results are checked on disk, in DAO rows, in started intents, or in the fragments rebuilt after
 * the activity is recreated. Delete and rename go through a dialog and then a confirm step, and
 * only after that does the test wait for the file and row changes.
 */
package com.ixronor.videoplayer.tabMusic

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentFactory
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.tabMusic.dialogs.PlaylistsDialogMusic
import com.ixronor.videoplayer.tabMusic.fragments.FolderBrowserFragment
import com.ixronor.videoplayer.tabVideo.ActionsTestBase
import com.ixronor.videoplayer.tabVideo.FolderBrowserActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MusicActionsTest : ActionsTestBase() {

    /**
     * Scans once after every file is laid, so all songs have database rows before any folder page
     * opens.
     */
    private fun laySongs(vararg names: String): List<File> {
        val files = names.map { layFile("Music/Band/$it") }
        scan()
        return files
    }

    @Test
    fun songSheetShowsProperties() {
        val song = laySongs("song.mp3")[0]
        runBlocking(Dispatchers.IO) {
            // The stored row is edited before the page opens: 65000 ms is expected to show as
            // "01:05" and 3 plays as "3 times before".
            dao.update(dao.getMusicByPath(song.path)!!.apply { duration = 65000; isInQueue = true; timesPlayed = 3 })
        }
        val activity = openFolder(song.parentFile!!, 1, music = true)
        sheetButton(activity, 0, R.id.button_properties).performClick()
        idle()
        val shown = dialogRows(ShadowDialog.getLatestDialog(), R.id.recycler_view_properties)
        // Added and Modified are both expected to show the file's modification day in dd-MM-yyyy
        // form, so the expected value is built from lastModified rather than a fixed date.
        val today = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(Date(song.lastModified()))
        assertEquals(listOf("Name", "song.mp3", "Folder name", "Band", "Location", song.path, "Size", "1000 B",
            "Duration", "01:05", "In queue", "Yes", "Added", today, "Modified date", today, "Played", "3 times before"), shown)
    }

    @Test
    fun songSheetDeletesTheSong() {
        val (one, two) = laySongs("one.mp3", "two.mp3")
        val activity = openFolder(one.parentFile!!, 2, music = true)
        // Row order is not assumed; the position of one.mp3 is looked up so the right song's sheet
        // is used.
        val position = activity.musicsAdapter.list.indexOfFirst { it.path == one.path }
        sheetButton(activity, position, R.id.button_delete).performClick()
        confirm(activity, 101)
        // Waits until both the file and its row are gone, then until the page drops to one row,
        // while two.mp3 must still exist.
        waitFor { !one.exists() && runBlocking { dao.getMusicByPath(one.path) } == null }
        waitForRows(activity, 1)
        assertTrue(two.exists())
    }

    @Test
    fun songSheetRenamesTheSongInItsFolder() {
        val song = laySongs("song.mp3")[0]
        val id = runBlocking { dao.getMusicByPath(song.path)!!.id }
        val activity = openFolder(song.parentFile!!, 1, music = true)
        sheetButton(activity, 0, R.id.button_rename).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(dialog).view as EditText).setText("tune.mp3")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Rename, like delete, is checked only after the confirm step, here given 102.
        confirm(activity, 102)
        val renamed = File(song.parentFile, "tune.mp3")
        waitFor { renamed.exists() && runBlocking { dao.getMusicByPath(renamed.path) } != null }
        val row = runBlocking { dao.getMusicByPath(renamed.path)!! }
        // The row keeps its id and its folder, so the rename is expected to update the existing
        // row rather than add one.
        assertEquals(id, row.id)
        assertEquals(song.parent, row.folderPath)
        assertFalse(song.exists())
    }

    @Test
    fun songSheetSharesTheFile() {
        val song = laySongs("song.mp3")[0]
        val activity = openFolder(song.parentFile!!, 1, music = true)
        sheetButton(activity, 0, R.id.button_share).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("audio/*", send.type)
        // The share goes through a chooser wrapping one send intent, with a single stream Uri
        // whose last segment is the file name.
        assertEquals(song.name, send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.single().lastPathSegment)
    }

    @Test
    fun songSheetPlaylistDialogAndFolderPageAreRebuiltAfterRotation() {
        val song = laySongs("song.mp3")[0]
        val intent = Intent(app, FolderBrowserActivity::class.java).putExtra("Folder_Name", "Band")
            .putExtra("Folder_Path", song.parent).putExtra("Media_Type", "Type_Music")
        val controller = Robolectric.buildActivity(FolderBrowserActivity::class.java, intent).setup().visible()
        waitFor { shownRows(controller.get()) == 1 }
        row(controller.get(), 0).findViewById<View>(R.id.btn_more).performClick()
        idle(100)
        // First recreation happens with the sheet open: it must come back as the only
        // MusicBottomSheetFragment, still titled with the song.
        controller.recreate()
        idle()
        val sheet = controller.get().supportFragmentManager.fragments.filterIsInstance<MusicBottomSheetFragment>().single()
        assertEquals("song.mp3", sheet.requireView().findViewById<TextView>(R.id.bottom_sheet_title).text.toString())
        sheet.requireView().findViewById<View>(R.id.button_playlists).performClick()
        idle()
        // Second recreation happens with the playlists dialog open: it must be rebuilt with the
        // song name at the end of its title.
        controller.recreate()
        idle()
        val dialog = controller.get().supportFragmentManager.fragments.filterIsInstance<PlaylistsDialogMusic>().single()
        assertTrue(dialog.requireView().findViewById<TextView>(R.id.tv_title).text.endsWith("song.mp3"))

        // FragmentFactory.instantiate throws when the class has no public no-argument constructor,
        // which is how fragments are rebuilt after recreation.
        FragmentFactory().instantiate(app.classLoader, FolderBrowserFragment::class.java.name)
    }
}
