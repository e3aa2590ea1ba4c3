/*
 * Shows video rows in a RecyclerView and turns taps into playback, long presses into
 * multi-selection and "more" taps into a bottom sheet. A plain tap copies the list, hands it and
 * the tapped video to the DAO as queue and playing item, then either casts the file through a
 * local WebServer when a cast session is connected or starts CustomPlayerActivity and sends the
 * ACTION_PLAY_VIDEO broadcast. Selection lives in selectedPositions as position-to-flag entries,
 * and each change is mirrored to the selectListener. Binding registers one observer on the DAO's
 * playing-video data, which repaints the old and new playing rows. changeList diffs new data off
 * the main thread and applies only the latest call.
 */
package com.ixronor.videoplayer.tabVideo.adapters

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.keyIterator
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.chromecast.CastUtils
import com.ixronor.videoplayer.chromecast.M3UItem
import com.ixronor.videoplayer.chromecast.WebServer
import com.ixronor.videoplayer.core.CONTRACT
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.core.database.NixonDatabase
import com.ixronor.videoplayer.interfaces.BaseSelectConnectorVideo
import com.ixronor.videoplayer.interfaces.ClickListener
import com.ixronor.videoplayer.models.ModelVideo
import com.ixronor.videoplayer.tabVideo.CustomPlayerActivity
import com.ixronor.videoplayer.tabVideo.VideoBottomSheetFragment
import com.ixronor.videoplayer.tabVideo.viewholders.VHVideo
import com.google.android.gms.cast.framework.CastContext
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.commons.io.FilenameUtils

class VideosAdapter(var context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var query: String? = null
    var list: ArrayList<ModelVideo> = ArrayList()
    private var selectListener: BaseSelectConnectorVideo? = null
    var isInSelectMode = false
    var selectedPositions = SparseBooleanArray()
    var isPlayingItem: ModelVideo? = null
    var lastPlayingIndex = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return VHVideo.getInstance(parent).setOnClickListener(object : ClickListener {
            override fun onClick(position: Int, v: View) {
                // A tap only toggles selection when some position is flagged true; in select mode
                // with nothing flagged, the tap plays the video instead.
                if (isInSelectMode && selectedPositions.indexOfValue(true) > -1) {
                    if (isSelected(position)) {
                        deSelect(position)
                    } else {
                        select(position)
                    }
                } else {
                    // Copied here, on the main thread, as a refresh may replace list meanwhile
                    val queue = ArrayList(list)
                    CoroutineScope(Dispatchers.IO).launch {
                        try {
                            // The position indexes the copy; if it is out of range, the exception
                            // lands in the empty catch below and the tap does nothing.
                            val video = queue[position]
                            NixonDatabase.getInstance(context).getDAO().addVideoQueue(queue)
                            NixonDatabase.getInstance(context).getDAO().setPlaying(video)
                            withContext(Dispatchers.Main) {
                                val castContext = CastContext.getSharedInstance()
                                // When connected, the video is cast and the local player is not
                                // started.
                                if (CastUtils.isConnected(castContext)) {
                                    // Serve the file locally and hand its URL to the cast device
                                    val IPAddress: String? = CastUtils.getIpAddress(true)
                                    val server = WebServer.newInstance()
                                    server.setServerIpAddress(IPAddress)
                                    server.path = video.path
                                    NixonUtils.log("To Visit in Chrome " + server.serverUrl)
                                    val m3uItem = M3UItem(
                                        null,
                                        FilenameUtils.getName(video.path),
                                        server.serverUrl,
                                        null,
                                        null,0
                                    )
                                    // The server URL is wrapped in an M3UItem so that toMediaInfo
                                    // can build what watchOnChromeCast receives.
                                    CastUtils.watchOnChromeCast(context, m3uItem.toMediaInfo())
                                }else{
                                    context.startActivity(
                                        Intent(
                                            context,
                                            CustomPlayerActivity::class.java
                                        )
                                    )

                                 context.sendBroadcast(Intent(CONTRACT.ACTION_PLAY_VIDEO))

                                }
                            }
                        } catch (ignored: Exception) {
                        }
                    }
                }
            }

            override fun onLongClick(position: Int, v: View) {
                // Both branches select, and select itself calls startSelectMode again, so the
                // listener's startSelectMode runs on every long press.
                if (!isInSelectMode) {
                    startSelectMode()
                    select(position)
                } else {
                    select(position)
                }
            }

            override fun onMoreClick(position: Int, v: View) {
                if (isInSelectMode) {
                    NixonUtils.showToast(context, R.string.in_mulit_select)
                } else {
                    // Requires context to be an AppCompatActivity; any other context throws a
                    // ClassCastException here.
                    VideoBottomSheetFragment(list[position]).show((context as AppCompatActivity).supportFragmentManager, "")
                }
            }
        })
    }

    /**
     * Holds the default text colour of tvName, captured on the first bind with a VHVideo holder.
     */
    private var color: Int? = null
    /**
     * Set on the first bind with a non-null path, so at most one observer is registered per
     * adapter.
     */
    private var observingPlaying = false
    /**
     * Every bind with a non-null path starts a file check; the first one also registers the
     * observer on the playing-video data. Both lifecycle casts require context to be an activity
     * that is also a LifecycleOwner.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val video = list[position]
        if (video.path != null) {
            // Read before the flag is set, so only the first qualifying bind gets true.
            val observePlaying = !observingPlaying
            observingPlaying = true
            CoroutineScope(Dispatchers.IO).launch {
                // Drop entries whose file no longer exists
                val file = File(video.path!!)
                if (!file.exists()) {
                    NixonDatabase.getInstance(context).getDAO().deleteVideo(video)
                }
                if (observePlaying) CoroutineScope(Dispatchers.IO).launch {
                    val dataLivePlay = NixonDatabase.getInstance(context).getDAO().getGetIsPlayingVideo()
                    withContext(Dispatchers.Main) {
                        try {
                            // Refresh the rows of the previously and newly playing video
                            dataLivePlay?.observe(context as LifecycleOwner) { data ->
                                if (data != null) {
                                    // Rows are only refreshed when the playing video actually
                                    // changes, so repeated emissions cause no rebind loops.
                                    if (data != isPlayingItem) {
                                        isPlayingItem = data
                                        // Gives -1 when data is not in the current list, and that
                                        // row is then skipped.
                                        val playingIndex = list.indexOf(data)

                                        // lastPlayingIndex comes from the last bind that tinted a
                                        // row; the bound check skips it if the list has shrunk
                                        // since then.
                                        if (lastPlayingIndex > -1 && lastPlayingIndex < list.size) {
                                            notifyItemChanged(lastPlayingIndex)
                                        }

                                        if (playingIndex > -1 && playingIndex < list.size) {
                                            notifyItemChanged(playingIndex)
                                        }
                                    }
                                }
                            }
                        } catch (ignored: Throwable) {
                        }
                    }
                }
            }
        }
        if (holder is VHVideo) {

            // The first bound row supplies the default text colour, taken once, before any holder
            // was tinted green.
            if (color == null) {
                color = holder.tvName.currentTextColor
            }

            // Rows are matched by path, not by object, so a null path is never highlighted.
            if (isPlayingItem?.path != null && isPlayingItem?.path == video.path) {
                holder.tvName.setTextColor(Color.parseColor("#00D500"))

                // Remembered so that the observer can repaint this row when another video starts
                // playing.
                lastPlayingIndex = position
            } else {
                holder.tvName.setTextColor(color ?: Color.DKGRAY)
            }

            if (isSelected(position)) {
                holder.vSelected.visibility = View.VISIBLE
            } else {
                holder.vSelected.visibility = View.GONE
            }
            holder.tvName.text = video.name

            // dateAdded is multiplied by 1000 before formatting, so a stored 5 reaches getDate as
            // 5000.
            holder.tvDate.text = video.dateAdded?.times(1000)?.let {
                NixonUtils.getDate(it,
                    "dd-MM-yyyy")
            }
            holder.tvDuration.text = video.duration?.let { NixonUtils.formatMillis(it) }
            holder.tvFolder.text = video.folderName
            NixonUtils.loadGlideWithVideoLogo(holder.ivLogo!!, video.path)

            // A height of 1080 and a size string S give "1080p | S".
            val resolution = "${video.height}p"
            val size = "| ${video.size?.let { NixonUtils.convertToStringRepresentation(it) }}"
            holder.tvWidthSize.text = "$resolution $size"
            NixonUtils.setHighlightedQuery(holder.tvName, holder.tvFolder, video.name, video.folderName, query)
            holder.tvNewLabel.visibility = if (video.isNew) View.VISIBLE else View.GONE
        }
    }

    fun startSelectMode() {
        // Only the listener is notified; rows are repainted by the select call that usually
        // follows.
        isInSelectMode = true
        selectListener?.startSelectMode()
    }

    fun endSelectMode() {
        isInSelectMode = false
        // Clearing drops every key, including entries left false by deSelect.
        selectedPositions.clear()
        selectListener?.endSelectMode()
    }

    /**
     * The listener receives the item before the flag is set; if position is outside list,
     * list[position] throws first, so neither the listener nor the flags change.
     */
    fun select(position: Int) {
        try {
            selectListener?.addItem(list[position])
            selectedPositions.put(position, true)
            notifyItemChanged(position)
            startSelectMode()
        } catch (error: Throwable) {
        }
    }

    fun deSelect(position: Int) {
        try {
            selectListener?.removeItem(list[position])
            // Stores false instead of removing the key, so the key stays until endSelectMode
            // clears the array.
            selectedPositions.put(position, false)
            notifyItemChanged(position)
            // Removing the last true flag leaves select mode.
            if (selectedPositions.indexOfValue(true) < 0) endSelectMode()
        } catch (error: Throwable) {
        }
    }

    fun deSelectAll() {
        // deSelect runs for every key, including ones already false, so removeItem is also called
        // for those items.
        for (position in selectedPositions.keyIterator()) {
            deSelect(position)
        }
    }

    fun selectAll() {
        // Each call notifies the listener and repaints its row, once per item.
        for (i in list.indices) {
            select(i)
        }
    }

    /**
     * where i have to select current position and above not below
     */
    fun selectAbove() {
        // With the first selected position at 3, this selects 0, 1 and 2, and position 3 stays
        // selected.
        val firstSelectedPosition = firstSelectedPosition
        if (firstSelectedPosition < 0) {
            return
        }
        for (i in 0 until firstSelectedPosition) {
            if (i < firstSelectedPosition) {
                select(i)
            } else if (i >= firstSelectedPosition) {
                return
            }
        }
    }

    /**
     * where i have to select current position and below not not above
     */
    fun selectBelow() {
        // With the last selected position at 5 and eight items, this selects 6 and 7; the check
        // skips 5 itself.
        val lastSelectedPosition = lastSelectedPosition
        if (lastSelectedPosition < 0) {
            return
        }
        for (i in lastSelectedPosition until list.size) {
            if (i > lastSelectedPosition) {
                select(i)
            }
        }
    }

    /**
     * here i have to select in between from top to below so that everything will be in selection not just between other item
     */
    fun selectInBetween() {
        // size counts keys, not true flags, so positions deselected earlier still count toward the
        // two.
        if (selectedPositions.size() < 2) {
            return
        }
        val firstSelectedPosition = firstSelectedPosition
        val lastSelectedPosition = lastSelectedPosition
        if (firstSelectedPosition < 0 || lastSelectedPosition < 0) {
            return
        } else if (firstSelectedPosition > lastSelectedPosition) {
            return
        }
        try {
            // With first 2 and last 6, positions 2 through 6 are selected; ends already selected
            // are passed to addItem again.
            for (i in firstSelectedPosition..lastSelectedPosition) {
                select(i)
            }
        } catch (e: Throwable) {
            return
        }
    }

    private val firstSelectedPosition: Int
        get() {
            // SparseBooleanArray keeps its keys in ascending order, so the first true key is the
            // smallest selected position, or -1 if none is true.
            for (i in selectedPositions.keyIterator()) {
                if (selectedPositions[i]) {
                    return i
                }
            }
            return -1
        }
    private val lastSelectedPosition: Int
        get() {
            var index = -1
            // Runs over every key and keeps the last true one, which is the largest selected
            // position.
            for (i in selectedPositions.keyIterator()) {
                if (selectedPositions[i]) {
                    index = i
                }
            }
            return index
        }

    private fun isSelected(position: Int): Boolean {
        // A position with no key reads as false.
        return selectedPositions[position]
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Generation counter for changeList; each call bumps it, and a finished diff only applies if
     * no newer call has started.
     */
    private var changes = 0

    /**
     * The diff runs on a background thread against a copy of the shown list, as list is cleared
     * and refilled in place. Only the latest call is applied: an earlier one still running was
     * diffed against rows that call replaces.
     */
    fun changeList(newList: ArrayList<ModelVideo>) {
        // oldList is copied on the caller's thread, so the diff compares against the rows as they
        // were when changeList was called.
        val oldList = ArrayList(list)
        val change = ++changes
        CoroutineScope(Dispatchers.Default).launch {
            val result = DiffUtil.calculateDiff(VideosDiffUtilCallback(
                oldList,
                newList
            ))
            withContext(Dispatchers.Main) {
                // A newer call has replaced this one, so its result is dropped.
                if (change != changes) return@withContext
                // Deselection runs while list still holds the old rows, because the stored
                // positions and the items passed to removeItem refer to them.
                deSelectAll()
                list.clear()
                list.addAll(newList)
                // Dispatched after list holds newList, so the notified positions match what the
                // adapter now returns.
                result.dispatchUpdatesTo(this@VideosAdapter)
            }
        }
    }

    fun setQuery(query: String?) {
        // No rows are refreshed here; the query is used on the next bind of each row.
        this.query = query
    }

    fun setSelectListener(selectListener: BaseSelectConnectorVideo) {
        // Replaces any earlier listener; items selected before this call were reported to the old
        // one only.
        this.selectListener = selectListener
    }
}
