/*
 * Lists music records that match a search query from the app's database. newInstance puts the
 * query in the argument bundle, and onCreate reads it back. onViewCreated fetches observable
 * results on an IO coroutine, then observes them on the main thread. Each update is pushed into
 * the adapter together with the query. Selection mode is wired to the same adapter through
 * MusicSelectConnector.
 */
package com.ixronor.videoplayer.searchTab

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.database.NixonDatabase
import com.ixronor.videoplayer.models.ModelMusic
import com.ixronor.videoplayer.multiselect.MusicSelectConnector
import com.ixronor.videoplayer.tabMusic.adapters.MusicsAdapter
import com.ixronor.videoplayer.tabVision.VisionBaseFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A simple [Fragment] subclass.
 */
class SearchMusicFragment : VisionBaseFragment(){
    private var param2: String? = null
    lateinit var recyclerView: RecyclerView
    var query: String? = null
        
    /**
     * Detaching and reattaching itself recreates the view, which reruns onViewCreated and so the
     * search.
     */
    override fun doResortNow() {
        super.doResortNow()
        try {
            parentFragmentManager.beginTransaction().detach(this).attach(this)
                .commit()
        } catch (e: java.lang.Exception) {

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
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recycler_view_music_queue)
        val musicsAdapter =MusicsAdapter(requireContext())
        recyclerView.setAdapter(musicsAdapter)
        // Taken now: the fragment may be detached by the time the IO work runs.
        val appContext = requireContext().applicationContext
        CoroutineScope(Dispatchers.IO).launch {
            // Wraps the query in percent signs, so "rock" becomes "%rock%". A null query becomes
            // "%null%".
            val allMusics = NixonDatabase.getInstance(appContext).getDAO().searchMusics("%${query}%")
            withContext(Dispatchers.Main) {
                try {
                    // Observing with viewLifecycleOwner stops updates when the view is destroyed.
                    // If the view is already gone, the getter throws and the catch ignores it.
                    allMusics?.observe(viewLifecycleOwner) { modelMusics ->
                        musicsAdapter.setQuery(query)
                        musicsAdapter.changeList(modelMusics as ArrayList<ModelMusic>)
                    }
                } catch (e: Exception) {

                }
            }
        }
        // Links the adapter to the layout_select_mode view only while a context is present.
        context?.let { MusicSelectConnector(it, musicsAdapter,view.findViewById<View>(R.id.layout_select_mode)) }

    }
    
    /**
     * The query and second value travel in arguments under the shared keys, which onCreate reads
     * back.
     */
    companion object {
        @JvmStatic
        fun newInstance(query: String, param2: String) =
            SearchMusicFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, query)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
