/*
 * Holds the icon, name and icon-text views of one music folder row from item_music_folder. It
 * sends row taps and long presses to a ClickListener with the position at tap time. Each id must
 * exist in the layout, or building the holder fails on the non-null fields.
 */
package com.ixronor.videoplayer.tabMusic.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.interfaces.ClickListener

class VHMusicFolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var rootView: View = itemView.findViewById<View>(R.id.root_view)
    var ivLogo: ImageView = itemView.findViewById<ImageView>(R.id.iv_logo)
    var tvName: TextView = itemView.findViewById<TextView>(R.id.tv_name)
    var tvIcon: TextView = itemView.findViewById<TextView>(R.id.tv_icon)

    fun setOnClickListener(clickListener: ClickListener): RecyclerView.ViewHolder {
        rootView.setOnClickListener { v -> clickListener.onClick(adapterPosition, v) }
        rootView.setOnLongClickListener { v ->
            clickListener.onLongClick(adapterPosition, v)
            // Consumes the long press so the plain click handler does not also run.
            true
        }
        return this
    }

    companion object {
        @JvmStatic
        fun getInstance(parent: ViewGroup): VHMusicFolder {
            return VHMusicFolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_music_folder, parent, false)
            )
        }
    }
}
