/*
 * Lists the music tracks of one playlist, identified by the id and name passed as intent extras.
 * onCreate binds the layout, attaches the adapter and the selection-mode connectors, then calls
 * refresh. refresh reads the playlist's tracks from the database on an IO coroutine, then switches
 * to the main thread to sort them, give them to the adapter, stop the swipe spinner and show or
 * hide the empty-list hint. Pulling down to refresh calls the same method again.
 */
package com.ixronor.videoplayer.tabMusic

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.ads.AdsUtils
import com.ixronor.videoplayer.core.CONTRACT
import com.ixronor.videoplayer.core.MediaBaseActivity
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.core.database.NixonDatabase
import com.ixronor.videoplayer.databinding.ActivityVideoPlaylistBinding
import com.ixronor.videoplayer.models.ModelMusic
import com.ixronor.videoplayer.multiselect.MusicSelectConnector
import com.ixronor.videoplayer.tabMusic.adapters.MusicsAdapter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MusicPlaylistActivity : MediaBaseActivity(), SwipeRefreshLayout.OnRefreshListener {

    lateinit var binding:ActivityVideoPlaylistBinding
    lateinit var recyclerView: RecyclerView

    /**
     * Stays -1 when the intent has no playlist id extra. That value is passed to the DAO
     * unchanged.
     */
    var playlistId = -1
    var playlistName = ""

    val adapter = MusicsAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding= ActivityVideoPlaylistBinding.inflate(layoutInflater)
        setContentView(binding.root)
        findViewById<Toolbar>(R.id.toolbar).apply { setSupportActionBar(this) }
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.adapter = adapter
        playlistId = intent.getIntExtra(CONTRACT.PLAYLIST_ID_KEY, -1)
        playlistName = intent.getStringExtra(CONTRACT.PLAYLIST_NAME_KEY) ?: ""
        title = playlistName
        MusicSelectConnector(this, adapter, findViewById(R.id.layout_select_mode))

        refresh()
        binding.swipeRefreshLayout.setOnRefreshListener(this)
        MusicSelectConnector(
            this@MusicPlaylistActivity, adapter, binding.layoutSelectModeCon.layoutSelectMode
        )
        AdsUtils.adBreak(this)
        val adContainer= findViewById<FrameLayout>(R.id.ad_container)
        AdsUtils.loadAdmobBanner(this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",adContainer)   }

    private fun refresh() {
        // Only the database read runs on the IO dispatcher. All view and adapter updates happen
        // after the switch to Main.
        CoroutineScope(Dispatchers.IO).launch {
            val audioDao = NixonDatabase.getInstance(applicationContext).getDAO()
            val list =
                audioDao.getPlaylistMusics(playlistId)
            withContext(Dispatchers.Main) {
                val sortedList = NixonUtils.sortMusic(
                    this@MusicPlaylistActivity, list as ArrayList<ModelMusic>
                )
                adapter.changeList(sortedList)
                // Also clears the spinner after the first load started from onCreate, not only
                // after a user swipe.
                binding.swipeRefreshLayout.isRefreshing = false
                // An empty playlist shows the hint instead of an empty list.
                if (sortedList.size < 1) {
                    // The shared empty-list hint is worded for videos
                    binding.tvEmptyListHint.text = binding.tvEmptyListHint.text.toString()
                        .replace("video", "audio")
                    binding.tvEmptyListHint.visibility = View.VISIBLE
                } else binding.tvEmptyListHint.visibility = View.GONE
            }
        }
    }

    override fun onRefresh() {
        refresh()
    }

}
