/*
 * Shows the videos of one playlist, whose id and title arrive as the "pId" and "pName" intent
 * extras. onCreate connects the list view to a VideosAdapter, attaches multi-select handling and
 * starts a load. refresh() reads the playlist's videos from the database on an IO coroutine. Back
 * on the main thread it sorts them, hands them to the adapter, stops the swipe spinner and shows
 * an empty hint when nothing came back. A swipe-down gesture calls refresh() again through
 * onRefresh.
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
import com.ixronor.videoplayer.models.ModelVideo
import com.ixronor.videoplayer.multiselect.VideoSelectConnector
import com.ixronor.videoplayer.tabVideo.adapters.VideosAdapter
import com.google.android.gms.cast.framework.CastButtonFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoPlaylistActivity : MediaBaseActivity(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Stays -1 when the launching intent carries no "pId" extra, and that value is still passed to
     * the playlist query.
     */
    var playlistId: Int = -1
    var playlistName: String = ""
    /**
     * One adapter instance is shared by the RecyclerView and each VideoSelectConnector built in
     * onCreate, and refresh() replaces its contents.
     */
    val adapter: VideosAdapter =
        VideosAdapter(context = this@VideoPlaylistActivity)

    lateinit var recyclerView: RecyclerView
    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_playlist)
        recyclerView = findViewById(R.id.recycler_view)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        recyclerView.adapter = adapter
        VideoSelectConnector(this, adapter, findViewById(R.id.layout_select_mode))
        playlistId = intent.getIntExtra("pId", -1)
        playlistName = intent.getStringExtra("pName") ?: ""
        title = playlistName
        // refresh() runs before swipeRefreshLayout is assigned below; its work finishes on the
        // main thread later, after onCreate has returned, so the lateinit property is set by the
        // time it is read there.
        refresh()
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout)
        swipeRefreshLayout.setOnRefreshListener(this)
        VideoSelectConnector(this, adapter, findViewById(R.id.layout_select_mode))
        AdsUtils.loadAdmobBanner(this, "ca-app-pub-0000000000000000/0000000000", findViewById<FrameLayout>(R.id.ad_container))

    }

    /**
     * Inflates the cast controller menu and turns its media route item into a cast button;
     * returning true makes the menu show.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_expanded_controller, menu)
        if (menu != null) {
            CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.media_route_menu_item)
        }
        return true
    }


    /**
     * Each call launches a new coroutine, so repeated swipes can run several loads at once. The
     * database read stays off the main thread, and all view updates happen after switching back to
     * Main.
     */
    private fun refresh() {
        CoroutineScope(Dispatchers.IO).launch {
            val list: List<ModelVideo> =
                NixonDatabase.getInstance(applicationContext).getDAO().getPlaylistVideos(
                    playlistId
                )
            withContext(Dispatchers.Main) {
                val sortedList = NixonUtils.sortVideos(
                    this@VideoPlaylistActivity,
                    list as ArrayList<ModelVideo>
                )
                adapter.changeList(sortedList)
                swipeRefreshLayout.isRefreshing = false // cancel refreshing after the refresh is done.
                // An empty result (size 0) shows the hint and any other size hides it, so a
                // playlist that regains videos clears the hint on the next refresh.
                when  {
                    sortedList.size<1 -> findViewById<View>(R.id.tv_empty_list_hint).visibility = View.VISIBLE
                    else -> findViewById<View>(R.id.tv_empty_list_hint).visibility = View.GONE

                }
            }
        }
    }

    override fun onRefresh() {
        refresh()
    }
}
