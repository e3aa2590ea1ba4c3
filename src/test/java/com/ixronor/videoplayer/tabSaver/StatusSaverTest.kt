/*
 * Exercises the status saver screen under Robolectric: files are laid under shared storage,
 * MainActivity is opened on the status item, and the helpers step from the wrapper's app tabs to a
 * status tab, then to its Videos, Images or Saved page, whose adapters are polled until a scan has
 * listed the files. Tests then drive rows, popup menus, the viewer and the chat tab, and check
 * started intents, copied or deleted files and list counts. The @Before step must run before any
 * file is laid, since layStatus and the app both resolve paths through the storage root it sets.
 */
package com.ixronor.videoplayer.tabSaver

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.ixronor.videoplayer.AppTest
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.MainActivity
import com.ixronor.videoplayer.core.fragments.FragmentSaverWrapper
import com.ixronor.videoplayer.core.fragments.FragmentStatusSaver
import com.ixronor.videoplayer.privateFolder.viewer.ImageViewer
import com.ixronor.videoplayer.tabSaver.fragments.ImagesFragment
import com.ixronor.videoplayer.tabSaver.fragments.SavedFragment
import com.ixronor.videoplayer.tabSaver.fragments.VideosFragment
import org.junit.After
import org.junit.Before
import androidx.core.content.FileProvider
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.ListView
import org.robolectric.shadows.ShadowEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

class StatusSaverTest : AppTest() {

    /**
     * FilesHolder keeps the scanned lists statically, so every list is nulled after each test;
     * otherwise the next test could show another test's files before its own scan.
     */
    @After
    fun clearHolder() {
        FilesHolder.images = null; FilesHolder.images_business = null; FilesHolder.videos = null
        FilesHolder.videos_business = null; FilesHolder.saved = null; FilesHolder.saved_business = null
    }

    private lateinit var main: MainActivity

    /** Robolectric keeps the storage root apart from the one the app's files dir lies in; a device has one. */
    @Before
    fun oneStorageRoot() {
        // Pointing the storage root at the public directory for an empty type makes both resolve
        // to one folder, so the paths layStatus writes are the ones the app scans.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("").toPath())
        // FileProvider keeps the roots of an earlier test's device
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** Clicks the menu item of the popup menu last shown. */
    private fun clickPopupItem(id: Int) {
        // Depth-first search of the popup's content for the first ListView, since the menu list
        // sits somewhere inside the popup's view tree.
        fun listIn(v: View): ListView? = v as? ListView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { listIn(g.getChildAt(it)) } }
        val list = listIn(shadowOf(app).latestPopupWindow.contentView)!!
        // Matches by menu item id rather than by position; first throws if the last popup has no
        // such item.
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).itemId == id }
        list.performItemClick(null, position, 0)
    }

    /** Writes a file under the device's shared storage root (where WhatsApp and the Movies folder are). */
    private fun layStatus(path: String): File = File(Environment.getExternalStoragePublicDirectory(""), path).apply {
        // Writes 1000 bytes so a copied file's length can be compared with the original's.
        parentFile!!.mkdirs(); writeBytes(ByteArray(1000) { it.toByte() })
    }

    private fun openStatusSaver(): FragmentSaverWrapper {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        main.binding.btmNav.selectedItemId = R.id.item_status
        idle()
        // Drains every activity started while the screen opened, so later nextStartedActivity
        // calls see only what the test itself triggers.
        while (shadowOf(main).nextStartedActivity != null) { }
        // The cast fails if the fragment under the "status" tag is not the wrapper.
        return main.supportFragmentManager.findFragmentByTag("status") as FragmentSaverWrapper
    }

    private fun titles(tabs: TabLayout) = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }

    /** The status tab at position (0 WhatsApp, 1 WA Business) and its pages once scanned. */
    private fun statusTab(wrapper: FragmentSaverWrapper, position: Int): FragmentStatusSaver {
        wrapper.viewPager.currentItem = position
        idle()
        // Status tabs are told apart by their tag_key argument, "wa" for position 0 and
        // "wa_business" otherwise, because the pager can keep both tabs attached at once.
        val tab = wrapper.childFragmentManager.fragments.filterIsInstance<FragmentStatusSaver>()
            .first { it.requireArguments().getString("tag_key") == if (position == 0) "wa" else "wa_business" }
        // Three tabs mean the tab's own pager and its three pages are built, so page() can find
        // them.
        waitFor { tab.tabLayout!!.tabCount == 3 }
        return tab
    }

    /** Turns to the page (0 Videos, 1 Images, 2 Saved) and returns it. */
    private inline fun <reified T : Fragment> page(tab: FragmentStatusSaver, index: Int): T {
        tab.requireView().findViewById<ViewPager>(R.id.view_pager_id).currentItem = index
        idle()
        // Takes the first child of type T, so each status tab is expected to hold one page of each
        // type.
        return tab.childFragmentManager.fragments.filterIsInstance<T>().first()
    }
    private fun recycler(f: Fragment) = f.requireView().findViewById<RecyclerView>(R.id.images_recycler_view)!!
        .apply {
            val exactly = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
            // Gives the list a fixed 1000 by 20000 layout pass so its rows are bound as children
            // before getChildAt reads them.
            measure(exactly(1000), exactly(20000)); layout(0, 0, 1000, 20000)
        }

    private fun pull(f: Fragment) {
        val swipe = f.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        // Reads SwipeRefreshLayout's private listener by reflection and calls onRefresh directly,
        // running the same rescan as a pull without simulating the gesture; it depends on that
        // field keeping its name.
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (field.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    @Test
    fun statusSaverOpensWithItsTabsAndPages() {
        val wrapper = openStatusSaver()
        // The wrapper has two status tabs and a third tab, Message, at position 2.
        assertEquals(listOf("WhatsApp", "WA Business", "Message"), titles(wrapper.tabLayout))
        for (position in 0..1) {
            assertEquals(listOf("Videos", "Images", "Saved"), titles(statusTab(wrapper, position).tabLayout!!))
        }
    }

    @Test
    fun pagesListTheStatusesOfEachAppAndPullRescans() {
        // WhatsApp statuses lie under two roots here, the top-level WhatsApp folder and the
        // app-specific media folder, so the videos page counting 2 shows both roots are scanned
        // and merged.
        layStatus("WhatsApp/Media/.Statuses/s1.mp4"); layStatus("WhatsApp/Media/.Statuses/p1.jpg")
        layStatus("Android/media/com.whatsapp/WhatsApp/Media/.Statuses/s2.mp4")
        // The business folder gets one video and two images, counts unlike WhatsApp's, so a page
        // showing the other app's files would fail.
        layStatus("Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses/b1.mp4")
        layStatus("Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses/q1.jpg")
        layStatus("Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses/q2.jpg")
        val wrapper = openStatusSaver()
        val wa = statusTab(wrapper, 0)
        val videos = page<VideosFragment>(wa, 0)
        waitFor { videos.adapter!!.itemCount == 2 }
        waitFor { page<ImagesFragment>(wa, 1).adapter!!.itemCount == 1 }
        val business = statusTab(wrapper, 1)
        waitFor { page<VideosFragment>(business, 0).adapter!!.itemCount == 1 }
        waitFor { page<ImagesFragment>(business, 1).adapter!!.itemCount == 2 }

        // A file laid after the first scan appears only once the pull rescans, taking the count
        // from 2 to 3.
        layStatus("WhatsApp/Media/.Statuses/s3.mp4")
        pull(videos)
        waitFor { videos.adapter!!.itemCount == 3 }
    }

    @Test
    fun statusVideoPlaysSavesAndShares() {
        val status = layStatus("WhatsApp/Media/.Statuses/s1.mp4")
        val wa = statusTab(openStatusSaver(), 0)
        // Waits for the single video row before laying out the list, since getChildAt(0) needs a
        // bound row.
        val list = recycler(page<VideosFragment>(wa, 0).also { f -> waitFor { f.adapter!!.itemCount == 1 } })
        list.getChildAt(0).performClick()
        val open = shadowOf(main).nextStartedActivity
        assertEquals(StatusVideoViewerActivity::class.java.name, open.component!!.className)
        // The viewer is built from the very intent the click started, so its data Uri is the one
        // the player must load.
        val viewer = Robolectric.buildActivity(StatusVideoViewerActivity::class.java, open).setup().visible().get()
        assertTrue(viewer.exoPlayer!!.playWhenReady)
        assertEquals(open.data, viewer.exoPlayer!!.currentMediaItem!!.localConfiguration!!.uri)

        viewer.findViewById<View>(R.id.btn_save).performClick()
        // Saving copies into the app's folder under Movies keeping the file name; equal length
        // shows all 1000 bytes were copied.
        val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Zea Status Saver/s1.mp4")
        assertEquals(status.length(), saved.length())
        // The snackbar appears only after the main looper runs, so idle() comes before reading its
        // text.
        idle()
        assertTrue(viewer.window.decorView.findViewById<android.widget.TextView>(com.google.android.material.R.id.snackbar_text)
            .text.toString() == viewer.getString(R.string.file_sent_to_gallery))

        for (button in listOf(R.id.btn_repost, R.id.btn_share)) {
            viewer.findViewById<View>(button).performClick()
            val chooser = shadowOf(viewer).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(open.data, send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
            assertEquals("video/*", send.type)
        }
    }

    @Test
    fun savedPageListsNewestFirstAndItsMenuViewsSharesDeletes() {
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Zea Status Saver")
        val old = File(dir, "old.mp4"); val new = File(dir, "new.jpg")
        // The later modification time makes new.jpg sort first, as the saved page lists newest
        // first.
        layStatus("Movies/Zea Status Saver/old.mp4").setLastModified(1_000_000_000_000)
        layStatus("Movies/Zea Status Saver/new.jpg").setLastModified(1_700_000_000_000)
        val saved = page<SavedFragment>(statusTab(openStatusSaver(), 0), 2)
        waitFor { saved.adapter!!.itemCount == 2 }
        assertEquals(listOf(new, old), FilesHolder.saved)

        // Row 0 is new.jpg, so every menu action below acts on that file.
        val row = recycler(saved).getChildAt(0)
        fun menu(item: Int) {
            row.findViewById<View>(R.id.btn_more).performClick()
            clickPopupItem(item)
        }
        menu(R.id.pop_item_view)
        assertEquals(ImageViewer::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        menu(R.id.pop_item_share)
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared Uri is a FileProvider content Uri with the package name as authority, not a
        // file Uri.
        assertEquals(FileProvider.getUriForFile(app, app.packageName, new), send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        assertEquals("image/*", send.type)
        menu(R.id.pop_item_delete)
        // Delete only asks first; the file stays until the dialog's positive button is clicked.
        assertTrue(new.exists())
        val confirm = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(new.exists())
        // After the deletion the saved page shows only old.mp4.
        waitFor { saved.adapter!!.itemCount == 1 }
    }

    @Test
    fun videoAndImageMenusShareAContentUriWithAPlainType() {
        val video = layStatus("WhatsApp/Media/.Statuses/s1.mp4"); val image = layStatus("WhatsApp/Media/.Statuses/p1.jpg")
        val wa = statusTab(openStatusSaver(), 0)
        val videos = page<VideosFragment>(wa, 0).also { f -> waitFor { f.adapter!!.itemCount == 1 } }
        val images = page<ImagesFragment>(wa, 1).also { f -> waitFor { f.adapter!!.itemCount == 1 } }
        // Each triple pairs a page with its one file and the MIME type its share must use.
        for ((f, file, type) in listOf(Triple(videos, video, "video/*"), Triple(images, image, "image/*"))) {
            recycler(f).getChildAt(0).findViewById<View>(R.id.btn_more).performClick()
            clickPopupItem(R.id.pop_item_share)
            val send = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(FileProvider.getUriForFile(app, app.packageName, file), send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
            assertEquals(type, send.type)
        }
    }

    @Test
    fun aRescanChangesTheShownListOnlyOnTheMainThread() {
        layStatus("WhatsApp/Media/.Statuses/s1.mp4"); layStatus("WhatsApp/Media/.Statuses/p1.jpg")
        layStatus("Movies/Zea Status Saver/a.mp4")
        val wa = statusTab(openStatusSaver(), 0)
        // Each step pairs a page index with a file of that page's kind, so a rescan of that page
        // should list exactly one more item.
        for ((index, added) in listOf(0 to "WhatsApp/Media/.Statuses/s2.mp4", 1 to "WhatsApp/Media/.Statuses/p2.jpg", 2 to "Movies/Zea Status Saver/b.mp4")) {
            val f: Fragment = when (index) { 0 -> page<VideosFragment>(wa, 0); 1 -> page<ImagesFragment>(wa, 1); else -> page<SavedFragment>(wa, 2) }
            // Each page class has its own adapter property, so the count is read by type.
            val count = { when (f) { is VideosFragment -> f.adapter!!.itemCount; is ImagesFragment -> f.adapter!!.itemCount; else -> (f as SavedFragment).adapter!!.itemCount } }
            waitFor { count() == 1 }
            layStatus(added)
            pull(f)
            // While the test thread sleeps the main looper does not run, so a list change the scan
            // posts to it stays pending; the count staying at 1 shows the shown list changes only
            // there, and waitFor then lets it reach 2.
            Thread.sleep(1000) // the scan runs on its own thread while the main thread waits
            assertEquals(1, count())
            waitFor { count() == 2 }
        }
    }

    @Test
    fun messageTabStartsAChatWithTheTypedNumber() {
        val wrapper = openStatusSaver()
        wrapper.viewPager.currentItem = 2
        idle()
        val chat = wrapper.childFragmentManager.fragments.first { it is com.ixronor.videoplayer.tabSaver.fragments.StartChatFragment }
        // The number is typed with a plus sign, a space and a hyphen; the started view intent's
        // link keeps only the digits 15550100.
        chat.requireView().findViewById<EditText>(R.id.edit_number).setText("+1 555-0100")
        chat.requireView().findViewById<View>(R.id.btn_start_chat).performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://wa.me/15550100", started.data.toString())
    }
}
