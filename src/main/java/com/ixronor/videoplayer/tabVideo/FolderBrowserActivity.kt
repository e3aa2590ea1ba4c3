/*
 * Shows the videos or music tracks of one folder, picked by the intent's folder path and media
 * type. onCreate reads those extras and calls refreshList, which queries the database off the main
 * thread and then observes the result on the main thread, so each change to the data re-sorts the
 * list and pushes it into the matching adapter. A broadcast receiver is registered in onResume and
 * unregistered in onPause; it recreates the activity when any of four list-related actions
 * arrives, so the whole screen rebuilds. The options menu adds a cast button and sends every item
 * to a shared handler.
 */
package com.ixronor.videoplayer.tabVideo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.FrameLayout

import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.ads.AdsUtils
import com.ixronor.videoplayer.core.CONTRACT
import com.ixronor.videoplayer.core.MediaBaseActivity
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.core.database.NixonDatabase
import com.ixronor.videoplayer.core.fragments.myRegisterReceiver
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

class FolderBrowserActivity : MediaBaseActivity() {
    /**
     * Video adapter; it is attached first and stays in use unless the media type is "Type_Music".
     */
    lateinit var adapter: VideosAdapter
    var folderPath: String? = null
    /**
     * Exactly "Type_Music" selects the music path; any other value, null included, is treated as
     * video.
     */
    var mediaType: String? = null
    lateinit var musicsAdapter: MusicsAdapter
    lateinit var recyclerView: RecyclerView
    /**
     * A new receiver is built on each onResume, so it is always set before the matching onPause
     * unregisters it.
     */
    private lateinit var resort: BroadcastReceiver
    /**
     * Becomes true after the first onResume and stays true.
     */
    var resumedOnce = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_folder_browser)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val adView = findViewById<FrameLayout>(R.id.ad_container)
        setSupportActionBar(toolbar)
        folderPath = intent.getStringExtra("Folder_Path")
        val folderName = intent.getStringExtra("Folder_Name")
        mediaType = intent.getStringExtra("Media_Type")
        recyclerView = findViewById(R.id.recycler_view_folder_browser)
        adapter = VideosAdapter(this)
        musicsAdapter = MusicsAdapter(this)
        recyclerView.adapter = adapter
        if (folderName != null) title = folderName
        // This must come before the layout choice below, because refreshList always resets the
        // layout manager to a linear one.
        refreshList(mediaType, folderPath)
        // Music is always a list. Videos use a grid only when the list-view setting is off: for
        // example, a video folder with that setting off gets CONTRACT.SPAN_COUNT columns.
        if (!NixonUtils.getListview(this) && mediaType != "Type_Music")
            recyclerView.layoutManager = GridLayoutManager(this, CONTRACT.SPAN_COUNT)
        else recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = recyclerView.adapter
        AdsUtils.loadAdmobBanner(this, "ca-app-pub-0000000000000000/0000000000", adView)
        AdsUtils.adBreak(this)
    }

    override fun onBackPressed() {
        // Both branches only write a log line; the back press is then handled normally whatever
        // the media type.
        if (mediaType == "Type_Music") {
            NixonUtils.log("onBackPressed trying to show ad")
        } else{
            NixonUtils.log("onBackPressed not trying to show ad")
        }
        super.onBackPressed()
    }

    fun refreshList(mediaType: String?, folderPath: String?) {
        // Starts from a linear layout; onCreate may replace it with a grid afterwards.
        recyclerView.layoutManager = LinearLayoutManager(this)
        if ("Type_Music" == mediaType) {
            recyclerView.adapter = musicsAdapter
            if (folderPath != null)
                // A null folder path skips the query, so the adapter stays empty, but the
                // selection connector is still attached.
                CoroutineScope(Dispatchers.IO).launch {
                    val folderMusics = NixonDatabase.getInstance(this@FolderBrowserActivity).getDAO().getFolderMusics(folderPath)
                    try {
                        withContext(Dispatchers.Main) {
                            if (folderMusics != null)
                                // The observer is tied to this activity's lifecycle, so each new
                                // emission while the activity is active is sorted again and
                                // replaces the adapter's list.
                                folderMusics.observe(this@FolderBrowserActivity) { modelMusics ->
                                    val sortMusic =
                                        NixonUtils.sortMusic(
                                            this@FolderBrowserActivity,
                                            modelMusics as ArrayList<ModelMusic>
                                        )
                                    if (null != musicsAdapter) {
                                        musicsAdapter.changeList(sortMusic)
                                    }
                                }
                        }
                    } catch (e: Exception) {
                    }
                }
            // Links multi-select on the music adapter to the shared select-mode layout.
            MusicSelectConnector(this, musicsAdapter, findViewById(R.id.layout_select_mode))
        } else {
            if (folderPath != null) {
                CoroutineScope(Dispatchers.IO).launch {
                    // The DAO hands its result to this callback instead of returning it, so the
                    // main-thread hop happens inside the callback.
                    NixonDatabase.getInstance(this@FolderBrowserActivity).getDAO().getFolderVideosTrans(folderPath)
                    { data ->
                        try {
                            CoroutineScope(Dispatchers.Main).launch {
                                if (data != null) {
                                    data.observe(this@FolderBrowserActivity) { modelVideos ->
                                        // recently added folders keep the order they came in
                                        if (folderPath.contains("recently_added", true)) {
                                            adapter.changeList(
                                                (modelVideos as ArrayList<ModelVideo>)
                                            )
                                        } else {
                                            val sortVideos =
                                                NixonUtils.sortVideos(
                                                    this@FolderBrowserActivity,
                                                    modelVideos as ArrayList<ModelVideo>
                                                )
                                            adapter.changeList(sortVideos)
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            }
            // Links multi-select on the video adapter to the same select-mode layout the music
            // path uses.
            VideoSelectConnector(this, adapter, findViewById(R.id.layout_select_mode))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.video_music_menu, menu)
        try {
            // Showing icons in the overflow menu is only possible on a MenuBuilder; other menu
            // types keep the default.
            if (menu is MenuBuilder) {
                menu.setOptionalIconsVisible(true)
            }
        } catch (e: Throwable) {
        }
        if (menu != null) {
            try {
                // Links the menu's media_route_menu_item to a cast button; if this throws, the
                // menu is still shown without it.
                CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.media_route_menu_item)
            } catch (e: Throwable) {
            }
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every item goes to the shared handler, and the item is always reported as handled.
        NixonUtils.onOptionsItemSelected(this, item.itemId)
        return true
    }
    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so the receiver is only active while the
        // activity is in the foreground.
        unregisterReceiver(resort)

    }

    override fun onResume() {
        super.onResume()
        resort = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                try {
                    // Rebuilding the activity runs onCreate again, which reloads and re-sorts the
                    // list with the current settings.
                    recreate()
                } catch (e: Exception) {
                }
            }
        }
        // The activity reacts the same way to each of these actions.
        val filter = IntentFilter(CONTRACT.ACTION_RESORT)
        filter.addAction(CONTRACT.ACTION_REFRESH_LIST)
        filter.addAction(CONTRACT.ACTION_LIBRARY_SCAN_COMPLETED)
        filter.addAction(CONTRACT.ACTION_ONLY_NOTIFY_DATASET_CHANGED)
        myRegisterReceiver(this, resort, filter)

        if (resumedOnce && mediaType == "Type_Music"){
        }
        resumedOnce = true
        // The ad break on resume runs only when the shared flag in AdsUtils is set.
        if (AdsUtils.showBackPressAdOnResume)
            AdsUtils.adBreak(this)
    }
}
