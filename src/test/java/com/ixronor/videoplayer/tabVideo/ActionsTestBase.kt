package com.ixronor.videoplayer.tabVideo

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.ixronor.videoplayer.AppTest
import com.ixronor.videoplayer.R
import androidx.core.content.FileProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import java.io.File

/** What the tests of acting on videos and songs share: a folder screen, its rows, sheets and the user's confirmations. */
abstract class ActionsTestBase : AppTest() {

    /** Opens the folder screen as the folder list does and waits for [rows] rows. */
    protected fun openFolder(folder: File, rows: Int, music: Boolean = false): FolderBrowserActivity {
        // Passes the same extras the folder list sends.
        val intent = Intent(app, FolderBrowserActivity::class.java)
            .putExtra("Folder_Name", folder.name).putExtra("Folder_Path", folder.path)
        // Only a music screen carries "Media_Type". waitForRows checks for it when reopening.
        if (music) intent.putExtra("Media_Type", "Type_Music")
        val activity = Robolectric.buildActivity(FolderBrowserActivity::class.java, intent).setup().visible().get()
        waitFor { shownRows(activity) == rows }
        return activity
    }

    protected fun shownRows(activity: FolderBrowserActivity): Int = activity.recyclerView.adapter!!.itemCount

    /** Waits for [rows] rows; a screen the app rebuilt on its refresh broadcast is opened again, as the rebuild re-queries. */
    protected fun waitForRows(activity: FolderBrowserActivity, rows: Int): FolderBrowserActivity {
        // Also stops on a destroyed screen, since a rebuilt activity never reaches the count and
        // the wait would time out.
        waitFor { activity.isDestroyed || shownRows(activity) == rows }
        // The reopened screen keeps the folder path and media type of the destroyed one.
        return if (!activity.isDestroyed) activity else openFolder(File(activity.intent.getStringExtra("Folder_Path")!!),
            rows, activity.intent.hasExtra("Media_Type"))
    }

    protected fun row(activity: FolderBrowserActivity, position: Int): View = row(activity.recyclerView, position)

    /** The row at a position of a list, scrolled into view as a user would. */
    protected fun row(list: RecyclerView, position: Int): View {
        // The list holds holders only for rows on screen, so it scrolls first. Otherwise the
        // lookup returns null and !! fails.
        list.scrollToPosition(position)
        idle(100)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** FileProvider keeps the storage roots of the first run in a static cache; each test has its own storage. */
    @After
    fun forgetFileProviderRoots() {
        val cache = FileProvider::class.java.getDeclaredField("sCache")
        cache.isAccessible = true
        (cache.get(null) as MutableMap<*, *>).clear()
    }

    /** Taps a row's more button and returns the bottom sheet's button with the given id. */
    protected fun sheetButton(activity: FolderBrowserActivity, position: Int, id: Int): View {
        row(activity, position).findViewById<View>(R.id.btn_more).performClick()
        idle(100)
        // Takes the newest DialogFragment as the sheet that button just opened.
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
        return sheet.requireView().findViewById<View>(id)!!
    }

    /** Answers the MediaStore confirmation the app asked for (request 101 delete, 102 write) as the user would. */
    protected fun confirm(activity: Activity, requestCode: Int, resultCode: Int = Activity.RESULT_OK) {
        idle(100)
        val request = shadowOf(activity).lastIntentSenderRequest
        // Fails if the app asked for a different confirmation than the test expects.
        assertEquals(requestCode, request.requestCode)
        shadowOf(activity).callOnActivityResult(requestCode, resultCode, null)
    }

    /** Picks an item of the popup menu shown last. */
    protected fun pick(itemId: Int) {
        val menu: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        // Runs the item's action without needing the popup drawn.
        menu.menu.performIdentifierAction(itemId, 0)
        idle(100)
    }

    /** The texts of every row of a dialog's list, read while scrolling to its end and back, as a user would. */
    protected fun dialogRows(dialog: android.app.Dialog, listId: Int): List<String> {
        val list = dialog.findViewById<RecyclerView>(listId)!!
        val out = ArrayList<String>()
        // Scrolling to the end first binds the last rows. Reading back to front and prepending
        // keeps the result in adapter order.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        idle(50)
        for (position in list.adapter!!.itemCount - 1 downTo 0) out.addAll(0, texts(row(list, position)))
        return out
    }

    protected fun texts(view: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            // A hidden view is skipped with all its children, and empty texts are left out.
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotEmpty()) out.add(v.text.toString())
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return out
    }
}
