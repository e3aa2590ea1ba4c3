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
import com.ixronor.videoplayer.models.ModelPlaylistItemsVideo
import com.ixronor.videoplayer.models.ModelPlaylistVideo
import com.ixronor.videoplayer.tabVideo.adapters.PlaylistDialogVideoAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Dialog listing video playlists; removeFromPlaylist defaults to false, meaning add mode. The
 * defaults let the system re-create the dialog; re-created without a listener, a pick only closes
 * it.
 */
class MultiSelectPlaylistsDialogVideo(
    var onPlaylistClickListener: multiSelectPlaylistListener? = null,
    var removeFromPlaylist: Boolean = false,
) :
    DialogFragment() {

    var recyclerView: RecyclerView? = null
    /**
     * Created with a null list and filled only once the playlist query delivers.
     */
    var videoAdapter :PlaylistDialogVideoAdapter?= PlaylistDialogVideoAdapter(null, this, onPlaylistClickListener,removeFromPlaylist)
    var playlistsItems: List<ModelPlaylistItemsVideo>? = null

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
        // End index 9 matches the length of "Playlists"; it must follow any change to the title.
        spannable.setSpan(RelativeSizeSpan(2f), 0, 9, 0) // Increase the text size

        view.findViewById<TextView>(R.id.tv_title).text = spannable
        recyclerView = view.findViewById(R.id.recycler_view_properties)
        recyclerView?.adapter = videoAdapter

        // Both queries run on the IO dispatcher; only the observe call moves to Main, as LiveData
        // requires. The context and the view's lifecycle are taken now, as the dialog may be
        // dismissed before both queries complete.
        val appContext = requireContext().applicationContext
        val owner = viewLifecycleOwner
        CoroutineScope(Dispatchers.IO).launch {
            val playlistsLiveData =
                NixonDatabase.getInstance(appContext).getDAO().getVideoPlaylists()
            // Read once on the IO thread and stored here; later database changes do not refresh
            // it.
            playlistsItems =
                NixonDatabase.getInstance(appContext).getDAO().getPlaylistItemsVideo()

            withContext(Dispatchers.Main){
                // Tied to viewLifecycleOwner so callbacks end with the view; the cast assumes an
                // ArrayList result.
                playlistsLiveData.observe(owner, Observer { playlists ->
                    // Handle the updated playlists here
                    videoAdapter?.setList(playlists as ArrayList<ModelPlaylistVideo>)
                })
            }
        }
        view.findViewById<View>(R.id.btn_create_playlist)?.setOnClickListener {
            // Dismissed first so the create dialog replaces this one.
            dismiss()
            NixonUtils.showCreateVideoPlaylistDialog(context)
        }
    }

}
