/*
 * Shows a list of playlist options and turns a tap on a row into one of five callback calls,
 * chosen by the row's position. The list starts empty. changeList replaces the whole list and
 * redraws every row.
 */
package com.ixronor.videoplayer.tabMusic.adapters

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixronor.videoplayer.models.PlayListOption
import com.ixronor.videoplayer.tabMusic.OptionChosenCallback
import com.ixronor.videoplayer.tabMusic.viewholder.VHOption

class OptionsAdapter(var context: Context, var callback: OptionChosenCallback?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var list: ArrayList<PlayListOption> = ArrayList<PlayListOption>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return VHOption.getInstance(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model =list[position]
        if (holder is VHOption) {
            holder.bind(model)

            holder.rootView.setOnClickListener {

                // The callback is chosen by the bound position, not by the option shown. Row 0
                // calls onAllSongClick and row 4 calls onNeverPlayedClick. Rows from 5 on do
                // nothing, so the list order must match this mapping.
                when (position){
                    0-> callback?.onAllSongClick()
                    1-> callback?.onFavouriteClick()
                    2-> callback?.onRecentlyAddedClick()
                    3->callback?.onMostPlayedClick()
                    4->callback?.onNeverPlayedClick()
                }
            }

        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun changeList(list: ArrayList<PlayListOption>) {
        this.list = list
        notifyDataSetChanged()
    }

}
