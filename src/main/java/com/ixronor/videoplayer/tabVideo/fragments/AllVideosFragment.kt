package com.ixronor.videoplayer.tabVideo.fragments

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar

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
import com.ixronor.videoplayer.multiselect.VideoSelectConnector
import com.ixronor.videoplayer.tabVideo.adapters.VideosAdapter
import com.ixronor.videoplayer.tabVision.VisionBaseFragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * Lists every video in the library from the database, sorted by the stored sort, as rows or a
 * grid, with the multi-select bar.
 */
class AllVideosFragment : VisionBaseFragment() {
    private var param1: String? = null
    private var param2: String? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    var progressBar: ProgressBar? = null
    var adapterVideo: VideosAdapter? = null
    lateinit var recyclerView: RecyclerView

    // The last list the database sent, kept so a new sort can be applied without a new query.
    var videos = ArrayList<ModelVideo>()

    /**
     * Layout resource the base class inflates in onCreateView.
     */
    override fun getLayout(): Int {
        return R.layout.fragment_all_videos
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recycler_view_music_queue)
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)
        progressBar = view.findViewById(R.id.progress_bar_music_queue)
        // Null when the fragment has no context; every later use goes through ?. so the page then
        // stays empty instead of failing.
        adapterVideo = context?.let { VideosAdapter(it) }
        recyclerView.adapter = adapterVideo
        context?.let {
            VideoSelectConnector(it, adapterVideo, view.findViewById(R.id.layout_select_mode))
        }
        swipeRefreshLayout?.setOnRefreshListener {
            // The live list below follows the database, so a rescan is enough to refresh it.
            Loader.scanVideoOnly(context)
        }
        // Any change of the loading flag, whatever its value, ends both the spinner and the
        // pull-to-refresh indicator.
        Loader.allVideosIsLoading.observe(viewLifecycleOwner) {
            progressBar?.visibility = View.GONE
            swipeRefreshLayout?.isRefreshing = false
        }

        // The query runs on IO; the LiveData is observed on the main thread for the view's life.
        CoroutineScope(Dispatchers.IO).launch {
            context?.let {
                val allVideos = NixonDatabase.getInstance(it).getDAO().getAllVideosLive()
                withContext(Dispatchers.Main) {
                    try {
                        // If the view is already gone when this runs, viewLifecycleOwner throws
                        // and the catch below drops the list; otherwise the observer is removed
                        // with the view.
                        allVideos.observe(viewLifecycleOwner) { list ->
                            videos = ArrayList(list)
                            progressBar?.visibility = View.GONE
                            // Each emission, even an empty list, replaces the whole adapter list
                            // after sorting with the stored sort.
                            doResortNow()
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }

        context?.let {
            // The stored list/grid choice is read once here; later switches arrive through
            // notifyDatasetChanged.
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
     * Reached from the "13" broadcast and from each database emission; it sorts the cached list,
     * so no new query is needed.
     */
    override fun doResortNow() {
        super.doResortNow()
        context?.let {
            adapterVideo?.changeList(NixonUtils.sortVideos(it, videos))
        }
    }

    /**
     * isList true gives one item per row; false gives a grid of CONTRACT.SPAN_COUNT columns.
     */
    override fun notifyDatasetChanged(isList: Boolean) {
        super.notifyDatasetChanged(isList)
        if (isList) {
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
        } else {
            recyclerView.layoutManager = GridLayoutManager(requireContext(), CONTRACT.SPAN_COUNT)
        }
        // Setting the same adapter again lays the items out with the new layout manager.
        recyclerView.adapter = recyclerView.adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment AllVideosFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            AllVideosFragment().apply {
                // Values kept in the arguments Bundle survive the fragment being recreated, which
                // constructor parameters would not.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
