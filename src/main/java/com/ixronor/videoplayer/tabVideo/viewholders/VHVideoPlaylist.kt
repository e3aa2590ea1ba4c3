/*
 * Holds the name, count and more-button views of one playlist row, resolved once from the inflated
 * item layout. Unlike the video and folder holders, it sets no listeners, so the adapter must
 * attach click handling to rootView or btnMore itself.
 */
package com.ixronor.videoplayer.tabVideo.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixronor.videoplayer.R

class VHVideoPlaylist(itemView: View) : RecyclerView.ViewHolder(itemView) {
    lateinit var rootView: View
    lateinit var tvName: TextView
    lateinit var tvCount: TextView
    lateinit var btnMore: ImageView

    init {
        rootView = itemView.findViewById(R.id.root_view)
        tvName = itemView.findViewById(R.id.tv_name)
        tvCount = itemView.findViewById(R.id.tv_count)
        btnMore = itemView.findViewById(R.id.btn_more)
    }

    companion object {
        @JvmStatic
        fun getInstance(parent: ViewGroup): VHVideoPlaylist {
            // attachToRoot is false because RecyclerView adds the row itself; parent only supplies
            // the layout params.
            return VHVideoPlaylist(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_playlist_video, parent, false)
            )
        }
    }
}
