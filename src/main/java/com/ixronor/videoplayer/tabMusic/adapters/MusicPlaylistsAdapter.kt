package com.ixronor.videoplayer.tabMusic.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixronor.videoplayer.core.CONTRACT
import com.ixronor.videoplayer.core.DeletePlaylistTask
import com.ixronor.videoplayer.core.database.NixonDatabase
import com.ixronor.videoplayer.interfaces.CountSuccessListener
import com.ixronor.videoplayer.models.ModelPlaylistMusic
import com.ixronor.videoplayer.tabMusic.MusicPlaylistActivity
import com.ixronor.videoplayer.tabMusic.viewholder.VHMusicPlaylist

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Shows music playlists by name and song count. Tapping a row opens that playlist, and the more
 * button deletes it.
 */
class MusicPlaylistsAdapter(var context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var list = ArrayList<ModelPlaylistMusic>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return VHMusicPlaylist.getInstance(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val playlist = list[position]
        if (holder is VHMusicPlaylist) {
            holder.tvName.text = playlist.name
            // Count is read from the database off the main thread, then shown on the main thread;
            // the tag marks the playlist the row shows now, so a late count for another is dropped
            holder.tvCount.tag = playlist.id
            CoroutineScope(Dispatchers.IO).launch {
                NixonDatabase.getInstance(context).getDAO().getMusicCountInPlaylist(playlist.id, object : CountSuccessListener {
                    override fun onSuccess(count: Int) {
                        CoroutineScope(Dispatchers.Main).launch {
                            if (holder.tvCount.tag == playlist.id) holder.tvCount.text = "$count songs"
                        }
                    }
                })
            }
            holder.rootView.setOnClickListener {
                // MusicPlaylistActivity receives the playlist through the "pId" and "pName"
                // extras.
                context.startActivity(Intent(context, MusicPlaylistActivity::class.java).apply {
                    putExtra(CONTRACT.PLAYLIST_ID_KEY, playlist.id)
                    putExtra(CONTRACT.PLAYLIST_NAME_KEY, playlist.name)
                })
            }
            holder.btnMore.setOnClickListener {
                // The task shows a toast after the delete, so it runs on the main dispatcher. The
                // cast requires the adapter to be built with an Activity context.
                CoroutineScope(Dispatchers.Main).launch {
                    DeletePlaylistTask(context as Activity, playlist).run()
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The whole list is swapped and every row rebinds, because no diff is computed here.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun changeList(list: ArrayList<ModelPlaylistMusic>) {
        this.list = list
        notifyDataSetChanged()
    }
}
