package com.ixronor.videoplayer.multiselect

import android.os.Bundle
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.core.database.NixonDatabase
import com.ixronor.videoplayer.models.ModelPlaylistMusic
import com.ixronor.videoplayer.tabMusic.adapters.PlaylistDialogMusicAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Dialog listing music playlists; picking one is reported through onPlaylistClickListener, with
 * removeFromPlaylist passed on to the adapter. The defaults let the system re-create the dialog;
 * re-created without a listener, a pick only closes it.
 */
class MultiSelectPlaylistsDialogMusic(
    var onPlaylistClickListener: multiSelectPlaylistListener? = null,
    var removeFromPlaylist: Boolean = false,
) :
    DialogFragment() {

    var recyclerView: RecyclerView? = null
    /**
     * Built when the fragment is constructed, with a null list; rows appear only once the playlist
     * query delivers.
     */
    var musicAdapter :PlaylistDialogMusicAdapter?= PlaylistDialogMusicAdapter(null, this, onPlaylistClickListener,removeFromPlaylist)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_playlists, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val spannable = SpannableString("Playlists")
        // The span covers characters 0 to 9, exactly the nine letters of "Playlists"; changing the
        // title text means changing this end index too.
        spannable.setSpan(RelativeSizeSpan(2f), 0, 9, 0) // Increase the text size

        view.findViewById<TextView>(R.id.tv_title).text = spannable

        recyclerView = view.findViewById(R.id.recycler_view_properties)
        recyclerView?.adapter = musicAdapter

        // The database lookup runs off the main thread; observing LiveData must happen on Main,
        // hence the switch below. The context and the view's lifecycle are taken now, as the
        // dialog may be dismissed before the lookup finishes.
        val appContext = requireContext().applicationContext
        val owner = viewLifecycleOwner
        CoroutineScope(Dispatchers.IO).launch {
            val playlistsLiveData =
                NixonDatabase.getInstance(appContext).getDAO().getMusicPlaylists()
            withContext(Dispatchers.Main) {
                // Bound to viewLifecycleOwner so updates stop when the dialog's view is destroyed.
                // The cast assumes the query returns an ArrayList.
                playlistsLiveData?.observe(owner, Observer { playlists ->
                    // Handle the updated playlists here
                    musicAdapter?.setList(playlists as ArrayList<ModelPlaylistMusic>)
                })
            }
        }
        view.findViewById<View>(R.id.btn_create_playlist)?.setOnClickListener {
            // Dismissed before opening the create dialog, so the two dialogs are never shown
            // together.
            dismiss()
            NixonUtils.showCreateMusicPlaylistDialog(context)
        }
    }

}
