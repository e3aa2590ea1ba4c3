/*
 * Lists the videos that match a search text. The text is read from the fragment arguments in
 * onCreate, and the database is queried once the view exists. The query runs on an IO coroutine,
 * and its observable result is then observed on the main thread against the view lifecycle, so
 * each emission pushes the search text and the new list into the adapter. doResortNow rebuilds the
 * whole view, which runs this search again.
 */
package com.ixronor.videoplayer.searchTab

import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.database.NixonDatabase
import com.ixronor.videoplayer.models.ModelVideo
import com.ixronor.videoplayer.multiselect.VideoSelectConnector
import com.ixronor.videoplayer.tabVideo.adapters.VideosAdapter
import com.ixronor.videoplayer.tabVision.VisionBaseFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SearchVideosFragment : VisionBaseFragment() {


    /**
     * Exposed as a plain Java field and filled from ARG_PARAM1 in onCreate, which runs before
     * onViewCreated, so the search sees it.
     */
    @JvmField
    var query: String? = null
    private var param2: String? = null
    var dialog: ProgressDialog? = null

    lateinit var recyclerView: RecyclerView
    var adapter: VideosAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog = ProgressDialog(context)
        recyclerView = view.findViewById(R.id.recycler_view_music_queue)



        adapter = context?.let { VideosAdapter(it) }
        recyclerView.adapter = adapter

        // The DAO call runs off the main thread, and the observer is registered back on Main, tied
        // to viewLifecycleOwner. The pattern wraps the text in % wildcards, so "cat" becomes
        // "%cat%".
        CoroutineScope(Dispatchers.IO).launch {
            context?.let {
                val videos = NixonDatabase.getInstance(it).getDAO()
                    .searchVideos("%${query}%")
                CoroutineScope(Dispatchers.Main).launch {
                    try {
                        videos?.observe(viewLifecycleOwner) {
                            // On each emission the query is set before the list is replaced, so
                            // rows are bound with the current search text.
                            adapter?.setQuery(query)
                            adapter?.changeList(it as ArrayList<ModelVideo>)
                        }
                    } catch (e: Throwable) {
                    }
                }

            }
        }

        context?.let {
            VideoSelectConnector(
                it, adapter,
                view.findViewById<LinearLayout>(R.id.layout_select_mode)
            )
        }


    }

    override fun doResortNow() {
        super.doResortNow()

        try {
            // Detaching and reattaching this fragment tears down and recreates its view, so
            // onViewCreated runs again with a fresh adapter and search. Any exception from the
            // transaction is ignored.
            parentFragmentManager.beginTransaction()
                .detach(this)
                .attach(this)
                .commit()
        } catch (e: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            query = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }


    override fun getLayout(): Int {
        return R.layout.fragment_music_queue
    }


    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.

         * @return A new instance of fragment SearchVideosFragment.
         */
        @JvmStatic
        fun newInstance(query: String, param2: String) =
            SearchVideosFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, query)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
