/*
 * Shows each theme's name, background and selection marker. Tapping a row makes that theme the
 * only selected one, reports its themeInt to the listener, then redraws every row.
 */
package com.ixronor.videoplayer.settings

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ThemesAdapter(
    val list: ArrayList<ModelTheme>,
    val themeSelectedListener: ThemeSelectedListener
) : RecyclerView.Adapter<VHTheme>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHTheme {
        return VHTheme.newInstance(parent)
    }

    override fun onBindViewHolder(holder: VHTheme, position: Int) {
        val theme = list[position]
        holder.tvName.text = list[position].themeName
        holder.tvName.setTextColor(theme.overlayColor)

        holder.ivTheme.setBackgroundResource(list[position].themeBackground)

        if (theme.isSelected) {
            holder.vSelected.visibility = View.VISIBLE
        } else {
            holder.vSelected.visibility = View.GONE
        }


        holder.itemView.setOnClickListener {

            // Clearing every flag first keeps the selection single. For example, with the second
            // of three themes selected, tapping the third leaves only the third marked after the
            // full rebind.
            deSelectAll()
            theme.isSelected = true
            themeSelectedListener.onThemeSelected(theme.themeInt)
            notifyDataSetChanged()
        }



    }

    fun deSelectAll() {
        for (theme in list) {
            theme.isSelected = false
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
