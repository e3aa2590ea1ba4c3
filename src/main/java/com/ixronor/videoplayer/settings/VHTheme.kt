/*
 * Holds the views of one theme row, which are looked up once when the holder is built. The private
 * constructor leaves newInstance as the only way to create a holder. It inflates the row with the
 * parent's layout params without attaching it, since RecyclerView adds the row itself.
 */
package com.ixronor.videoplayer.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixronor.videoplayer.R

class VHTheme private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val ivTheme: ImageView = itemView.findViewById(R.id.iv_theme)
    val vSelected: View = itemView.findViewById(R.id.v_selected)
    val tvName: TextView = itemView.findViewById(R.id.tv_name)

    companion object {
        fun newInstance(parent: ViewGroup): VHTheme {
            return VHTheme(
                LayoutInflater.from(parent.context).inflate(R.layout.item_theme, parent, false)
            )
        }
    }
}
