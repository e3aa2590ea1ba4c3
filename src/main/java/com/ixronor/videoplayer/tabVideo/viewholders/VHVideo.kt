/*
 * Holds the views of one video row in a RecyclerView list, looked up once when the holder is built
 * so binding code can set them without searching again. getInstance inflates the row layout, the
 * constructor resolves each child view, and setOnClickListener sends row taps, long presses and
 * the more button to a ClickListener along with the row's current adapter position.
 */
package com.ixronor.videoplayer.tabVideo.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.interfaces.ClickListener
import com.nasibhaider.roundimageview.RoundCornersImageView

class VHVideo(itemView: View) : RecyclerView.ViewHolder(itemView) {
    lateinit var rootView: View
    lateinit var ivRound: RoundCornersImageView
    lateinit var tvName: TextView
    lateinit var tvWidthSize: TextView
    lateinit var tvDate: TextView
    lateinit var tvDuration: TextView
    lateinit var tvFolder: TextView
    lateinit var btnMore: ImageView
    lateinit var vSelected: View
    lateinit var tvNewLabel: View
    lateinit var ad_container: FrameLayout

    /**
     * Kotlin runs init blocks and property initializers in source order, so this block runs before
     * the ivLogo initializer below; ivLogo reads ivRound, so it must stay declared after this
     * block.
     */
    init {
        rootView = itemView.findViewById(R.id.root_view)
        ivRound = itemView.findViewById(R.id.iv_logo)
        tvName = itemView.findViewById(R.id.tv_name)
        tvWidthSize = itemView.findViewById(R.id.tv_width_n_size)
        tvDate = itemView.findViewById(R.id.tv_date)
        tvDuration = itemView.findViewById(R.id.tv_duration)
        tvFolder = itemView.findViewById(R.id.tv_folder)
        btnMore = itemView.findViewById(R.id.btn_more)
        vSelected = itemView.findViewById(R.id.v_selected)
        tvNewLabel = itemView.findViewById(R.id.tv_new_label)
        ad_container = itemView.findViewById(R.id.ad_container)
    }

    // Image view wrapped inside the rounded-corner container
    var ivLogo = ivRound.imageView

    fun setOnClickListener(clickListener: ClickListener): RecyclerView.ViewHolder {
        // adapterPosition is read when the tap happens, not when the listener is set, so a reused
        // holder reports the row it shows now.
        rootView.setOnClickListener { v ->
            clickListener.onClick(adapterPosition, v)
        }
        btnMore.setOnClickListener { v ->
            clickListener.onMoreClick(adapterPosition, v)
        }
        rootView.setOnLongClickListener { v ->
            clickListener.onLongClick(adapterPosition, v)
            // Returning true consumes the long press, so the row's ordinary click does not also
            // fire.
            true
        }

        return this
    }

    companion object {
        @JvmStatic
        fun getInstance(parent: ViewGroup): VHVideo {
            return VHVideo(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_video_list, parent, false)
            )
        }
    }
}
