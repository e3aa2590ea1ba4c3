/*
 * Shows the user's video playlists in a list, with buttons to create a playlist or to open
 * favourite music or favourite videos. In onViewCreated the views are bound and the adapter is
 * built. The playlist query is then fetched from the database on the IO dispatcher, and an
 * observer is attached on the main dispatcher to push each result into the adapter. The favourites
 * buttons launch FavouritesBrowserActivity with a fixed label through startActivityLogged.
 * onCreate only copies back the two optional strings that newInstance packs into the arguments
 * bundle.
 */
package com.ixronor.videoplayer.tabVideo.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.CONTRACT
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.core.database.NixonDatabase
import com.ixronor.videoplayer.models.ModelPlaylistVideo
import com.ixronor.videoplayer.tabVideo.FavouritesBrowserActivity
import com.ixronor.videoplayer.tabVideo.adapters.VideoPlaylistsAdapter
import com.ixronor.videoplayer.tabVision.VisionBaseFragment
import com.safedk.android.utils.Logger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [VideoPlaylistsFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class VideoPlaylistsFragment : VisionBaseFragment() {

    lateinit var recyclerView: RecyclerView
    lateinit var btnCreatePlaylist: View
    lateinit var btnFavouriteVideos: View
    lateinit var btnFavouriteMusic: View
    /**
     * Nullable because it is built only when the fragment has a context, so every use goes through
     * a safe call.
     */
    var adapter: VideoPlaylistsAdapter? = null

    private var param1: String? = null
    private var param2: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recycler_view_playlists)
        btnCreatePlaylist = view.findViewById(R.id.btn_create_playlist)
        btnFavouriteVideos = view.findViewById(R.id.btn_favourite_videos)
        btnFavouriteMusic = view.findViewById(R.id.btn_favourite_music)
        adapter = context?.let { VideoPlaylistsAdapter(it) }
        recyclerView.adapter = adapter

        // The database lookup runs off the main thread, and the observer is then attached back on
        // the main dispatcher.
        CoroutineScope(Dispatchers.IO).launch {
            context?.let { ctx ->
                val videoPlaylists = NixonDatabase.getInstance(ctx).getDAO().getVideoPlaylists()
                CoroutineScope(Dispatchers.Main).launch {
                    // Any failure while attaching the observer is ignored
                    try {
                        // Tying the observer to viewLifecycleOwner stops updates once the view is
                        // destroyed. Each emitted list replaces the adapter's contents, and the
                        // cast requires the result to be an ArrayList.
                        videoPlaylists
                            ?.observe(viewLifecycleOwner) { result ->
                                adapter?.changeList(result as ArrayList<ModelPlaylistVideo>)
                            }
                    } catch (e: Throwable) {
                    }
                }
            }
        }
        btnCreatePlaylist.setOnClickListener {
            // Without a context the click does nothing.
            val ctx = context ?: return@setOnClickListener
            NixonUtils.showCreateVideoPlaylistDialog(ctx)
        }
        btnFavouriteMusic.setOnClickListener {
            context?.let { ctx ->
                startActivityLogged(ctx, Intent(context,
                FavouritesBrowserActivity::class.java).apply {
                    // The extra carries a fixed label instead of a playlist id, and it is the
                    // value the browser activity reads under the playlist key.
                    putExtra(CONTRACT.PLAYLIST_ID_KEY, "Favourite music")
                })
            }
        }
        btnFavouriteVideos.setOnClickListener {
            context?.let { ctx ->
                startActivityLogged(ctx, Intent(context,
                    FavouritesBrowserActivity::class.java).apply {
                    putExtra(CONTRACT.PLAYLIST_ID_KEY, "Favourite videos")
                })

            }
        }

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    /**
     * Returns the layout that holds the views looked up in onViewCreated.
     */
    override fun getLayout(): Int {
        return R.layout.fragment_video_playlist
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            VideoPlaylistsFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }

        @JvmStatic
        fun startActivityLogged(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }
}
