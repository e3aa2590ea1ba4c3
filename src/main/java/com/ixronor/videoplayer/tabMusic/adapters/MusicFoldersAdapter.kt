package com.ixronor.videoplayer.tabMusic.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixronor.videoplayer.interfaces.ClickListener
import com.ixronor.videoplayer.models.ModelMusic
import com.ixronor.videoplayer.tabMusic.FolderClickListener
import com.ixronor.videoplayer.tabMusic.viewholder.VHMusicFolder

/**
 * Shows one row per music folder; a tap hands that folder's entry to the FolderClickListener.
 */
class MusicFoldersAdapter(var context: Context, var folderClickListener: FolderClickListener?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var list = ArrayList<ModelMusic>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return VHMusicFolder.getInstance(parent).setOnClickListener(object : ClickListener {
            override fun onClick(position: Int, v: View) {
                try {
                    folderClickListener?.onFolderClicked(list[position])
                } catch (e: Throwable) {
                }
            }

            override fun onLongClick(position: Int, v: View) {
            }

            override fun onMoreClick(position: Int, v: View) {
            }
        })
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = list[position]
        if (holder is VHMusicFolder) {
            holder.tvName.text = item.folderName
            try {
                // The icon shows the folder name's first letter.
                holder.tvIcon.text = item.folderName?.get(0).toString()
            } catch (ignored: Exception) {
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The passed list is kept by reference, not copied, and the whole view is redrawn.
     */
    fun changeList(list: ArrayList<ModelMusic>) {
        this.list = list
        notifyDataSetChanged()
    }
}
