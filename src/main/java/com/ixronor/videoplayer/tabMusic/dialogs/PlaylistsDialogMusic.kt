package com.ixronor.videoplayer.tabMusic.dialogs

import android.os.Bundle
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView

import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.core.database.NixonDatabase
import com.ixronor.videoplayer.interfaces.ShouldCheckListener
import com.ixronor.videoplayer.models.ModelMusic
import com.ixronor.videoplayer.models.ModelPlaylistItemsMusic
import com.ixronor.videoplayer.models.ModelPlaylistMusic
import com.ixronor.videoplayer.tabMusic.adapters.PlaylistDialogMusicAdapter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlaylistsDialogMusic(val musicId: Int, val modelMusic: ModelMusic) : DialogFragment(), ShouldCheckListener {

    var playlistsItems: List<ModelPlaylistItemsMusic>? = null

    var recyclerView: RecyclerView? = null
    var musicAdapter: PlaylistDialogMusicAdapter? = PlaylistDialogMusicAdapter(this)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The heading is "Playlists" followed by a newline and the track name.
        val s = "Playlists\n" + modelMusic.name
        val string = SpannableString(s)
        // enlarge the "Playlists" heading (first 9 characters)
        string.setSpan(RelativeSizeSpan(2f), 0, 9, 0)

        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = string
        recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view_properties)
        recyclerView?.adapter = musicAdapter
        var playlistsLiveData: LiveData<List<ModelPlaylistMusic>>? = null
        // Both queries run on the IO dispatcher; observing must switch to Main because
        // LiveData.observe only works on the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            playlistsLiveData = NixonDatabase.getInstance(requireContext()).getDAO().getMusicPlaylists()
            playlistsItems = NixonDatabase.getInstance(requireContext()).getDAO().getPlaylistItemsMusic()
            withContext(Dispatchers.Main) {
                // Observers are tied to the view lifecycle, so updates stop when the dialog view
                // is destroyed.
                playlistsLiveData?.observe(viewLifecycleOwner) {
                    // The cast assumes the DAO emits an ArrayList; any other List type throws
                    // here.
                    musicAdapter?.setList(it as ArrayList<ModelPlaylistMusic>)
                }
            }
        }
        view.findViewById<View>(R.id.btn_create_playlist)?.setOnClickListener {
            // Dismiss first so the create-playlist dialog opens in place of this one.
            dismiss()
            NixonUtils.showCreateMusicPlaylistDialog(context)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.dialog_playlists, container, false)
    }

    /**
     * playlistsItems is loaded in the same coroutine that later starts observing, so rows are only
     * bound after it is set; calling this earlier would throw.
     */
    override fun shouldCheck(playlistId: Int): Boolean {
        // playlistsItems is a one-time snapshot; checkbox changes made in this dialog do not
        // refresh it.
        return shouldCheck(playlistId, musicId,playlistsItems!!)
    }

    override fun checkChanged(checked: Boolean, playlistId: Int) {
        if (checked) {
            // Id 0 lets the database assign a new row id.
            val modelPlaylistItemsMusic = ModelPlaylistItemsMusic(0, musicId, playlistId)
            CoroutineScope(Dispatchers.IO).launch {
                NixonDatabase.getInstance(requireContext()).getDAO().insertMusicToPlaylist(
                    modelPlaylistItemsMusic
                )
            }

        } else {
            CoroutineScope(Dispatchers.IO).launch {
                NixonDatabase.getInstance(requireContext()).getDAO().deleteMusicFromPlaylist(
                    playlistId,musicId
                )
            }
        }
    }
    /**
     * True only when some item links this playlist to this track; null ids never match.
     */
    private fun shouldCheck(playlistId: Int, musicId: Int, itemsList: List<ModelPlaylistItemsMusic>): Boolean {
        for (item in itemsList) {
            if (item.playlistId != null && item.playlistId == playlistId) {
                if (item.musicId != null && item.musicId == musicId) {
                    return true
                }
            }
        }
        return false
    }
}
