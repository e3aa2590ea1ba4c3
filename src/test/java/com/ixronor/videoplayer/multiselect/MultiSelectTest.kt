/*
 * Tests multi-select in the folder browser for videos and songs: a long press enters select mode,
 * taps toggle rows, and the bar's menus select ranges, delete, share and add to or remove from
 * playlists. Files are laid on storage and scanned into the database first. openFolder then opens
 * FolderBrowserActivity on that folder with the expected row count. Each action is checked on
 * screen through the bar, the count text and the selection marks, and also in the files and
 * database rows it changes. The last test dismisses and recreates playlist pickers to check that
 * late queries throw nothing and that the right picker comes back.
 */
package com.ixronor.videoplayer.multiselect

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.models.ModelPlaylistMusic
import com.ixronor.videoplayer.models.ModelPlaylistVideo
import com.ixronor.videoplayer.tabVideo.ActionsTestBase
import com.ixronor.videoplayer.tabVideo.FolderBrowserActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import com.ixronor.videoplayer.tabMusic.uncaughtWhenIoRunsAfter
import java.io.File

class MultiSelectTest : ActionsTestBase() {

    /**
     * Lays count videos in one folder, scans them and marks every one as not new.
     */
    private fun layVideos(count: Int): List<File> {
        val files = (1..count).map { layFile("Movies/Trip/v$it.mp4") }
        scan()
        runBlocking { files.forEach { dao.setNotNew(dao.getVideoByPath(it.path)!!.id) } }
        return files
    }

    /**
     * Songs are only scanned; unlike videos, they are not marked as not new.
     */
    private fun laySongs(count: Int): List<File> {
        val files = (1..count).map { layFile("Music/Band/s$it.mp3") }
        scan()
        return files
    }

    private fun bar(activity: FolderBrowserActivity): View = activity.findViewById<View>(R.id.layout_select_mode)!!
    private fun count(activity: FolderBrowserActivity) = activity.findViewById<TextView>(R.id.tv_count).text.toString()
    /**
     * Long press and tap both act on the row's root_view, and idle(100) lets the adapter and the
     * bar update before the next check.
     */
    private fun longPress(activity: FolderBrowserActivity, position: Int) { row(activity, position).findViewById<View>(R.id.root_view).performLongClick(); idle(100) }
    private fun tap(activity: FolderBrowserActivity, position: Int) { row(activity, position).findViewById<View>(R.id.root_view).performClick(); idle(100) }
    private fun click(activity: FolderBrowserActivity, id: Int) { bar(activity).findViewById<View>(id).performClick(); idle(100) }
    /** Positions whose row shows the selection mark. */
    private fun marked(activity: FolderBrowserActivity): List<Int> = (0 until shownRows(activity)).filter {
        row(activity, it).findViewById<View>(R.id.v_selected).visibility == View.VISIBLE
    }

    @Test
    fun videoSelectionCountsAndCancels() {
        val activity = openFolder(layVideos(3)[0].parentFile!!, 3)
        assertEquals(View.GONE, bar(activity).visibility)
        // The long press selects row 0 and the tap adds row 2, so the count reads 2; tapping row 2
        // again drops it to 1.
        longPress(activity, 0)
        tap(activity, 2)
        assertEquals(View.VISIBLE, bar(activity).visibility)
        assertEquals("2", count(activity))
        tap(activity, 2)
        assertEquals("1", count(activity))
        click(activity, R.id.btn_cancel)
        assertEquals(View.GONE, bar(activity).visibility)
        assertEquals(emptyList<Int>(), marked(activity))
    }

    @Test
    fun videoSelectionRanges() {
        val activity = openFolder(layVideos(5)[0].parentFile!!, 5)
        longPress(activity, 2)
        // Select above, from row 2, marks rows 0 to 2 inclusive; select below, from row 2, marks
        // rows 2 to 4 of five.
        click(activity, R.id.btn_options); pick(R.id.item_select_above)
        assertEquals(listOf(0, 1, 2), marked(activity)); assertEquals("3", count(activity))
        click(activity, R.id.btn_cancel)

        longPress(activity, 2)
        click(activity, R.id.btn_options); pick(R.id.item_select_below)
        assertEquals(listOf(2, 3, 4), marked(activity)); assertEquals("3", count(activity))
        click(activity, R.id.btn_cancel)

        // In between fills from the first selected row to the last, so rows 1 and 3 give 1, 2 and
        // 3.
        longPress(activity, 1); tap(activity, 3)
        click(activity, R.id.btn_options); pick(R.id.item_in_between)
        assertEquals(listOf(1, 2, 3), marked(activity)); assertEquals("3", count(activity))

        click(activity, R.id.btn_options); pick(R.id.item_select_all)
        assertEquals(listOf(0, 1, 2, 3, 4), marked(activity)); assertEquals("5", count(activity))
    }

    @Test
    fun videoSelectionDeletesOnlyTheSelectedVideos() {
        val files = layVideos(3)
        val activity = openFolder(files[0].parentFile!!, 3)
        longPress(activity, 0); tap(activity, 2)
        // Paths come from the adapter because its order, not the order of the laid files, decides
        // which files rows 0 and 2 show.
        val chosen = listOf(activity.adapter.list[0].path, activity.adapter.list[2].path)
        click(activity, R.id.btn_delete)
        confirm(activity, 101)
        waitForRows(activity, 1)
        // Each file must be gone from disk and from the database exactly when it was selected, and
        // present in both otherwise.
        for (file in files) {
            val gone = file.path in chosen
            assertEquals(gone, !file.exists())
            assertEquals(gone, runBlocking { dao.getVideoByPath(file.path) } == null)
        }
        assertEquals(View.GONE, bar(activity).visibility)
    }

    /** Picks the playlist in the dialog the bar's playlist menu opened. */
    private fun choosePlaylist(activity: FolderBrowserActivity, menuItem: Int) {
        click(activity, R.id.btn_add_to_playlist); pick(menuItem)
        idle()
        // The last dialog fragment is the playlist picker the menu just opened.
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.recycler_view_properties)
        // The picker fills its list asynchronously, so the test waits until the one playlist is
        // loaded and bound before clicking its row.
        waitFor { list.adapter!!.itemCount == 1 && list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.root_view).performClick()
        idle()
    }

    @Test
    fun videoSelectionGoesIntoAndOutOfAPlaylist() {
        val activity = openFolder(layVideos(3)[0].parentFile!!, 3)
        // The playlist is created on the IO dispatcher, and the checks below query it as playlist
        // id 1.
        runBlocking(Dispatchers.IO) { dao.createPlaylist(ModelPlaylistVideo(0, "Trips")) }
        longPress(activity, 0); tap(activity, 1)
        // The ids of the first two rows are read before the add; they are what the playlist must
        // then hold.
        val ids = activity.adapter.list.take(2).map { it.id }.toSet()
        choosePlaylist(activity, R.id.item_add_to_playlist)
        waitFor { runBlocking { dao.getVideoIdsFromPlaylist(1) }.toSet() == ids }

        click(activity, R.id.btn_cancel)
        longPress(activity, 0)
        // Removing only row 0 leaves row 1's video as the playlist's single entry.
        choosePlaylist(activity, R.id.item_remove_from_playlist)
        waitFor { runBlocking { dao.getVideoIdsFromPlaylist(1) } == listOf(activity.adapter.list[1].id) }
    }

    @Test
    fun videoSelectionIsShared() {
        val activity = openFolder(layVideos(3)[0].parentFile!!, 3)
        longPress(activity, 0); tap(activity, 2)
        click(activity, R.id.btn_share)
        // Share starts a chooser. The ACTION_SEND_MULTIPLE intent inside it carries one stream per
        // selected row, and each is matched by the last path segment of its URI against the row
        // names.
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        assertEquals(listOf(activity.adapter.list[0].name, activity.adapter.list[2].name),
            send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.map { it.lastPathSegment })
    }

    @Test
    fun songSelectionCountsDeletesAndShares() {
        val files = laySongs(3)
        val activity = openFolder(files[0].parentFile!!, 3, music = true)
        longPress(activity, 1)
        // Row 1 plus select above gives rows 0 and 1, a count of 2. Select all raises it to 3, and
        // tapping row 0 leaves two songs to share and delete.
        click(activity, R.id.btn_options); pick(R.id.item_select_above)
        assertEquals("2", count(activity))
        click(activity, R.id.btn_options); pick(R.id.item_select_all)
        assertEquals("3", count(activity))
        tap(activity, 0)
        click(activity, R.id.btn_share)
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(2, send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.size)

        // Row 0 was deselected, so its file is the only one that must survive the delete.
        val kept = activity.musicsAdapter.list[0].path
        click(activity, R.id.btn_delete)
        confirm(activity, 101)
        waitForRows(activity, 1)
        for (file in files) assertEquals(file.path == kept, file.exists())
    }

    @Test
    fun songSelectionGoesIntoAndOutOfAPlaylist() {
        val activity = openFolder(laySongs(2)[0].parentFile!!, 2, music = true)
        runBlocking(Dispatchers.IO) { dao.createPlaylist(ModelPlaylistMusic(0, "Mix")) }
        longPress(activity, 0); tap(activity, 1)
        choosePlaylist(activity, R.id.item_add_to_playlist)
        // Both songs were selected, so only the size of the playlist is checked.
        waitFor { runBlocking { dao.getMusicIdsFromPlaylist(1) }.size == 2 }
        click(activity, R.id.btn_cancel)
        longPress(activity, 1)
        choosePlaylist(activity, R.id.item_remove_from_playlist)
        // After row 1's song is removed, row 0's song is the one left.
        waitFor { runBlocking { dao.getMusicIdsFromPlaylist(1) } == listOf(activity.musicsAdapter.list[0].id) }
    }

    @Test
    fun playlistPickersMayCloseBeforeTheirQueriesRunAndAreRebuiltAfterRotation() {
        val video = layVideos(1)[0]
        val song = laySongs(1)[0]
        for ((file, music) in listOf(video to false, song to true)) {
            // Opens the folder directly with the extras FolderBrowserActivity reads, adding the
            // music media type on the song pass.
            val intent = Intent(app, FolderBrowserActivity::class.java).putExtra("Folder_Name", file.parentFile!!.name)
                .putExtra("Folder_Path", file.parent)
            if (music) intent.putExtra("Media_Type", "Type_Music")
            val controller = Robolectric.buildActivity(FolderBrowserActivity::class.java, intent).setup().visible()
            waitFor { shownRows(controller.get()) == 1 }
            // uncaughtWhenIoRunsAfter returns a list of throwables. The picker is dismissed inside
            // its block before the picker's query finishes, and the list must come back empty.
            val thrown = uncaughtWhenIoRunsAfter {
                longPress(controller.get(), 0)
                click(controller.get(), R.id.btn_add_to_playlist); pick(R.id.item_add_to_playlist)
                controller.get().supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single().dismiss()
                idle()
            }
            assertEquals(emptyList<Throwable>(), thrown)

            click(controller.get(), R.id.btn_add_to_playlist); pick(R.id.item_add_to_playlist)
            idle()
            // Recreating the activity with a picker open must rebuild exactly one picker, of the
            // dialog class that matches the media type.
            controller.recreate()
            idle()
            val picker = controller.get().supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
            assertEquals(if (music) MultiSelectPlaylistsDialogMusic::class.java else MultiSelectPlaylistsDialogVideo::class.java, picker.javaClass)
        }
    }
}
