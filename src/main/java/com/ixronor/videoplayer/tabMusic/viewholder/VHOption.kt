/*
 * Shows one playlist option from item_option as an icon and a name. getInstance creates the holder
 * and bind copies a PlayListOption's icon and name into it.
 */
package com.ixronor.videoplayer.tabMusic.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.models.PlayListOption

class VHOption(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var rootView: View = itemView.findViewById<View>(R.id.root_view)
    var ivLogo: ImageView? = itemView.findViewById<ImageView?>(R.id.iv_logo)
    var tvName: TextView = itemView.findViewById<TextView>(R.id.tv_name)

    fun bind(option: PlayListOption) {
        // The safe call lets a layout without iv_logo still show the name. option.icon is passed
        // as a drawable resource id.
        ivLogo?.setImageResource(option.icon)
        tvName.text = option.name
    }

    companion object {
        @JvmStatic
        fun getInstance(parent: ViewGroup): VHOption {
            return VHOption(
                LayoutInflater.from(parent.context).inflate(R.layout.item_option, parent, false)
            )
        }
    }
}
