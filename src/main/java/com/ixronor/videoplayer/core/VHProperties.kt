package com.ixronor.videoplayer.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixronor.videoplayer.R

/**
 * One row of the properties dialogs: a label over its value, or a separator line between groups.
 */
class VHProperties(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * item_properties must hold all three ids, or building the holder fails.
     */
    var tvTitle: TextView = itemView.findViewById<TextView>(R.id.tv_title)
    var tvSubtitle: TextView = itemView.findViewById<TextView>(R.id.tv_subtitle)
    var vSeparator: View = itemView.findViewById<View>(R.id.v_separator)

    companion object {
        @JvmStatic
        fun getInstance(parent: ViewGroup): VHProperties {
            // Not attached here, since RecyclerView adds the row itself; the parent only supplies
            // layout params.
            return VHProperties(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_properties, parent, false)
            )
        }
    }
}
