/*
 * Drives the multi-select bar shown over the video list. It registers itself with the adapter and
 * keeps its own id-unique copy of the selected videos, with a live count in tvCount. The bar's
 * buttons act on that list: delete and share hand it to NixonUtils, the playlist button opens a
 * dialog for adding or removing, and the more button asks the adapter to widen the selection.
 * Deleting also clears the adapter's selection and this list and hides the bar. Several actions
 * cast activity to Activity or AppCompatActivity, so it must be one of those at run time.
 */
package com.ixronor.videoplayer.multiselect

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.core.database.NixonDatabase
import com.ixronor.videoplayer.interfaces.BaseSelectConnectorVideo
import com.ixronor.videoplayer.models.ModelVideo
import com.ixronor.videoplayer.tabVideo.adapters.VideosAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VideoSelectConnector(  var activity: Context, var videosAdapter: VideosAdapter?, var selectView: View?) : BaseSelectConnectorVideo,
    multiSelectPlaylistListener {


    /**
     * Current selection, with at most one entry per video id; 5 is only the starting capacity.
     */
    val list = ArrayList<ModelVideo>(5)
    var tvCount:TextView?=null

    init {

        // Every adapter call in this class is null-safe, so with a null adapter the selection
        // buttons do nothing.
        videosAdapter?.setSelectListener(this)

        val btnCancel = selectView?.findViewById<View>(R.id.btn_cancel)
        val btnMore = selectView?.findViewById<View>(R.id.btn_options)
        val btnDelete = selectView?.findViewById<View>(R.id.btn_delete)
        val btnPlaylist = selectView?.findViewById<View>(R.id.btn_add_to_playlist)
        val btnShare = selectView?.findViewById<View>(R.id.btn_share)

        tvCount = selectView?.findViewById<TextView>(R.id.tv_count)



        // button click actions
        selectView?.setOnClickListener {NixonUtils.log("On MultiSelect layout click. Catching this click helps stop propagation of the click to the views behind this layout")}
        // Cancel only clears the adapter's selection; unlike delete, it does not itself clear list
        // or hide the bar.
        btnCancel?.setOnClickListener { videosAdapter?.deSelectAll() }
        btnMore?.setOnClickListener {

            val menu = PopupMenu(activity, it)
            menu.inflate(R.menu.select_popup)
            menu.show()
            // Setting the listener after show() still works, because item clicks can only come
            // later.
            menu.setOnMenuItemClickListener { item ->

                when (item.itemId) {
                    R.id.item_in_between -> {
                        videosAdapter?.selectInBetween()
                    }
                    R.id.item_select_above -> {
                        videosAdapter?.selectAbove()
                    }
                    R.id.item_select_all -> {
                        videosAdapter?.selectAll()
                    }
                    R.id.item_select_below -> {
                        videosAdapter?.selectBelow()
                    }
                }

                // Every click counts as handled, even for an id not matched above.
                true
            }


        }
        btnDelete?.setOnClickListener {



            // A copy is needed because endSelectMode below clears list, and the deletion must
            // still get the selected videos.
            val dataset = ArrayList<ModelVideo>()
            dataset.addAll(list)

            val deleteListener = VideoSelectConnectorDeleteListener(this)

            // request deletion
            NixonUtils.deleteVideos(activity as Activity, dataset, deleteListener)

            // de-select all
            videosAdapter?.deSelectAll()
            // Empties list (count becomes 0) and hides the bar.
            endSelectMode()
        }
        btnPlaylist?.setOnClickListener {

            try {

                val menu = PopupMenu(activity, it)
                menu.inflate(R.menu.playlist_popup)
                menu.show()

                menu.setOnMenuItemClickListener { item ->

                    when (item.itemId) {
                        R.id.item_add_to_playlist -> {
                            // The boolean is the remove flag: false for the add item, true for the
                            // remove item below.
                            MultiSelectPlaylistsDialogVideo(this, false).show((activity as AppCompatActivity).supportFragmentManager, "")
                        }
                        R.id.item_remove_from_playlist -> {
                            MultiSelectPlaylistsDialogVideo(this, true).show((activity as AppCompatActivity).supportFragmentManager, "")
                        }
                    }

                    true
                }

            } catch (e: Throwable) { e.printStackTrace() }


        }
        // Share gets the live list itself, not a copy.
        btnShare?.setOnClickListener { NixonUtils.shareFiles(activity as Activity, list) }

    }

    /**
     * Runs the database call on the IO dispatcher, on a copy of the selection taken here; its
     * listener moves the result toast back to the main thread.
     */
    override fun addToPlaylist(playlistId: Int, removeFromPlaylist: Boolean) {
        // Without this copy, clearing list on the main thread could change what the IO coroutine
        // reads.
        val selected = ArrayList(list)

        if (removeFromPlaylist) {
            CoroutineScope(Dispatchers.IO).launch {
                NixonDatabase.getInstance(activity).getDAO().removeVideosFromPlaylist(playlistId, selected, RemoveFromPlaylistListener(this@VideoSelectConnector))
            }
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                NixonDatabase.getInstance(activity).getDAO().insertVideosToPlaylist(playlistId, selected, InsertToPlaylistListener(this@VideoSelectConnector))
            }
        }

    }

    /**
     * Adds the video only if no listed video has the same id, then refreshes the count. The scan
     * is linear and checks every entry. Example: with ids [3, 7], adding 7 keeps size 2 and adding
     * 9 makes it 3.
     */
    override fun addItem(modelVideo: ModelVideo) {

        var found = false

        for (listed in list) {
            if (listed.id == modelVideo.id) {
                found = true
            }
        }

        if (!found) { list.add(modelVideo) }

        updateCount()

    }

    // update the selected count view
    fun updateCount() {
        tvCount?.text = list.size.toString()
    }


    /**
     * Finds the index of the last entry with a matching id. With no match, foundIndex stays -1 and
     * only the count is refreshed. Example: with ids [3, 7, 9], removing 7 gives index 1 and
     * leaves [3, 9].
     */
    override fun removeItem(modelVideo: ModelVideo) {

        var foundIndex = -1

        var i = 0
        for (v in list) {
            if (v.id == modelVideo.id) {
                foundIndex = i
            }
            i++
        }

        // Removing after the loop avoids changing list while iterating over it.
        if (foundIndex != -1) { list.removeAt(foundIndex) }

        updateCount()
    }

    override fun removeAll() {

        list.clear()

        updateCount()

    }







    /**
     * Only makes the bar visible; the selection is left as it is.
     */
    override fun startSelectMode() {

        selectView?.visibility = View.VISIBLE

    }

    override fun endSelectMode() {

        // Clearing before hiding means the count shows 0 the next time the bar appears.
        removeAll()

        selectView?.visibility = View.GONE
    }

}
