/*
 * Shows music rows in a RecyclerView and turns taps into either selection changes or playback. In
 * select mode with at least one row chosen, a tap toggles that row. Otherwise the whole list is
 * queued in the database and the music service is started. Selection is kept in selectedPositions,
 * keyed by adapter index. Each change is passed to selectListener and the row is redrawn through
 * notifyItemChanged. changeList swaps the contents through a DiffUtil diff, and each bind also
 * deletes the database record of any row whose file no longer exists.
 */
package com.ixronor.videoplayer.tabMusic.adapters

import android.content.Context
import android.content.Intent
import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.keyIterator
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.CONTRACT
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.core.database.NixonDatabase
import com.ixronor.videoplayer.interfaces.BaseSelectConnectorMusic
import com.ixronor.videoplayer.interfaces.ClickListener
import com.ixronor.videoplayer.models.ModelMusic
import com.ixronor.videoplayer.multiselect.MusicSelectConnector
import com.ixronor.videoplayer.services.MusicService
import com.ixronor.videoplayer.tabMusic.MusicBottomSheetFragment
import com.ixronor.videoplayer.tabMusic.viewholder.VHMusic
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MusicsAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives addItem and removeItem for every select and deSelect call, plus select-mode start
     * and end. When null, selection is tracked only in this adapter.
     */
    var selectListener: BaseSelectConnectorMusic? = null

    var isInSelectMode = false

    var context: Context = context

    /**
     * changeList refills this same object rather than replacing it, and selectedPositions indices
     * point into it.
     */
    var list: ArrayList<ModelMusic> = ArrayList()
    private val sparseArray = SparseBooleanArray()
    private var query: String? = null
    /**
     * Deselected entries are set to false rather than removed. So "anything selected" checks use
     * indexOfValue(true), not size.
     */
    private val selectedPositions = SparseBooleanArray()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return VHMusic.getInstance(parent).setOnClickListener(object : ClickListener {
            override fun onClick(position: Int, v: View) {
                NixonUtils.log("Music item clicked")
                // A tap toggles selection only when the mode flag is on and some entry is true. If
                // the flag is on but every entry is false, the tap plays music instead.
                if (isInSelectMode && selectedPositions.indexOfValue(true) > -1){
                    if (isSelected(position)){
                        deSelect(position)
                    } else {
                        select(position)
                    }
                } else {
                    // Database writes run off the main thread. The whole visible list becomes the
                    // queue, and the tapped item is marked as playing before the broadcast and
                    // service start. That way the service sees the new queue when it starts. Any
                    // failure is swallowed, so a bad position does nothing. The list is copied
                    // here, on the main thread, as a refresh may replace it meanwhile.
                    val queue = ArrayList(list)
                    CoroutineScope(Dispatchers.IO).launch {
                        try {
                            NixonDatabase.getInstance(context).getDAO().addMusicQueue(queue)
                            NixonDatabase.getInstance(context).getDAO().setPlaying(queue[position])
                            context.sendBroadcast(Intent(CONTRACT.ACTION_PLAY_MUSIC))
                            // The broadcast goes out from the IO thread, but the service start is
                            // switched to the main thread.
                            withContext(Dispatchers.Main) {
                                context.startService(
                                    Intent(
                                        context,
                                        MusicService::class.java
                                    )
                                )
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            }

            override fun onLongClick(position: Int, v: View) {
                // Both branches select the row. select also calls startSelectMode, so the listener
                // is told to start again on every selection.
                if (!isInSelectMode){
                    startSelectMode()
                    select(position)
                } else {
                    select(position)
                }
            }

            override fun onMoreClick(position: Int, v: View) {
                val musicBottomSheetFragment = MusicBottomSheetFragment(list[position])
                // The cast needs the adapter's context to be an AppCompatActivity, or it throws
                // before the sheet is shown.
                musicBottomSheetFragment.show((this@MusicsAdapter.context as AppCompatActivity).supportFragmentManager, "")
            }
        })
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = list[position]
        // For rows with a path, the file is checked on the IO thread and a missing file's record
        // is deleted. The row stays in list until a later changeList.
        model.path?.let {
            CoroutineScope(Dispatchers.IO).launch {
                if (!File(it).exists()){
                    NixonDatabase.getInstance(context).getDAO().deleteMusic(model)
                }
            }
        }
        if (holder is VHMusic) {
            if (isSelected(position)) {
                holder.vSelected.visibility = View.VISIBLE
            } else {
                holder.vSelected.visibility = View.GONE
            }
            holder.tvName.text = model.name
            // dateAdded is scaled by 1000, from seconds to milliseconds, before formatting. Null
            // date, duration or size fields leave the text null.
            holder.tvDate.text = model.dateAdded?.let {
                NixonUtils.getDate(
                    it * 1000,
                    "dd-MM-yyyy"
                )
            }
            holder.tvDuration.text = model.duration?.let { NixonUtils.formatMillis(it) }
            holder.tvFolder.text = model.folderName
            NixonUtils.loadGlideWithAudioLogo(holder.ivLogo!!, model.albumArt)
            holder.size.text = model.size?.let { NixonUtils.convertToStringRepresentation(it) }
            // The background comes from the model's isPlaying flag: highlight when playing, ripple
            // otherwise.
            setIfPlayingOrNot(holder, model)
            // The query in effect at bind time is used. setQuery alone does not redraw rows, so
            // the caller must refresh them.
            NixonUtils.setHighlightedQuery(
                holder.tvName,
                holder.tvFolder,
                model.name,
                model.folderName,
                query
            )
        }
    }

    /**
     * Resets every flag in sparseArray and keeps only position as true. It sets the given holder's
     * background to off for each old key, then to on.
     */
    private fun setOnly(holder: VHMusic?, position: Int) {
        for (key in sparseArray.keyIterator()) {
            sparseArray.put(key, false)
            holder?.let {
                setIfPlayingOrNot(it, false)
            }
        }
        sparseArray.clear()
        sparseArray.put(position, true)
        holder?.let {
            setIfPlayingOrNot(it, true)
        }
    }

    /**
     * A null item, or one not playing, gets the ripple background.
     */
    private fun setIfPlayingOrNot(holder: RecyclerView.ViewHolder, item: ModelMusic?) {
        if (holder is VHMusic) {
            if (item != null && item.isPlaying) holder.rootView.setBackgroundResource(R.drawable.highlight)
            else holder.rootView.setBackgroundResource(R.drawable.ripple_videos)
        }
    }

    private fun setIfPlayingOrNot(holder: RecyclerView.ViewHolder, b: Boolean) {
        if (holder is VHMusic) {
            if (b) holder.rootView.setBackgroundResource(R.drawable.highlight)
            else holder.rootView.setBackgroundResource(R.drawable.ripple_videos)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Payloads are ignored and the full bind runs, so partial updates redraw the whole row.
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun changeList(newList: ArrayList<ModelMusic>) {
        // The diff must be computed before list is cleared, because the callback reads the old
        // contents from this same list object.
        val diffCallback = MusicDiffUtilCallback(list, newList)
        val diff = DiffUtil.calculateDiff(diffCallback)

        list.clear()
        list.addAll(newList)

        diff.dispatchUpdatesTo(this@MusicsAdapter)
    }

    fun setQuery(query: String?) {
        this.query = query
    }

    fun startSelectMode() {
        isInSelectMode = true
        selectListener?.startSelectMode()
    }

    fun endSelectMode() {
        isInSelectMode = false
        // Drops every position, true or false, before the listener is told.
        selectedPositions.clear()
        selectListener?.endSelectMode()
    }

    fun select(position: Int) {
        // An out-of-range position throws at list[position] before anything changes, and the throw
        // is swallowed.
        try {
            selectListener?.addItem(list[position])
            selectedPositions.put(position, true)
            notifyItemChanged(position)
            startSelectMode()
        } catch (e: Throwable) {

        }
    }

    fun deSelect(position: Int) {
        try {
            selectListener?.removeItem(list[position])
            selectedPositions.put(position, false)
            notifyItemChanged(position)
            // Select mode ends once the last true entry is cleared.
            if (selectedPositions.indexOfValue(true) < 0) {
                endSelectMode()
            }
        } catch (e: Throwable) {

        }
    }

    fun deSelectAll() {
        // deSelect runs for every stored key, including ones already false, so the listener also
        // gets removeItem for those.
        val keys = selectedPositions.keyIterator()
        keys.forEach {
            deSelect(it)
        }
    }

    /**
     * Rows already selected are added to the listener again, and each call repeats
     * startSelectMode.
     */
    fun selectAll() {
        for (i in 0 until list.size) {
            select(i)
        }
    }

    /**
     * Selects every row before the first selected one. For example, first selected 3 selects 0, 1
     * and 2. With no selection it does nothing.
     */
    fun selectAbove() {
        val firstPosition = getFirstSelectedPosition()
        if (firstPosition < 0) return
        for (i in 0 until list.size) {
            if (i < firstPosition) select(i)
            else {
                break
            }
        }
    }

    private fun getFirstSelectedPosition(): Int {
        // SparseBooleanArray keeps keys in ascending order, so the first true key is the smallest
        // selected index.
        selectedPositions.keyIterator().forEach {
            if (selectedPositions.get(it)) {
                return it
            }
        }
        return -1
    }

    /**
     * For example, last selected 5 in a list of 8 selects 6 and 7.
     */
    fun selectBelow() {
        val lastPosition = getLastSelectedPosition()
        if (lastPosition < 0) return
        for (i in 0 until list.size) {
            if (i > lastPosition) {
                select(i)
            }
        }
    }

    /**
     * Scans all keys and keeps the last true one, which is the largest selected index, or -1 when
     * none is true.
     */
    private fun getLastSelectedPosition(): Int {
        var last = -1
        selectedPositions.keyIterator().forEach {
            if (selectedPositions.get(it)) {
                last = it
            }
        }
        return last
    }

    private fun isSelected(position: Int): Boolean {
        // A position never stored reads as false.
        return selectedPositions.get(position)
    }

    fun setSelectListener(musicSelectConnector: MusicSelectConnector) {
        selectListener = musicSelectConnector
    }
}
