/*
 * Holds the name, count and more-button views of one playlist row from item_playlist_music. It
 * only looks the views up once.
 */
package com.ixronor.videoplayer.tabMusic.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixronor.videoplayer.R

class VHMusicPlaylist(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var rootView: View = itemView.findViewById<View>(R.id.root_view)
    var tvName: TextView = itemView.findViewById<TextView>(R.id.tv_name)
    var tvCount: TextView = itemView.findViewById<TextView>(R.id.tv_count)
    /**
     * No listeners are set here, so the code that binds the row must attach them to rootView and
     * btnMore.
     */
    var btnMore: ImageView = itemView.findViewById<ImageView>(R.id.btn_more)

    companion object {
        @JvmStatic
        fun getInstance(parent: ViewGroup): VHMusicPlaylist {
            return VHMusicPlaylist(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_playlist_music, parent, false)
            )
        }
    }
}
