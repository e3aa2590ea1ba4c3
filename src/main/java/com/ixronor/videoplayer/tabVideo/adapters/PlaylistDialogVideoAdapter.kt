/*
 * Binds playlist entries to RecyclerView rows in one of two modes. With a ShouldCheckListener,
 * each row shows a checkbox whose state comes from shouldCheck and whose changes go to
 * checkChanged. Without one, the checkbox is hidden, and tapping a row calls addToPlaylist with
 * the entry's id and the remove flag, then dismisses the dialog. setList swaps in new data and
 * redraws every row.
 */
package com.ixronor.videoplayer.tabVideo.adapters

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.ixronor.videoplayer.core.VHPlaylistDialog
import com.ixronor.videoplayer.interfaces.ShouldCheckListener
import com.ixronor.videoplayer.models.ModelPlaylistVideo
import com.ixronor.videoplayer.multiselect.multiSelectPlaylistListener

class PlaylistDialogVideoAdapter(var checker: ShouldCheckListener? = null,
                                 var dialog: DialogFragment? = null,
                                 var listener: multiSelectPlaylistListener? = null,
                                 var remove: Boolean = false
                                ) : RecyclerView.Adapter<VHPlaylistDialog>() {

    /**
     * Null until setList is called, and getItemCount reports 0 while it stays null.
     */
    private var list: ArrayList<ModelPlaylistVideo>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHPlaylistDialog {
        return VHPlaylistDialog.getInstance(parent)
    }

    override fun onBindViewHolder(holder: VHPlaylistDialog, position: Int) {
        val playlist = list?.get(position)
        holder.tvName.text = playlist?.name


        if (checker != null) {
            // The previous bind's listener is dropped before the checked state is set and a new
            // one attached, so a recycled holder reports only its current video.
            holder.checkBox.setOnCheckedChangeListener(null)
            holder.checkBox.isChecked = checker!!.shouldCheck(playlist!!.id)
            holder.checkBox.setOnCheckedChangeListener { compoundButton, checked ->
                checker?.checkChanged(checked, playlist.id)
            }
        } else {
            holder.checkBox.visibility = View.GONE;
            holder.rootView.setOnClickListener {
                // remove is read at tap time and passed through unchanged to the listener.
                listener?.addToPlaylist(playlist!!.id, remove)
                dialog?.dismiss()
            }
        }
    }

    override fun getItemCount(): Int {
        // When list is null the !! throws, and the catch turns that into a count of 0.
        return try {
            list?.size!!
        } catch (ignored: Exception) {
            0
        }
    }

    fun setList(list: ArrayList<ModelPlaylistVideo>?) {
        this.list = list
        this.notifyDataSetChanged()
    }
}
