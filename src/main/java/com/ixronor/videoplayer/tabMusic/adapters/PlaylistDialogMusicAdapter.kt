/*
 * Lists music playlists in a dialog, in one of two modes chosen by whether a checker is given.
 * With a checker, each row's checkbox shows whether the track is in that playlist, and toggling it
 * is reported through checkChanged. Without a checker, the checkbox is hidden. Tapping a row then
 * passes the playlist id and removeFromPlaylist to the listener and dismisses the dialog. The list
 * stays null until setList is called.
 */
package com.ixronor.videoplayer.tabMusic.adapters

import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView

import com.ixronor.videoplayer.core.VHPlaylistDialog
import com.ixronor.videoplayer.interfaces.ShouldCheckListener

class PlaylistDialogMusicAdapter(var checker: ShouldCheckListener? = null, var dialog: DialogFragment? = null
                                 , var listener: com.ixronor.videoplayer.multiselect.multiSelectPlaylistListener? = null, var removeFromPlaylist: Boolean = false) : RecyclerView.Adapter<VHPlaylistDialog>() {

    private var list: ArrayList<com.ixronor.videoplayer.models.ModelPlaylistMusic>? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHPlaylistDialog {
        return VHPlaylistDialog.getInstance(parent)
    }

    override fun onBindViewHolder(holder: VHPlaylistDialog, position: Int) {
        val model = list?.get(position)
        holder.tvName.text = model?.name
        if (checker != null) {
            // Drop the previous bind's listener and set the checked state before attaching the
            // new one, so binding does not report a change back to the checker.
            holder.checkBox.setOnCheckedChangeListener(null)
            holder.checkBox.isChecked = checker!!.shouldCheck(model!!.id)
            holder.checkBox.setOnCheckedChangeListener { _, b ->

                checker?.checkChanged(b, model!!.id)

            }
        } else {
            holder.checkBox.visibility = View.GONE
            holder.rootView.setOnClickListener {
                listener?.addToPlaylist(model!!.id, removeFromPlaylist)
                dialog?.dismiss()
            }
        }
    }

    override fun getItemCount(): Int {

        return try {
            // A null list throws on the !! and is caught, so the count is 0 until setList supplies
            // a list.
            list?.size!!
        } catch (e: Exception) {
            0

        }

    }

    fun setList(list: ArrayList<com.ixronor.videoplayer.models.ModelPlaylistMusic>?) {
        this.list = list
        notifyDataSetChanged()
    }

}
