/*
 * Shows property rows in a RecyclerView, with a null entry drawn as a separator line. setList
 * swaps the whole list and redraws every row. A null list gives a count of zero.
 */
package com.ixronor.videoplayer.core

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixronor.videoplayer.models.ModelProperties

class PropertiesAdapter : RecyclerView.Adapter<VHProperties>() {
    private var list: ArrayList<ModelProperties?>? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHProperties {
        return VHProperties.getInstance(
            parent
        )
    }

    /**
     * A non-null entry shows its title and subtitle and hides the separator. A null entry does the
     * reverse, so a list such as [name, null, size] draws two rows split by a line.
     */
    public override fun onBindViewHolder(holder: VHProperties, position: Int) {
        val properties = if (list != null) list!![position] else null
        if (properties != null) {
            holder.tvTitle.text = properties.title
            holder.tvSubtitle.text = properties.subtitle
            holder.tvTitle.visibility = View.VISIBLE
            holder.tvSubtitle.visibility = View.VISIBLE
            holder.vSeparator.visibility = View.GONE
        } else {
            holder.tvTitle.visibility = View.GONE
            holder.tvSubtitle.visibility = View.GONE
            holder.vSeparator.visibility = View.VISIBLE
        }
    }

    fun setList(list: ArrayList<ModelProperties?>?) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
       var size = 0
        try {
           // When the list is null, !! throws, the exception is caught, and the count stays 0.
           size = list?.size!!
        } catch (ignored: Exception) {
        }
        return size
    }
}
