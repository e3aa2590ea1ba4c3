/*
 * Holds the views of one music list row from item_music and sends taps on the row and its more
 * button to a ClickListener along with the row's adapter position. Build it with getInstance, then
 * call setOnClickListener once. Binding code fills the public view fields itself.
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
import com.nasibhaider.roundimageview.RoundCornersImageView

class VHMusic(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var rootView: View = itemView.findViewById<View>(R.id.root_view)
    var ivRound: RoundCornersImageView = itemView.findViewById<RoundCornersImageView>(R.id.iv_logo)
    /**
     * ivLogo is the inner ImageView of the rounded container, read once when the holder is built.
     * It is nullable, so callers need safe calls.
     */
    var ivLogo: ImageView? = ivRound.imageView
    var tvName: TextView = itemView.findViewById<TextView>(R.id.tv_name)
    var size: TextView = itemView.findViewById<TextView>(R.id.tv_size)
    var tvDate: TextView = itemView.findViewById<TextView>(R.id.tv_date)
    var tvDuration: TextView = itemView.findViewById<TextView>(R.id.tv_duration)
    var tvFolder: TextView = itemView.findViewById<TextView>(R.id.tv_folder)
    var btnMore: ImageView = itemView.findViewById<ImageView>(R.id.btn_more)
    var vSelected: View = itemView.findViewById<View>(R.id.v_selected)

    fun setOnClickListener(clickListener: ClickListener): RecyclerView.ViewHolder {
        // adapterPosition is read when the tap happens, so a recycled row reports its current
        // position. It can be RecyclerView.NO_POSITION while the item is being removed.
        rootView.setOnClickListener { v -> clickListener.onClick(adapterPosition, v) }
        rootView.setOnLongClickListener { v ->
            clickListener.onLongClick(adapterPosition, v)
            // Returning true marks the long press as handled, so no ordinary click follows it.
            true
        }
        btnMore.setOnClickListener { v -> clickListener.onMoreClick(adapterPosition, v) }
        return this
    }

    companion object {
        @JvmStatic
        fun getInstance(parent: ViewGroup): VHMusic {
            return VHMusic(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_music, parent, false)
            )
        }
    }
}
