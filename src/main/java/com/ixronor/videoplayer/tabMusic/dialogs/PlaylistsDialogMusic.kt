/*
 * Dialog for choosing which music playlists hold one track, with one checkbox per playlist. It is
 * the adapter's ShouldCheckListener. Once the view exists, a background coroutine loads the
 * playlists as LiveData and the playlist-track links as a plain list. The playlists are then
 * observed on the main thread to fill the adapter. The adapter asks shouldCheck for each row's
 * state and reports toggles to checkChanged. checkChanged updates the in-memory links at once and
 * writes the change in the background.
 */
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

class PlaylistsDialogMusic() : DialogFragment(), ShouldCheckListener {

    /** The track goes in the arguments, so the system can re-create the dialog with it. */
    constructor(musicId: Int, modelMusic: ModelMusic) : this() {
        arguments = Bundle().apply { putInt("musicId", musicId); putSerializable("modelMusic", modelMusic) }
    }

    /**
     * Both properties read the arguments on every access, so they throw if the dialog was made
     * with the no-argument constructor and no arguments were set.
     */
    val musicId: Int get() = requireArguments().getInt("musicId")
    val modelMusic: ModelMusic get() = requireArguments().getSerializable("modelMusic") as ModelMusic

    /**
     * Assigned before the adapter receives any rows, so it is already filled by the time
     * shouldCheck runs for a row.
     */
    var playlistsItems: List<ModelPlaylistItemsMusic>? = null

    var recyclerView: RecyclerView? = null
    /**
     * Built with this dialog as its checker, so rows show checkboxes instead of acting as
     * tap-to-add items.
     */
    var musicAdapter: PlaylistDialogMusicAdapter? = PlaylistDialogMusicAdapter(this)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = "Playlists\n" + modelMusic.name
        val spannable = SpannableString(title)
        // enlarge the "Playlists" heading (first 9 characters)
        spannable.setSpan(RelativeSizeSpan(2f), 0, 9, 0)

        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = spannable
        recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view_properties)
        recyclerView?.adapter = musicAdapter
        var playlistsLiveData: LiveData<List<ModelPlaylistMusic>>? = null
        // Both queries run on the IO dispatcher; observing must switch to Main because
        // LiveData.observe only works on the main thread. The context and the view's lifecycle
        // are taken now, as the dialog may be dismissed before the queries finish.
        val appContext = requireContext().applicationContext
        val owner = viewLifecycleOwner
        CoroutineScope(Dispatchers.IO).launch {
            playlistsLiveData = NixonDatabase.getInstance(appContext).getDAO().getMusicPlaylists()
            playlistsItems = NixonDatabase.getInstance(appContext).getDAO().getPlaylistItemsMusic()
            withContext(Dispatchers.Main) {
                playlistsLiveData?.observe(owner) {
                    // Each emission replaces the adapter's list and redraws every row.
                    musicAdapter?.setList(it as ArrayList<ModelPlaylistMusic>)
                }
            }
        }
        view.findViewById<View>(R.id.btn_create_playlist)?.setOnClickListener {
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

    override fun shouldCheck(playlistId: Int): Boolean {
        // playlistsItems is read once; checkChanged keeps it in step with this dialog's checkboxes.
        return shouldCheck(playlistId, musicId,playlistsItems!!)
    }

    override fun checkChanged(checked: Boolean, playlistId: Int) {
        // Taken now: the dialog may be dismissed before the write runs.
        val appContext = requireContext().applicationContext
        if (checked) {
            // The new link goes into the local list before the insert runs, so rebinding this row
            // shows it checked straight away.
            val modelPlaylistItemsMusic = ModelPlaylistItemsMusic(0, musicId, playlistId)
            playlistsItems = playlistsItems?.plus(modelPlaylistItemsMusic)
            CoroutineScope(Dispatchers.IO).launch {
                NixonDatabase.getInstance(appContext).getDAO().insertMusicToPlaylist(
                    modelPlaylistItemsMusic
                )
            }

        } else {
            // Removes every local link pairing this playlist with this track, so a rebind shows
            // the box unchecked without waiting for the delete.
            playlistsItems = playlistsItems?.filterNot { it.playlistId == playlistId && it.musicId == musicId }
            CoroutineScope(Dispatchers.IO).launch {
                NixonDatabase.getInstance(appContext).getDAO().deleteMusicFromPlaylist(
                    playlistId,musicId
                )
            }
        }
    }
    /**
     * Returns true on the first link whose playlist id and track id both match, and a null id
     * never matches. For example, with links (playlist 2, track 7) and (3, 9) and musicId 7,
     * playlist 2 gives true and playlist 3 gives false.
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
