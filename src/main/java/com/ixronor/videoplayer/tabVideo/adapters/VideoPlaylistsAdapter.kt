/*
 * Shows video playlists in a RecyclerView, one row per playlist with its name and a video count
 * that loads asynchronously. changeList swaps in a new backing list and redraws every row.
 * onBindViewHolder fills each row, starts the count query, and wires two actions: a tap on the row
 * opens VideoPlaylistActivity with the playlist id and name as extras, and the more button hands
 * the playlist to NixonUtils.deleteVideoPlaylist.
 */
package com.ixronor.videoplayer.tabVideo.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixronor.videoplayer.core.CONTRACT
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.core.database.NixonDatabase
import com.ixronor.videoplayer.interfaces.CountSuccessListener
import com.ixronor.videoplayer.models.ModelPlaylistVideo
import com.ixronor.videoplayer.tabVideo.VideoPlaylistActivity
import com.ixronor.videoplayer.tabVideo.viewholders.VHVideoPlaylist

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VideoPlaylistsAdapter(var context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    var list = ArrayList<ModelPlaylistVideo>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every row uses this one holder type, so viewType is ignored.
        return VHVideoPlaylist.getInstance(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val playlist=list[position]
        // A holder of any other type is left without content.
        if (holder is VHVideoPlaylist)
        {
            holder.tvName.text=playlist.name
            // Count is read from the database off the main thread, then shown on the main thread;
            // the tag marks the playlist the row shows now, so a late count for another is dropped
            holder.tvCount.tag=playlist.id
            CoroutineScope(Dispatchers.IO).launch {
                NixonDatabase.getInstance(context).getDAO().getVideoCountInPlaylist(playlist.id,object:CountSuccessListener{
                    override fun onSuccess(count: Int) {
                        CoroutineScope(Dispatchers.Main).launch {
                            if (holder.tvCount.tag==playlist.id) holder.tvCount.text="$count videos"
                        }

                    }
                })
            }
            holder.rootView.setOnClickListener {
                context.startActivity(Intent(context,VideoPlaylistActivity::class.java).apply {
                    putExtra(CONTRACT.PLAYLIST_ID_KEY,playlist.id)
                    putExtra(CONTRACT.PLAYLIST_NAME_KEY,playlist.name)
                })
            }
            holder.btnMore.setOnClickListener {
                // The cast requires the adapter's context to be an Activity; with a plain Context,
                // tapping the button throws ClassCastException.
                NixonUtils.deleteVideoPlaylist((context as Activity),playlist)

            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
    @SuppressLint("NotifyDataSetChanged")
    fun changeList(list: ArrayList<ModelPlaylistVideo>)
    {
        // The caller's list is kept by reference, not copied, so later edits to it change what
        // getItemCount and onBindViewHolder read.
        this.list=list
        // Every visible row rebinds, which also starts a fresh count query for each of them.
        notifyDataSetChanged()
    }

}
