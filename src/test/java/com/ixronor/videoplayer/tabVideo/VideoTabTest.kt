/*
 * Checks the home screen's Video tab and the screens it launches, over files laid on disk, scanned
 * into the database and then marked played or left new. Tests build MainActivity, pick a page of
 * the tab's view pager, and read rows straight from each RecyclerView's attached children, so the
 * tall screen set by @Config keeps every row of these short lists laid out. Asynchronous loading
 * is met by until, which polls a condition for up to ten seconds while advancing the main looper
 * and real time together, and by settle, which does the same for a fixed 400 ms when there is
 * nothing to poll for. Screens opened by a click are rebuilt from the intent the click started,
 * through open.
 */
package com.ixronor.videoplayer.tabVideo

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixronor.videoplayer.AppTest
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.MainActivity
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.core.SortDialog
import com.ixronor.videoplayer.core.fragments.FragmentVideo
import com.ixronor.videoplayer.models.ModelPlaylistVideo
import com.ixronor.videoplayer.models.ModelVideo
import com.ixronor.videoplayer.tabVideo.adapters.VideosAdapter
import com.ixronor.videoplayer.tabVideo.dialogs.PlaylistsDialogVideo
import com.ixronor.videoplayer.tabVideo.fragments.AllFoldersFragment
import com.ixronor.videoplayer.tabVideo.fragments.AllVideosFragment
import com.ixronor.videoplayer.tabVideo.fragments.VideoPlaylistsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** The Video tab of the home screen and the screens it opens, over scanned made-up files. */
@Config(qualifiers = "w400dp-h3000dp")
class VideoTabTest : AppTest() {

    /**
     * Runs a suspending dao call on the IO dispatcher and blocks the test thread for its result.
     */
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }
    /**
     * Fails at once if the file has no row, that is, if it was not scanned.
     */
    private fun video(file: File): ModelVideo = io { dao.getVideoByPath(file.path) }!!
    /**
     * Marks each file not new; the folder tests expect only such files to be listed, while the
     * rest count as new.
     */
    private fun played(vararg files: File) = io { files.forEach { dao.setNotNew(video(it).id) } }

    /** Runs the main looper with its clock moving (layout frames) until the condition holds. */
    private fun until(condition: () -> Boolean) {
        // The deadline is wall-clock time, not looper time, because the looper's clock is advanced
        // by hand below.
        val end = System.currentTimeMillis() + 10000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // The real sleep gives work on other threads time to land before the condition is
            // checked again.
            Thread.sleep(20)
        }
    }

    private fun settle() {
        // Used where a test checks that something stays as it is, so there is no condition to poll
        // for.
        val end = System.currentTimeMillis() + 400
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    private fun home(): MainActivity {
        // setup() plus visible() gives the activity a window, so its lists lay out and get child
        // views.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        settle()
        return main
    }

    /**
     * Fails with an exception if no fragment is tagged video.
     */
    private fun tab(main: MainActivity) = main.supportFragmentManager.findFragmentByTag("video") as FragmentVideo

    /** Scans and plays [files], then opens the home screen's videos page, sorted by name, once it lists them all. */
    private fun videosPageByName(files: List<File>): Pair<MainActivity, RecyclerView> {
        scan()
        played(*files.toTypedArray())
        // The stored sort values are written before the home screen is built, so its lists load in
        // that order from the start.
        NixonUtils.storeSort(app, 2); NixonUtils.storeSortStyle(app, 1)
        val main = home()
        // Switches the pager to index 1 so the videos page is shown and lays out its rows.
        tab(main).viewPager.currentItem = 1
        val videos = page<AllVideosFragment>(main).recyclerView
        // Waits until every file has a laid-out row, not only until loading has begun.
        until { videos.childCount == files.size }
        return main to videos
    }
    /**
     * Finds a page by type among the tab's child fragments; throws NoSuchElementException if that
     * page was never created.
     */
    private inline fun <reified T> page(main: MainActivity): T = tab(main).childFragmentManager.fragments.filterIsInstance<T>().first()

    /**
     * Only attached row views, in display order; rows not laid out are left out.
     */
    private fun RecyclerView.rows(): List<View> = (0 until childCount).map { getChildAt(it) }
    private fun RecyclerView.names(): List<String> = rows().map { it.findViewById<TextView>(R.id.tv_name).text.toString() }
    /**
     * Throws NoSuchElementException when no attached row has that name.
     */
    private fun RecyclerView.row(name: String): View = rows().first { it.findViewById<TextView>(R.id.tv_name).text.toString() == name }
    private fun list(a: Activity, id: Int): RecyclerView = a.findViewById(id)

    private fun <T : Activity> open(from: Activity, cls: Class<T>): T {
        // nextStartedActivity takes the intent off Robolectric's queue, so each call reads the
        // next start not yet taken.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(cls, intent).setup().visible().get()
        settle()
        return screen
    }

    @Test
    fun foldersPageShowsFoldersNewCountsPlayingFolderAndRecentlyAdded() {
        // Trip holds a played a and a new b, Party a played c, Fresh only a new d.
        val a = layFile("Movies/Trip/a.mp4"); layFile("Movies/Trip/b.mp4")
        val c = layFile("Movies/Party/c.mp4"); layFile("Movies/Fresh/d.mp4")
        scan()
        played(a, c)
        io { dao.setPlaying(video(a)) }
        val main = home()
        val folders = page<AllFoldersFragment>(main).recyclerView
        // Fresh is not listed: its only video is still new.
        until { folders.childCount == 2 }
        assertEquals(setOf("Trip", "Party"), folders.names().toSet())
        val trip = folders.row("Trip")
        val party = folders.row("Party")
        // The icon shows the first letter of the folder name.
        assertEquals("T", trip.findViewById<TextView>(R.id.tv_icon).text.toString())
        // Trip counts its one new video, b; Party has none, so its counter is hidden.
        until { trip.findViewById<TextView>(R.id.tv_new_count).text.toString() == "1 NEW" }
        assertEquals(View.GONE, party.findViewById<View>(R.id.tv_new_count).visibility)
        // Green marks the folder of the playing video, a in Trip.
        assertEquals(Color.parseColor("#00D500"), trip.findViewById<TextView>(R.id.tv_name).currentTextColor)
        assertTrue(party.findViewById<TextView>(R.id.tv_name).currentTextColor != Color.parseColor("#00D500"))

        val recent = main.findViewById<View>(R.id.btn_recently_added)
        assertEquals(View.VISIBLE, recent.visibility)
        // Recently added counts the new videos across folders: b and d.
        assertEquals("2", main.findViewById<TextView>(R.id.tv_recent_new_count).text.toString())
        recent.performClick()
        val browser = open(main, FolderBrowserActivity::class.java)
        val rows = list(browser, R.id.recycler_view_folder_browser)
        // The browser opened from it lists just those two.
        until { rows.childCount == 2 }
        assertEquals(setOf("b.mp4", "d.mp4"), rows.names().toSet())
    }

    @Test
    fun recentlyAddedStaysHiddenWithoutNewVideos() {
        val a = layFile("Movies/Trip/a.mp4")
        scan()
        played(a)
        val main = home()
        until { page<AllFoldersFragment>(main).recyclerView.childCount == 1 }
        // Extra settling after the row appears, so a late showing of the button would still be
        // caught.
        settle()
        assertEquals(View.GONE, main.findViewById<View>(R.id.btn_recently_added).visibility)
    }

    @Test
    fun openingAFolderListsItsVideosInStoredSortAndFollowsChanges() {
        // Mixed-case names; the stored sort is expected to order them a, M, z, ignoring case.
        val files = listOf("z", "a", "M").map { layFile("Movies/Trip/$it.mp4") }
        val other = layFile("Movies/Party/other.mp4")
        // b is laid and scanned but left new, so the browser does not list it yet.
        val added = layFile("Movies/Trip/b.mp4")
        scan()
        played(other, *files.toTypedArray())
        NixonUtils.storeSort(app, 2); NixonUtils.storeSortStyle(app, 1)
        val main = home()
        val folders = page<AllFoldersFragment>(main).recyclerView
        until { folders.childCount == 2 }
        folders.row("Trip").performClick()
        val browser = open(main, FolderBrowserActivity::class.java)
        assertEquals("Trip", browser.title)
        val rows = list(browser, R.id.recycler_view_folder_browser)
        until { rows.childCount == 3 }
        assertEquals(listOf("a.mp4", "M.mp4", "z.mp4"), rows.names())
        // Marking b played must reach the open browser without reopening it, placing b in sort
        // order.
        played(added)
        until { rows.childCount == 4 }
        assertEquals(listOf("a.mp4", "b.mp4", "M.mp4", "z.mp4"), rows.names())
    }

    @Test
    fun openingAMusicFolderListsItsSongs() {
        val song = layFile("Music/Band/one.mp3"); layFile("Music/Band/two.mp3"); layFile("Music/Solo/three.mp3")
        scan()
        // Type_Music under Media_Type makes the browser list songs; only Band's two, not Solo's,
        // are expected.
        val intent = Intent(app, FolderBrowserActivity::class.java)
            .putExtra("Folder_Name", "Band").putExtra("Folder_Path", song.parent).putExtra("Media_Type", "Type_Music")
        val browser = Robolectric.buildActivity(FolderBrowserActivity::class.java, intent).setup().visible().get()
        val rows = list(browser, R.id.recycler_view_folder_browser)
        until { rows.childCount == 2 }
        assertEquals(setOf("one.mp3", "two.mp3"), rows.names().toSet())
    }

    @Test
    fun videosPageListsAllVideosAndSortDialogResortsIt() {
        // Sizes of 100, 3000 and 2000 bytes make size order differ from name order.
        val files = listOf(layFile("Movies/Trip/a_small.mp4", 100), layFile("Movies/Party/b_big.mp4", 3000), layFile("DCIM/Cam/c_mid.mp4", 2000))
        val (main, videos) = videosPageByName(files)
        assertEquals(listOf("a_small.mp4", "b_big.mp4", "c_mid.mp4"), videos.names())

        tab(main).onOptionsItemSelected(RoboMenuItem(R.id.item_sort))
        val dialog = ShadowDialog.getLatestDialog() as SortDialog
        dialog.findViewById<View>(R.id.rb_by_size).performClick()
        dialog.findViewById<View>(R.id.rb_by_descending).performClick()
        dialog.findViewById<View>(R.id.btn_refresh_lists).performClick()
        // Size descending: 3000, 2000, 100.
        until { videos.names() == listOf("b_big.mp4", "c_mid.mp4", "a_small.mp4") }
        tab(main).onOptionsItemSelected(RoboMenuItem(R.id.item_sort))
        val again = ShadowDialog.getLatestDialog() as SortDialog
        // Only the direction changes; size stays picked, giving 100, 2000, 3000.
        again.findViewById<View>(R.id.rb_by_ascending).performClick()
        again.findViewById<View>(R.id.btn_refresh_lists).performClick()
        until { videos.names() == listOf("a_small.mp4", "c_mid.mp4", "b_big.mp4") }
    }

    @Test
    fun listGridToggleSwitchesTheListsToAThreeColumnGrid() {
        val a = layFile("Movies/Trip/a.mp4")
        scan()
        played(a)
        val main = home()
        val folders = page<AllFoldersFragment>(main).recyclerView
        val videos = page<AllVideosFragment>(main).recyclerView
        val toggle = main.findViewById<View>(R.id.btn_list_grid)
        toggle.performClick()
        until { folders.layoutManager is GridLayoutManager && videos.layoutManager is GridLayoutManager }
        // Both pages switch together to three columns.
        assertEquals(3, (folders.layoutManager as GridLayoutManager).spanCount)
        assertEquals(3, (videos.layoutManager as GridLayoutManager).spanCount)
        toggle.performClick()
        // A second press brings both pages back to a non-grid layout.
        until { folders.layoutManager !is GridLayoutManager && videos.layoutManager !is GridLayoutManager }
    }

    @Test
    fun playlistsPageCreatesCountsOpensAndDeletesPlaylists() {
        val a = layFile("Movies/Trip/a.mp4"); val b = layFile("Movies/Trip/b.mp4"); layFile("Movies/Trip/c.mp4")
        scan()
        played(a, b)
        // The first playlist created; the insert below addresses it as id 1.
        io { dao.createPlaylist(ModelPlaylistVideo(0, "Trips")) }
        io { dao.insertVideosToPlaylist(1, arrayListOf(video(a), video(b)), null) }
        val main = home()
        tab(main).viewPager.currentItem = 2
        settle()
        val playlists = page<VideoPlaylistsFragment>(main)
        fun create(name: String) {
            playlists.btnCreatePlaylist.performClick()
            val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
            (shadowOf(dialog).view as EditText).setText(name)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            settle()
        }
        // An empty name is expected to create nothing, so only Trips and Later end up listed.
        create("")
        create("Later")
        val rows = playlists.recyclerView
        until { rows.childCount == 2 }
        assertEquals(listOf("Trips", "Later"), rows.names())
        until { rows.row("Trips").findViewById<TextView>(R.id.tv_count).text.toString() == "2 videos" }
        assertEquals("0 videos", rows.row("Later").findViewById<TextView>(R.id.tv_count).text.toString())

        // Pressing Later's more button is enough to remove it; no confirmation is answered in this
        // test.
        rows.row("Later").findViewById<View>(R.id.btn_more).performClick()
        until { rows.childCount == 1 }
        assertEquals(listOf("Trips"), rows.names())

        rows.row("Trips").performClick()
        // Opening Trips must show its two members, a and b, and not c.
        val screen = open(main, VideoPlaylistActivity::class.java)
        assertEquals("Trips", screen.title)
        val items = list(screen, R.id.recycler_view)
        until { items.childCount == 2 }
        assertEquals(setOf("a.mp4", "b.mp4"), items.names().toSet())
    }

    @Test
    fun playlistDialogAddsAndRemovesAVideo() {
        val a = layFile("Movies/Trip/a.mp4")
        scan()
        played(a)
        // Created in this order, so Trips is expected to be id 1 and Other id 2.
        io { dao.createPlaylist(ModelPlaylistVideo(0, "Trips")); dao.createPlaylist(ModelPlaylistVideo(0, "Other")) }
        val main = home()
        val videos = page<AllVideosFragment>(main).recyclerView
        until { videos.childCount == 1 }
        videos.row("a.mp4").findViewById<View>(R.id.btn_more).performClick()
        settle()
        main.supportFragmentManager.fragments.filterIsInstance<VideoBottomSheetFragment>().single()
            .requireView().findViewById<View>(R.id.button_playlists).performClick()
        settle()
        val dialog = main.supportFragmentManager.fragments.filterIsInstance<PlaylistsDialogVideo>().single()
        val rows = dialog.requireView().findViewById<RecyclerView>(R.id.recycler_view_properties)
        until { rows.childCount == 2 }
        val box = rows.row("Other").findViewById<CheckBox>(R.id.check_box)
        assertEquals(false, box.isChecked)
        // Ticking adds the video to Other, id 2, only; unticking empties its membership.
        box.performClick()
        until { io { dao.getPlaylistsOfThisVideo(video(a).id) }.map { it.playlistId } == listOf(2) }
        box.performClick()
        until { io { dao.getPlaylistsOfThisVideo(video(a).id) }.isEmpty() }
    }

    @Test
    fun favouriteButtonsOpenFavouriteVideosAndMusicWithTheEmptyHint() {
        val a = layFile("Movies/Trip/a.mp4"); layFile("Movies/Trip/b.mp4"); layFile("Music/Band/x.mp3")
        scan()
        // Only a is a favourite and no song is, so the music screen must show its empty hint.
        io { dao.setFavouriteVideo(video(a).id) }
        val main = home()
        tab(main).viewPager.currentItem = 2
        settle()
        val playlists = page<VideoPlaylistsFragment>(main)
        playlists.btnFavouriteVideos.performClick()
        val favVideos = open(main, FavouritesBrowserActivity::class.java)
        assertEquals("Favourite videos", favVideos.title)
        val rows = list(favVideos, R.id.recycler_view)
        until { rows.childCount == 1 }
        assertEquals(listOf("a.mp4"), rows.names())
        assertEquals(View.GONE, favVideos.findViewById<View>(R.id.tv_empty_list_hint).visibility)

        // Both buttons open FavouritesBrowserActivity; title and content tell the two modes apart.
        playlists.btnFavouriteMusic.performClick()
        val favMusic = open(main, FavouritesBrowserActivity::class.java)
        assertEquals("Favourite music", favMusic.title)
        val hint = favMusic.findViewById<TextView>(R.id.tv_empty_list_hint)
        until { hint.visibility == View.VISIBLE }
        assertEquals("No favourite musics", hint.text.toString())
    }

    @Test
    fun playingFolderStaysTheOnlyGreenRowWhenTheFolderListIsRedrawn() {
        val a = layFile("Movies/Trip/a.mp4"); val c = layFile("Movies/Party/c.mp4")
        scan()
        played(a)
        io { dao.setPlaying(video(a)) }
        val main = home()
        val folders = page<AllFoldersFragment>(main).recyclerView
        val green = Color.parseColor("#00D500")
        fun colour(name: String) = folders.row(name).findViewById<TextView>(R.id.tv_name).currentTextColor
        // Only Trip is listed at first, since c is still new.
        until { folders.childCount == 1 && colour("Trip") == green }
        played(c)
        // Refreshes after c turns played, so Party gets a row and the list is redrawn.
        page<AllFoldersFragment>(main).refreshFolders()
        until { folders.childCount == 2 }
        settle()
        // Row views are reused on redraw; the green must stay on Trip and not spread to Party.
        assertEquals(green, colour("Trip"))
        assertTrue(colour("Party") != green)
    }

    @Test
    fun videoListChangedTwiceQuicklyShowsTheLastList() {
        val videos = videosPageByName(listOf("a", "b", "c").map { layFile("Movies/Trip/$it.mp4") }).second
        val adapter = videos.adapter as VideosAdapter
        // Copied so that later changes to the adapter's list leave the saved items alone.
        val all = ArrayList(adapter.list)
        // Two changes back to back, first only c and then all three; the rows shown must match the
        // second.
        adapter.changeList(arrayListOf(all[2]))
        adapter.changeList(all)
        settle()
        assertEquals(listOf("a.mp4", "b.mp4", "c.mp4"), videos.names())
        assertEquals(3, adapter.itemCount)
    }
}
