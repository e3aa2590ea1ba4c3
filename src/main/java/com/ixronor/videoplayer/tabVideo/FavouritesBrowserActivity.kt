/*
 * Shows either favourite videos or favourite music in one list screen, picked by the "pId" intent
 * extra. onCreate stores that extra in favouritesType, uses it as the title, and calls
 * refreshProperList, which a swipe-to-refresh also runs through onRefresh. Each refresh queries
 * the database on an IO coroutine, then on the main thread sorts the results, fills the matching
 * adapter, attaches it to the RecyclerView, wires multi-select and shows or hides the empty-list
 * hint. The options menu adds a cast button.
 */
package com.ixronor.videoplayer.tabVideo

import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.ads.AdsUtils
import com.ixronor.videoplayer.core.MediaBaseActivity
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.core.database.NixonDatabase
import com.ixronor.videoplayer.databinding.ActivityVideoPlaylistBinding
import com.ixronor.videoplayer.models.ModelMusic
import com.ixronor.videoplayer.models.ModelVideo
import com.ixronor.videoplayer.multiselect.MusicSelectConnector
import com.ixronor.videoplayer.multiselect.VideoSelectConnector
import com.ixronor.videoplayer.tabMusic.adapters.MusicsAdapter
import com.ixronor.videoplayer.tabVideo.adapters.VideosAdapter
import com.google.android.gms.cast.framework.CastButtonFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FavouritesBrowserActivity : MediaBaseActivity(), SwipeRefreshLayout.OnRefreshListener {

    lateinit var binding: ActivityVideoPlaylistBinding
    lateinit var recyclerView : RecyclerView
    val videosAdapter = VideosAdapter(this)
    val musicsAdapter = MusicsAdapter(this)
    /**
     * Only the exact string "Favourite videos" selects the video list; any other value selects
     * music.
     */
    private var favouritesType: String = "Favourite videos"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVideoPlaylistBinding.inflate(layoutInflater)
        setContentView(binding.root)
        recyclerView = findViewById(R.id.recycler_view)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // With no extra the value becomes "pId", which is not "Favourite videos", so the music
        // list loads and the title reads "pId".
        favouritesType = intent.getStringExtra("pId") ?: "pId"
        title = favouritesType
        binding.swipeRefreshLayout.setOnRefreshListener(this)
        refreshProperList()
        val adView = findViewById<FrameLayout>(R.id.ad_container)
        AdsUtils.loadAdmobBanner(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adView)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_expanded_controller, menu)
        menu?.let {
            CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.media_route_menu_item)
        }
        return true
    }

    private fun refreshProperList(){
        if (favouritesType == "Favourite videos"){
            refreshVideos()
            // The hint text is set at once, while the query is still running; its visibility is
            // decided only when the results arrive.
            binding.tvEmptyListHint.text = "No favourite videos"
        }else{
            refreshMusics()
            binding.tvEmptyListHint.text = "No favourite musics"
        }
    }

    private fun refreshVideos(){
        // The DAO query runs on the IO dispatcher, and the view updates switch to Main because
        // views may only be changed on that thread.
        CoroutineScope(Dispatchers.IO).launch {
            NixonDatabase.getInstance(applicationContext).getDAO().getFavouriteVideos().also { favouriteVideos ->
                withContext(Dispatchers.Main) {
                    val videos = NixonUtils.sortVideos(this@FavouritesBrowserActivity, favouriteVideos as ArrayList<ModelVideo>)
                    videosAdapter.changeList(videos)
                    // This stops the spinner whether the refresh came from a swipe or from
                    // onCreate.
                    binding.swipeRefreshLayout.isRefreshing = false
                    // Each refresh attaches the adapter again and builds a new connector between
                    // the adapter and the select-mode bar.
                    recyclerView.adapter = videosAdapter
                    VideoSelectConnector(
                            this@FavouritesBrowserActivity,
                            videosAdapter,
                            binding.layoutSelectModeCon.layoutSelectMode
                    )
                    // The list is empty when its size is below 1, so the hint shows; otherwise it
                    // is hidden.
                    if (videos.size < 1) binding.tvEmptyListHint.visibility = View.VISIBLE
                    else binding.tvEmptyListHint.visibility = View.GONE
                }
            }
        }
    }

    private fun refreshMusics(){
        CoroutineScope(Dispatchers.IO).launch {
            // Same steps as the video path, using the music query, sorter, adapter and connector.
            NixonDatabase.getInstance(applicationContext).getDAO().getFavouriteMusicsNotLive().also { favouriteMusics ->
                withContext(Dispatchers.Main) {
                    val musics = NixonUtils.sortMusic(this@FavouritesBrowserActivity, favouriteMusics as ArrayList<ModelMusic>)
                    musicsAdapter.changeList(musics)
                    binding.swipeRefreshLayout.isRefreshing = false
                    recyclerView.adapter = musicsAdapter
                    MusicSelectConnector(
                            this@FavouritesBrowserActivity,
                            musicsAdapter,
                            binding.layoutSelectModeCon.layoutSelectMode
                    )
                    if (musics.size < 1) binding.tvEmptyListHint.visibility = View.VISIBLE
                    else binding.tvEmptyListHint.visibility = View.GONE
                }
            }
        }
    }

    /**
     * A swipe reruns the same type check, so it reloads whichever list onCreate chose.
     */
    override fun onRefresh() {
        refreshProperList()
    }
}
