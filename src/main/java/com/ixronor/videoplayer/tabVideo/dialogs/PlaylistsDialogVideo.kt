/*
 * Shows every video playlist with a checkbox marking whether one video is in it, and adds or
 * removes the video when a box changes. PlaylistDialogVideoAdapter is built with this dialog as
 * its ShouldCheckListener: it asks shouldCheck for each box's state and reports toggles to
 * checkChanged. onViewCreated loads the membership rows once into playlistsItems and observes the
 * playlist list. checkChanged edits that in-memory list alongside the matching database insert or
 * delete, so shouldCheck answers from memory.
 */
package com.ixronor.videoplayer.tabVideo.dialogs

import android.os.Bundle
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView

import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.core.database.NixonDatabase
import com.ixronor.videoplayer.interfaces.ShouldCheckListener
import com.ixronor.videoplayer.models.ModelPlaylistItemsVideo
import com.ixronor.videoplayer.models.ModelVideo
import com.ixronor.videoplayer.models.ModelPlaylistVideo
import com.ixronor.videoplayer.tabVideo.adapters.PlaylistDialogVideoAdapter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlaylistsDialogVideo() :
    DialogFragment(), ShouldCheckListener {

    /** The video goes in the arguments, so the system can re-create the dialog with it. */
    constructor(videoId: Int, modelVideo: ModelVideo) : this() {
        arguments = Bundle().apply { putInt("videoId", videoId); putSerializable("modelVideo", modelVideo) }
    }

    /**
     * Both getters read the arguments on every access, so the dialog must be built through the
     * two-argument constructor; otherwise requireArguments throws.
     */
    val videoId: Int get() = requireArguments().getInt("videoId")
    val modelVideo: ModelVideo get() = requireArguments().getSerializable("modelVideo") as ModelVideo

    var playlistsItems: List<ModelPlaylistItemsVideo>? = null
    var recyclerView: RecyclerView? = null
    var videoAdapter: PlaylistDialogVideoAdapter? = PlaylistDialogVideoAdapter(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = "Playlists\n" + modelVideo.name
        val spannableString = SpannableString(title)
        // The span covers indices 0 to 9, the nine letters of "Playlists", so only the heading is
        // drawn at double size; the newline and the video name keep normal size.
        spannableString.setSpan(RelativeSizeSpan(2f), 0, 9, 0)
        view.findViewById<TextView>(R.id.tv_title).text = spannableString
        recyclerView = view.findViewById(R.id.recycler_view_properties)
        recyclerView?.adapter = videoAdapter
        // DAO calls run on IO; observing must happen on Main with viewLifecycleOwner so updates
        // stop when the view is destroyed. Both are taken now, as the dialog may be dismissed
        // before the queries finish.
        val appContext = requireContext().applicationContext
        val owner = viewLifecycleOwner
        CoroutineScope(Dispatchers.IO).launch{
            val playlists = NixonDatabase.getInstance(appContext).getDAO().getVideoPlaylists()
            // Membership is read once; checkChanged keeps it in step with this dialog's
            // checkboxes.
            playlistsItems = NixonDatabase.getInstance(appContext).getDAO().getPlaylistItemsVideo()
            withContext(Dispatchers.Main){
                playlists.observe(owner) {
                    videoAdapter?.setList(it as ArrayList<ModelPlaylistVideo>)
                }
            }
        }

        view.findViewById<View>(R.id.btn_create_playlist)?.setOnClickListener {
            // The dialog closes before the create-playlist dialog opens, which uses the context
            // read at click time.
            dismiss()
            NixonUtils.showCreateVideoPlaylistDialog(context)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_playlists, container, false)
    }

    /**
     * Relies on playlistsItems having been loaded by the IO coroutine in onViewCreated before the
     * adapter asks.
     */
    override fun shouldCheck(playlistId: Int): Boolean {
        return shouldCheck(playlistId, videoId, playlistsItems!!)
    }

    override fun checkChanged(checked: Boolean, playlistId: Int) {
        // Taken now: the dialog may be dismissed before the write runs.
        val appContext = requireContext().applicationContext
        if (checked) {
            val modelPlaylistItems = ModelPlaylistItemsVideo(0, videoId, playlistId)
            // plus and filterNot return new lists and leave the old one unchanged; if
            // playlistsItems is still null, it stays null.
            playlistsItems = playlistsItems?.plus(modelPlaylistItems)
            CoroutineScope(Dispatchers.IO).launch {
                NixonDatabase.getInstance(appContext).getDAO().insertVideoToPlaylist(modelPlaylistItems)
            }
        } else {
            // Only rows matching both this playlist and this video are dropped, so the playlist's
            // other videos remain.
            playlistsItems = playlistsItems?.filterNot { it.playlistId == playlistId && it.videoId == videoId }
            CoroutineScope(Dispatchers.IO).launch {
                NixonDatabase.getInstance(appContext).getDAO().deleteVideoFromPlaylist(playlistId, videoId)
            }
        }
    }

    /**
     * A linear scan that returns true on the first row whose playlistId and videoId both equal the
     * arguments. Rows with a null id never match, and an empty list gives false.
     */
    private fun shouldCheck(playlistId:Int , videoId: Int, itemsList : List<ModelPlaylistItemsVideo>): Boolean {
        for (item in itemsList) {
            if (item.playlistId != null && item.playlistId == playlistId) {
                if (item.videoId != null && item.videoId == videoId) {
                    return true
                }
            }
        }
        return false
    }

}
