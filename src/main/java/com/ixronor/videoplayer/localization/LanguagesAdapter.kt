/*
 * Shows Language entries in a RecyclerView and forwards row clicks to languageListener. The root
 * view's selected state mirrors each entry's flag. setList swaps in the caller's list by reference
 * and rebinds every row.
 */
package com.ixronor.videoplayer.localization

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class LanguagesAdapter :
    RecyclerView.Adapter<VhLanguage>() {
    private var items: ArrayList<Language> = arrayListOf()
    var languageListener: LanguageListener? = null
    fun setList(otherItems: ArrayList<Language>) {
        // The list is not copied, so later changes the caller makes to it appear on the next bind.
        items = otherItems
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VhLanguage {
        return VhLanguage.getNewInstance(parent)
    }

    override fun onBindViewHolder(holder: VhLanguage, position: Int) {
        val item = items[position]
        holder.tvName.text = item.name
        holder.rootView.isSelected = item.selected
        // The listener is read at click time, so one assigned after binding still gets clicks.
        // While it is null, clicks do nothing.
        holder.rootView.setOnClickListener {
            languageListener?.onLanguageSelected(item)
        }


    }

    override fun getItemCount(): Int {
        return try {
            items.size
        } catch (e: Throwable) {
            0
        }
    }


}
