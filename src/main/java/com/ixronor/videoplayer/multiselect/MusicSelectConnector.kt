/*
 * Links a music list adapter's multi-select mode to a bar of action buttons. The adapter is given
 * this object in the constructor and reports selection changes through addItem, removeItem and the
 * select-mode methods, which keep a list of chosen tracks with no two sharing an id and show its
 * size. The bar's buttons read that list to delete, share, or add to or remove from a playlist, or
 * ask the adapter to change the selection. The playlist dialog is handed this same object, and
 * addToPlaylist takes a playlist id and a remove flag.
 */
package com.ixronor.videoplayer.multiselect

import android.app.Activity
import android.content.Context
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.core.database.NixonDatabase
import com.ixronor.videoplayer.interfaces.BaseSelectConnectorMusic
import com.ixronor.videoplayer.interfaces.DeleteTaskListener
import com.ixronor.videoplayer.interfaces.MyListener
import com.ixronor.videoplayer.models.ModelMusic
import com.ixronor.videoplayer.tabMusic.adapters.MusicsAdapter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MusicSelectConnector(
    var activity: Context,
    var musicsAdapter: MusicsAdapter?,
    var selectView: View?
) : BaseSelectConnectorMusic, multiSelectPlaylistListener {

    /**
     * The 5 is only the starting capacity; the list grows as tracks are added.
     */
    val list = ArrayList<ModelMusic>(5)

    var tvCount: TextView? = null

    init {

        musicsAdapter?.setSelectListener(this)

        val btnCancel = selectView?.findViewById<View>(R.id.btn_cancel)
        val btnOptions = selectView?.findViewById<View>(R.id.btn_options)
        val btnDelete = selectView?.findViewById<View>(R.id.btn_delete)
        val btnAddToPlaylist = selectView?.findViewById<View>(R.id.btn_add_to_playlist)
        val btnShare = selectView?.findViewById<View>(R.id.btn_share)
        tvCount = selectView?.findViewById(R.id.tv_count)

        // Setting a click listener makes the bar clickable, so taps on its empty areas stop here.
        selectView?.setOnClickListener {
            NixonUtils.log("On MultiSelect layout click. Catching this click helps stop propagation of the click to the views behind this layout")
        }

        btnCancel?.setOnClickListener {
            musicsAdapter?.deSelectAll()
        }

        btnOptions?.setOnClickListener {
            // The menu is anchored to the tapped options button; returning true below marks the
            // chosen item as handled.
            val menu = PopupMenu(activity, it)
            menu.inflate(R.menu.select_popup)
            menu.show()
            menu.setOnMenuItemClickListener { item: MenuItem ->
                when (item.itemId) {
                    R.id.item_select_above -> musicsAdapter?.selectAbove()
                    R.id.item_select_below -> musicsAdapter?.selectBelow()
                    R.id.item_select_all -> musicsAdapter?.selectAll()
                }
                true
            }
        }

        btnDelete?.setOnClickListener {
            // Copy the selection, since endSelectMode() below clears the list.
            val selected = ArrayList<ModelMusic>().apply { addAll(list) }
            // activity must really be an Activity here, or this cast throws a ClassCastException.
            NixonUtils.deleteMusics(activity as Activity, selected, object : DeleteTaskListener {
                override fun onDeletionSuccess(context: Context, message: String?) {
                    NixonUtils.showToast(activity, "success")
                }

                override fun onDeletionProcess(context: Context, deleted: Int, total: Int) {
                    NixonUtils.showToast(activity, "Deleted $deleted")
                }

                override fun onDeletionFailed(context: Context, err: String?) {
                    NixonUtils.showToast(activity, "Operation failed")
                }
            })
            // The selection is cleared as soon as the delete request is made, without waiting for
            // any of the listener's callbacks.
            musicsAdapter?.deSelectAll()
            endSelectMode()
        }

        btnAddToPlaylist?.setOnClickListener {
            // The try covers only building and showing the menu; the AppCompatActivity casts run
            // later inside the item listener, outside it.
            try {
                val menu = PopupMenu(activity, it)
                menu.inflate(R.menu.playlist_popup)
                menu.show()
                menu.setOnMenuItemClickListener { item: MenuItem ->
                    when (item.itemId) {
                        R.id.item_add_to_playlist -> {
                            val dialogFragment =
                                MultiSelectPlaylistsDialogMusic(this@MusicSelectConnector, false)
                            dialogFragment.show(
                                (activity as AppCompatActivity).supportFragmentManager,
                                ""
                            )
                        }
                        R.id.item_remove_from_playlist -> {
                            val dialogFragment =
                                MultiSelectPlaylistsDialogMusic(this@MusicSelectConnector, true)
                            dialogFragment.show(
                                (activity as AppCompatActivity).supportFragmentManager,
                                ""
                            )
                        }
                    }
                    true
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        
        btnShare?.setOnClickListener {
            // Unlike delete, share passes the live selection list rather than a copy.
            NixonUtils.shareFiles(activity as Activity, list)
        }
    }

    /**
     * A copy of the selection is taken here, on the main thread, and read on the IO thread, so
     * changing the selection before the call ends does not change what it gets.
     */
    override fun addToPlaylist(playlistId: Int, removeFromPlaylist: Boolean) {
        val selected = ArrayList(list)

        if (removeFromPlaylist) {
            // Only the remove branch shows a toast and logs before starting; the add branch starts
            // silently.
            NixonUtils.showToast(activity, "Removing from playlistID=${playlistId}")
            NixonUtils.log("Removing from playlistID=${playlistId}")
            CoroutineScope(Dispatchers.IO).launch {
                NixonDatabase.getInstance(activity).getDAO().removeMusicFromPlaylist(
                    playlistId,
                    selected,
                    object : MyListener {
                        override fun onSuccess() {
                            // The DAO callback may run off the main thread, so the toast is posted
                            // through Dispatchers.Main.
                            CoroutineScope(Dispatchers.Main).launch {
                                NixonUtils.showToast(activity, "Operation successful")
                            }
                        }

                        override fun onFailure() {
                            CoroutineScope(Dispatchers.Main).launch {
                                NixonUtils.showToast(activity, "Operation failed")
                            }
                        }
                    })
            }
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                NixonDatabase.getInstance(activity).getDAO().insertMusicsToPlaylist(playlistId, selected,
                    object : MyListener {
                        override fun onSuccess() {
                            CoroutineScope(Dispatchers.Main).launch {
                                NixonUtils.showToast(activity, "Operation successful")
                            }
                        }

                        override fun onFailure() {
                            CoroutineScope(Dispatchers.Main).launch {
                                NixonUtils.showToast(activity, "Operation failed")
                            }
                        }
                    })
            }
        }
    }

    override fun addItem(modelMusic: ModelMusic) {
        // Duplicates are matched by id, not by object identity. For example, with ids [3, 7]
        // selected, adding id 7 finds a match, adds nothing, and the count stays at 2.
        var exists = false
        for (listed in list) {
            if (listed.id == modelMusic.id) {
                exists = true
            }
        }
        if (!exists) {
            list.add(modelMusic)
        }
        updateCount()
    }

    fun updateCount() {
        // An empty selection shows "0".
        tvCount?.text = list.size.toString()
    }

    override fun removeItem(modelMusic: ModelMusic) {
        // The loop keeps the last matching index, and the list never holds two entries with one
        // id. For example, removing id 7 from [3, 7, 9] gives index 1, leaving [3, 9] with a count
        // of 2. An id that is not present leaves the list unchanged.
        var index = -1
        var i = 0
        for (listed in list) {
            if (listed.id == modelMusic.id) {
                index = i
            }
            i++
        }
        if (index != -1) {
            list.removeAt(index)
        }
        updateCount()
    }

    override fun removeAll() {
        // This also resets the count shown in the bar to "0".
        list.clear()
        updateCount()
    }

    override fun startSelectMode() {
        // Only the bar is shown; the list is left as it is.
        selectView?.visibility = View.VISIBLE
    }

    override fun endSelectMode() {
        // Clearing before hiding means the next select session starts with an empty list and a
        // count of 0.
        removeAll()
        selectView?.visibility = View.GONE
    }

}
