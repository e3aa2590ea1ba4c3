/*
 * Row view holder for a language entry, created only through getNewInstance because the
 * constructor is private. It keeps the row root and the name text. When the root gains focus, the
 * name turns green, and when it loses focus, the name turns white. Any error raised while
 * recoloring is ignored.
 */
package com.ixronor.videoplayer.localization

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixronor.videoplayer.R

class VhLanguage private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val rootView: View = itemView.findViewById(R.id.root_view)
    val tvName: TextView = itemView.findViewById(R.id.tv_name)

    init {
        rootView.setOnFocusChangeListener { view, b ->
            try {
                if (b) {
                    tvName.setTextColor(view.context.resources.getColor(R.color.green))

                } else {
                    tvName.setTextColor(Color.WHITE)
                }
            } catch (_: Throwable) {
            }
        }
    }

    companion object {
        fun getNewInstance(parent: ViewGroup): VhLanguage {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_language, parent, false)
            return VhLanguage(view)
        }
    }
}
