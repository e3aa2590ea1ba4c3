/*
 * A fragment that lists video folders stored in the app database and offers pull-to-refresh and a
 * Recently Added shortcut. onViewCreated binds the views, wires the listeners and picks a list or
 * grid layout from a saved setting. It then calls refreshFolders, which queries the database on
 * the IO dispatcher and pushes the results to the adapter and the button on the main thread.
 * notifyDatasetChanged lets the host switch the layout later. The Loader's loading LiveData ends
 * the progress and refresh indicators.
 */
package com.ixronor.videoplayer.tabVideo.fragments

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.CONTRACT
import com.ixronor.videoplayer.core.Loader
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.core.database.NixonDatabase
import com.ixronor.videoplayer.models.ModelVideo
import com.ixronor.videoplayer.tabVideo.FolderBrowserActivity
import com.ixronor.videoplayer.tabVideo.adapters.VideoFoldersAdapter
import com.ixronor.videoplayer.tabVision.VisionBaseFragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Bundle keys written by newInstance and read back in onCreate.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class AllFoldersFragment : VisionBaseFragment() {
    private var param1: String? = null
    private var param2: String? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    var dialog: ProgressDialog? = null
    var progressBar: ProgressBar? = null
    var adapterVideo: VideoFoldersAdapter? = null
    override fun getLayout(): Int {
        return R.layout.fragment_video_folders
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog = ProgressDialog(context)
        recyclerView = view.findViewById(R.id.recycler_view_music_queue)
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)
        progressBar = view.findViewById(R.id.progress_bar_music_queue)
        adapterVideo = context?.let { VideoFoldersAdapter(it) }
        recyclerView.adapter = adapterVideo
        // A swipe starts a new video scan and reloads from the database straight away, without
        // waiting for the scan to finish.
        swipeRefreshLayout?.setOnRefreshListener {
            Loader.scanVideoOnly(context)
            refreshFolders()
        }
        // Any emission, whatever its value, hides the progress bar and stops the refresh spinner.
        Loader.allVideosIsLoading.observe(viewLifecycleOwner) {
            progressBar?.visibility = View.GONE
            swipeRefreshLayout?.isRefreshing = false
        }
        refreshFolders()

        btnRecentlyAdded = view.findViewById(R.id.btn_recently_added)
        btnRecentlyAdded.setOnClickListener {
            val intent = Intent(context, FolderBrowserActivity::class.java)
            // Instead of a real folder, the browser gets a fixed name and the special path
            // "recently_added".
            intent.putExtra(CONTRACT.FOLDER_NAME, "Recently Added")
            intent.putExtra(CONTRACT.FOLDER_PATH, "recently_added")
            context?.startActivity(intent)
        }

        context?.let {
            // A true setting gives a single-column list; false gives a grid with
            // CONTRACT.SPAN_COUNT columns.
            if (NixonUtils.getListview(it)) {
                recyclerView.layoutManager = LinearLayoutManager(requireContext())
            } else {
                recyclerView.layoutManager = GridLayoutManager(requireContext(), CONTRACT.SPAN_COUNT)
            }
            // Re-attach the adapter so items are laid out with the new layout manager
            recyclerView.adapter = recyclerView.adapter
        }

    }
    /**
     * lateinit, so reading it before onViewCreated assigns it throws.
     */
    lateinit var recyclerView: RecyclerView


    override fun refreshList() {
        refreshFolders()
    }
    /**
     * Assigned after the first refreshFolders call. That call is asynchronous, and its main-thread
     * block catches Throwable, so an early read would fall into that catch.
     */
    lateinit var btnRecentlyAdded : View

     fun refreshFolders() {
        // Each call starts a new coroutine scope that is not tied to the fragment's lifecycle. If
        // the fragment is detached, context is null and nothing runs.
        CoroutineScope(Dispatchers.IO).launch {
            context?.let {
                val allVideoFolders = NixonDatabase.getInstance(it).getDAO().getAllVideoFolders()
                // The list update is launched and not awaited, so the count query below can run
                // before the list is shown.
                CoroutineScope(Dispatchers.Main).launch {
                    try {
                        // A failing cast or adapter update is swallowed, which leaves the previous
                        // list on screen.
                        adapterVideo?.changeList(allVideoFolders as ArrayList<ModelVideo>)
                    } catch (e: Exception) {

                    }
                }
                val recentNewCount = NixonDatabase.getInstance(it).getDAO().getRecentNewCount()
                withContext(Dispatchers.Main) {
                    try {
                        // The button becomes visible only for a positive count, but the count text
                        // is written in every case, so 0 shows "0".
                        if (recentNewCount > 0) {
                            btnRecentlyAdded.visibility = View.VISIBLE
                        }
                        btnRecentlyAdded.findViewById<TextView>(R.id.tv_recent_new_count).text = recentNewCount.toString()
                    } catch (e: Throwable) {

                    }
                }
            }
        }
    }

    /**
     * Swaps the layout manager on request, using the same list and grid rule as onViewCreated.
     */
    override fun notifyDatasetChanged(isList: Boolean) {
        super.notifyDatasetChanged(isList)
        if (isList) {
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
        } else {
            recyclerView.layoutManager = GridLayoutManager(requireContext(), CONTRACT.SPAN_COUNT)
        }
        // Setting the adapter again makes the RecyclerView lay its items out with the new layout
        // manager.
        recyclerView.adapter = recyclerView.adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments exist only when the fragment was built through newInstance.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }



    override fun onStart() {
        super.onStart()


    }

    override fun onResume() {
        super.onResume()

    }



    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment AllFoldersFragment.
         */

        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            AllFoldersFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
