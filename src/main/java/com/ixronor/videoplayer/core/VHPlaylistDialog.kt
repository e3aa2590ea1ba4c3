package com.ixronor.videoplayer.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixronor.videoplayer.R

/**
 * One playlist row of the playlist dialogs: the name and a checkbox for membership. The adapters
 * attach the listeners.
 */
class VHPlaylistDialog(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * item_playlist_dialog must hold all three ids, or building the holder fails.
     */
    var rootView: View = itemView.findViewById<View>(R.id.root_view)
    var tvName: TextView = itemView.findViewById<TextView>(R.id.tv_name)
    var checkBox: CheckBox = itemView.findViewById<CheckBox>(R.id.check_box)

    companion object {
        @JvmStatic
        fun getInstance(parent: ViewGroup): VHPlaylistDialog {
            // Not attached here, since RecyclerView adds the row itself; the parent only supplies
            // layout params.
            return VHPlaylistDialog(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_playlist_dialog, parent, false)
            )
        }
    }
}
