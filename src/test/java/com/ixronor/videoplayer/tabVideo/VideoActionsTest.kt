/*
 * Exercises the actions reachable from a video row's bottom sheet and from a folder's long-press
 * menu, against real files laid under Movies and Music and scanned into the database through dao.
 * Each test lays and scans files, opens the folder browser through openFolder, presses a sheet
 * button, and where the action asks for the user's consent answers it through confirm with its
 * request code, 101 after delete and 102 after rename. Results are checked on both the file system
 * and the database rows, polling with waitFor, since the tests do not assume the changes land
 * synchronously.
 */
package com.ixronor.videoplayer.tabVideo

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.ixronor.videoplayer.models.ModelPlaylistVideo
import com.ixronor.videoplayer.tabVideo.dialogs.PlaylistsDialogVideo
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.ixronor.videoplayer.core.MainActivity
import com.ixronor.videoplayer.tabVideo.fragments.AllFoldersFragment
import org.robolectric.Robolectric
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.privateFolder.PrivateAuthenticateActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class VideoActionsTest : ActionsTestBase() {

    /** Lays videos into Movies/Trip, scans them and marks them played once, so the folder lists show them. */
    private fun layVideos(vararg names: String): List<File> {
        val files = names.map { layFile("Movies/Trip/$it") }
        scan()
        // Each laid file must already have a row after scan; the non-null assertion fails at once
        // if one was missed.
        runBlocking { files.forEach { dao.setNotNew(dao.getVideoByPath(it.path)!!.id) } }
        return files
    }

    @Test
    fun videoSheetShowsProperties() {
        val a = layVideos("a.mp4")[0]
        runBlocking(Dispatchers.IO) {
            // Duration is in milliseconds: 65000 ms is 65 s, shown below as 01:05. Height is set
            // to 1080 and width to 1920, and the sheet lists them in that order.
            dao.update(dao.getVideoByPath(a.path)!!.apply { duration = 65000; height = "1080"; width = "1920" })
        }
        val activity = openFolder(a.parentFile!!, 1)
        sheetButton(activity, 0, R.id.button_properties).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        val shown = dialogRows(dialog, R.id.recycler_view_properties)
        // The modified date uses the file's own timestamp in dd-MM-yyyy with the default locale,
        // so the expectation matches whatever day the file was laid.
        val today = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(Date(a.lastModified()))
        // Rows flatten to label then value pairs; the expected 1000 B relies on the size layFile
        // gives a file laid without one.
        assertEquals(listOf("Name", "a.mp4", "Folder name", "Trip", "Location", a.path, "Size", "1000 B",
            "Duration", "01:05", "Resolution", "1080 X 1920", "Modified date", today), shown)
    }

    @Test
    fun videoSheetDeletesTheVideo() {
        val (a, b) = layVideos("a.mp4", "b.mp4")
        val activity = openFolder(a.parentFile!!, 2)
        // Row order follows the stored sort, so the row is found by path instead of assumed to be
        // first.
        val position = activity.adapter.list.indexOfFirst { it.path == a.path }
        sheetButton(activity, position, R.id.button_delete).performClick()
        confirm(activity, 101)
        // The file and its database row must both be gone before the list is checked.
        waitFor { !a.exists() && runBlocking { dao.getVideoByPath(a.path) } == null }
        // Only b remains, both in the adapter and on disk.
        val shown = waitForRows(activity, 1)
        assertTrue(b.exists())
        assertEquals(b.path, shown.adapter.list.single().path)
    }

    @Test
    fun videoSheetRenamesOnlyToAGivenName() {
        val a = layVideos("a.mp4")[0]
        val id = runBlocking { dao.getVideoByPath(a.path)!!.id }
        val activity = openFolder(a.parentFile!!, 1)
        sheetButton(activity, 0, R.id.button_rename).performClick()
        var dialog = ShadowAlertDialog.getLatestAlertDialog()
        val field = (shadowOf(dialog).view as EditText)
        // A name of only spaces must be rejected: no consent request is raised and the file stays.
        field.setText("  ")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertNull(shadowOf(activity).lastIntentSenderRequest)
        assertTrue(a.exists())

        sheetButton(activity, 0, R.id.button_rename).performClick()
        dialog = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(dialog).view as EditText).setText("beach.mp4")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        confirm(activity, 102)
        val renamed = File(a.parentFile, "beach.mp4")
        // The waits cover both the renamed file and its row appearing after the consent is
        // answered.
        waitFor { renamed.exists() && runBlocking { dao.getVideoByPath(renamed.path) } != null }
        val row = runBlocking { dao.getVideoByPath(renamed.path)!! }
        // Same id, folder and new name: the existing row is updated in place, not replaced by a
        // fresh one.
        assertEquals(id, row.id)
        assertEquals(a.parent, row.folderPath)
        assertEquals("beach.mp4", row.name)
        assertFalse(a.exists())
    }

    @Test
    fun videoSheetSharesTheFile() {
        val a = layVideos("a.mp4")[0]
        val activity = openFolder(a.parentFile!!, 1)
        sheetButton(activity, 0, R.id.button_share).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared file travels as a one-item EXTRA_STREAM list inside the chooser's
        // EXTRA_INTENT, under a content URI whose authority is the app's package name and whose
        // last segment is the file name.
        val uri = send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.single()
        assertEquals(app.packageName, uri.authority)
        assertEquals(a.name, uri.lastPathSegment)
    }

    @Test
    fun videoSheetMoveToPrivateOpensTheGate() {
        val a = layVideos("a.mp4")[0]
        val activity = openFolder(a.parentFile!!, 1)
        sheetButton(activity, 0, R.id.button_move_to_private).performClick()
        // Moving to the private folder first launches the authentication screen.
        assertEquals(PrivateAuthenticateActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun declinedDeleteRemovesNothingAndIsNotCarriedIntoTheNextOne() {
        val (a, b) = layVideos("a.mp4", "b.mp4")
        val song = layFile("Music/Band/song.mp3")
        scan()
        val songs = openFolder(song.parentFile!!, 1, music = true)
        sheetButton(songs, 0, R.id.button_delete).performClick()
        // Cancels the song's delete request; the song must survive both this and the later,
        // accepted video delete.
        confirm(songs, 101, Activity.RESULT_CANCELED)

        val activity = openFolder(a.parentFile!!, 2)
        val position = activity.adapter.list.indexOfFirst { it.path == a.path }
        sheetButton(activity, position, R.id.button_delete).performClick()
        // Accepting this request must delete only a, not also the song from the declined request.
        confirm(activity, 101)
        waitFor { !a.exists() && runBlocking { dao.getVideoByPath(a.path) } == null }
        idle()
        assertTrue(song.exists())
        assertNotNull(runBlocking { dao.getMusicByPath(song.path) })
        assertTrue(b.exists())
    }

    @Test
    fun folderLongPressDeletesTheFolder() {
        val a = layVideos("a.mp4")[0]
        val other = layFile("Movies/Other/c.mp4")
        scan()
        runBlocking { dao.setNotNew(dao.getVideoByPath(other.path)!!.id) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        idle()
        val folders = allFragments(main.supportFragmentManager).filterIsInstance<AllFoldersFragment>().single()
        // Two folders are expected, Trip and Other, each holding one played video.
        waitFor { folders.recyclerView.adapter!!.itemCount == 2 }
        // Found by folder path, since folder order is not fixed by the test.
        val position = folders.adapterVideo!!.list.indexOfFirst { it.folderPath == a.parent }
        row(folders.recyclerView, position).findViewById<View>(R.id.root_view).performLongClick()
        pick(R.id.item_delete)
        // The whole Trip directory goes, while Other's file remains.
        waitFor { !a.parentFile!!.exists() }
        assertTrue(other.exists())
    }

    /**
     * Walks the fragment tree depth-first, each fragment before its children, because
     * AllFoldersFragment sits in a child fragment manager rather than the activity's own.
     */
    private fun allFragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + allFragments(it.childFragmentManager) }

    @Test
    fun playlistDialogTicksStayWhileItsRowsAreScrolledAndRebound() {
        val a = layVideos("a.mp4")[0]
        // Thirty playlists, enough for the dialog's list to scroll; the test expects the first one
        // to get id 1.
        runBlocking(Dispatchers.IO) { (1..30).forEach { dao.createPlaylist(ModelPlaylistVideo(0, "List $it")) } }
        val id = runBlocking { dao.getVideoByPath(a.path)!!.id }
        fun memberOf() = runBlocking(Dispatchers.IO) { dao.getPlaylistsOfThisVideo(id) }.map { it.playlistId }
        val activity = openFolder(a.parentFile!!, 1)
        sheetButton(activity, 0, R.id.button_playlists).performClick()
        idle()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<PlaylistsDialogVideo>().single()
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.recycler_view_properties)
        waitFor { list.adapter!!.itemCount == 30 }
        // Ticking the first row must add the video to playlist 1 and to nothing else.
        row(list, 0).findViewById<CheckBox>(R.id.check_box).performClick()
        waitFor { memberOf() == listOf(1) }
        // Scrolling 3000 px down and back recycles and rebinds row 0; the rebind must neither
        // toggle membership nor clear the tick.
        repeat(100) { list.scrollBy(0, 30) }
        repeat(100) { list.scrollBy(0, -30) }
        idle()
        val box = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<CheckBox>(R.id.check_box)
        assertEquals(listOf(1), memberOf())
        assertTrue(box.isChecked)
    }

    @Test
    fun videoSheetAndItsPlaylistAndSubtitleDialogsAreRebuiltAfterRotation() {
        val a = layVideos("holiday.mp4")[0]
        val intent = Intent(app, FolderBrowserActivity::class.java).putExtra("Folder_Name", "Trip").putExtra("Folder_Path", a.parent)
        val controller = Robolectric.buildActivity(FolderBrowserActivity::class.java, intent).setup().visible()
        waitFor { shownRows(controller.get()) == 1 }
        // The title opens the sheet itself, the other two open dialogs from it; each is checked
        // across recreate, as after a rotation, and dismissed before the next.
        for (button in listOf(R.id.bottom_sheet_title, R.id.button_playlists, R.id.button_online_subtitles)) {
            sheetButton(controller.get(), 0, button).performClick()
            idle()
            controller.recreate()
            idle()
            // Exactly one DialogFragment must be restored, still showing the video's name.
            val dialog = controller.get().supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
            assertTrue(texts(dialog.requireView()).any { "holiday" in it })
            dialog.dismiss()
            idle()
        }
    }
}
