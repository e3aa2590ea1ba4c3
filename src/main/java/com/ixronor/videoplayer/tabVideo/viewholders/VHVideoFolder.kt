/*
 * Holds the views of one folder entry and builds it in either list or grid form. getInstance picks
 * the layout from NixonUtils.getListview when the holder is created, so holders already built keep
 * their form. setOnClickListener forwards taps and long presses with the current adapter position.
 */
package com.ixronor.videoplayer.tabVideo.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.interfaces.ClickListener

class VHVideoFolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    lateinit var rootView: View
    lateinit var ivLogo: ImageView
    lateinit var tvName: TextView
    lateinit var tvIcon: TextView
    lateinit var tvNewCount: TextView

    /**
     * Either folder layout may be inflated, so both must define all five ids looked up here.
     */
    init {
        rootView = itemView.findViewById(R.id.root_view)
        ivLogo = itemView.findViewById(R.id.iv_logo)
        tvName = itemView.findViewById(R.id.tv_name)
        tvIcon = itemView.findViewById(R.id.tv_icon)
        tvNewCount = itemView.findViewById(R.id.tv_new_count)
    }

    fun setOnClickListener(clickListener: ClickListener): RecyclerView.ViewHolder {
        rootView.setOnClickListener { v ->
            clickListener.onClick(adapterPosition, v)
        }

        // Returning true stops a plain click from following the long press. There is no more
        // button here, so onMoreClick is never called from this holder.
        rootView.setOnLongClickListener { v ->
            clickListener.onLongClick(adapterPosition, v)
            true
        }

        return this
    }

    companion object {
        @JvmStatic
        fun getInstance(parent: ViewGroup): VHVideoFolder {
            var resId = if (NixonUtils.getListview(parent.context)) {
                R.layout.item_folder_list
            } else {
                R.layout.item_folder_grid
            }

            return VHVideoFolder(
                LayoutInflater.from(parent.context)
                    .inflate(resId, parent, false)
            )
        }
    }
}
