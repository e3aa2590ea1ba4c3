package com.ixronor.videoplayer.tabVideo.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.CONTRACT
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.core.database.NixonDatabase
import com.ixronor.videoplayer.interfaces.ClickListener
import com.ixronor.videoplayer.models.ModelVideo
import com.ixronor.videoplayer.tabVideo.FolderBrowserActivity
import com.ixronor.videoplayer.tabVideo.viewholders.VHVideoFolder
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoFoldersAdapter(var context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var list = ArrayList<ModelVideo>()
    private var color: Int? = null
    var isPlayingItem: ModelVideo? =null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each new view holder refreshes the playing item in the background.
        CoroutineScope(Dispatchers.IO).launch {
            val modelVideo = NixonDatabase.getInstance(context).getDAO().getGetIsPlayingVideoNotLive()
            // Rows bound before the answer came are drawn again when the playing folder differs.
            if (modelVideo?.folderPath != isPlayingItem?.folderPath) withContext(Dispatchers.Main) {
                isPlayingItem = modelVideo
                notifyDataSetChanged()
            }
        }
        return VHVideoFolder.getInstance(parent).setOnClickListener(object : ClickListener {
            override fun onClick(position: Int, v: View) {
                try {
                    val intent = Intent(context, FolderBrowserActivity::class.java)
                    intent.putExtra(CONTRACT.FOLDER_NAME, list[position].folderName)
                    intent.putExtra(CONTRACT.FOLDER_PATH, list[position].folderPath)
                    context.startActivity(intent)
                } catch (e: Throwable) {
                }
            }

            override fun onLongClick(position: Int, v: View) {
                // Deleting a folder is offered only when NixonUtils.android11() is true; otherwise
                // a long press does nothing.
                if (!NixonUtils.android11()) return
                val popupMenu = PopupMenu(context, v)
                popupMenu.inflate(R.menu.folder_popup)
                popupMenu.show()
                popupMenu.setOnMenuItemClickListener {
                    if (it.itemId == R.id.item_delete) {
                        // The context is cast to Activity, so this adapter must be created with an
                        // Activity for delete to work.
                        NixonUtils.deleteFolder(
                            context as Activity,
                            list[position].folderPath!!,
                            null,
                            true
                        )
                    }
                    true
                }
            }

            override fun onMoreClick(position: Int, v: View) {
            }
        })
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = list[position]

        // Drop the folder's entry from the database once it no longer exists on disk
        val path = item.folderPath
        if (path != null) {
            CoroutineScope(Dispatchers.IO).launch {
                if (!File(path).exists()) {
                    val dao = NixonDatabase.getInstance(context).getDAO()
                    dao.deleteVideo(item)
                }
            }
        }

        if (holder is VHVideoFolder) {
            // The text colour is captured once, from the first bound row, before any holder was
            // tinted, so non-playing rows can be restored to it after a recycled holder was tinted
            // green.
            if (color == null) color = holder.tvName.currentTextColor
           val playingItem = isPlayingItem
            // Highlighting needs a non-null path on the playing item, so a null-path item never
            // matches a null-path folder.
            if (playingItem?.folderPath !=null && playingItem.folderPath == item.folderPath ){
                holder.tvName.setTextColor(Color.parseColor("#00D500"))
            }else {
                holder.tvName.setTextColor(color ?: Color.DKGRAY)
            }
            holder.tvName.text = item.folderName
            try {
                // An empty folder name throws on get(0), which is swallowed and leaves the
                // previous icon text in place.
                holder.tvIcon.text = item.folderName?.get(0).toString()
            } catch (ignored: Exception) {
            }
            // The count is read off the main thread and applied on Main; the tag marks the folder
            // the row shows now, so a recycled holder drops a late count for an earlier position.
            holder.tvNewCount.tag = item.folderPath
            CoroutineScope(Dispatchers.IO).launch {
                val path = item.folderPath
                if (path != null) {
                    val counts = NixonDatabase.getInstance(context).getDAO().getNewCount(path)
                    withContext(Dispatchers.Main) {
                        if (holder.tvNewCount.tag != path) return@withContext
                        if (counts > 0) {
                            holder.tvNewCount.visibility = View.VISIBLE
                            holder.tvNewCount.text = "$counts NEW"
                        } else {
                            holder.tvNewCount.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The passed list is kept by reference, not copied, and the whole view is redrawn.
     */
    fun changeList(list: ArrayList<ModelVideo>) {
        this.list = list
        notifyDataSetChanged()
    }
}
