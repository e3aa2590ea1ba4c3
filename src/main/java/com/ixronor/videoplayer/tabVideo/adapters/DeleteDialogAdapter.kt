/*
 * Lists either videos or music tracks as single-line text rows, one item name per row, using the
 * platform's simple list item layout.
 */
package com.ixronor.videoplayer.tabVideo.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.ixronor.videoplayer.models.ModelMusic
import com.ixronor.videoplayer.models.ModelVideo

class DeleteDialogAdapter(
    private val mContext: Context,
    private var list: List<ModelVideo>?,
    private var musicList: List<ModelMusic>? = null
) : ArrayAdapter<Any>(mContext, 0, list ?: musicList!!) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var listItem: View? = convertView
        if (listItem == null)
            listItem = LayoutInflater.from(mContext).inflate(
                android.R.layout.simple_list_item_1,
                parent, false
            )


        // The let block runs only when list is null and musicList is not, so it renders a music
        // name and returns; otherwise control falls through to the video branch.
        list?: musicList?.let {
            val currentMusic: ModelMusic? = musicList!![position]
            val tvTitle: TextView = listItem!!.findViewById(android.R.id.text1)
            tvTitle.text = currentMusic?.name
            return listItem
        }


        val currentVideo: ModelVideo = list!![position]
        val tvTitle: TextView = listItem!!.findViewById(android.R.id.text1)
        tvTitle.text = currentVideo.name
        return listItem
    }
}
