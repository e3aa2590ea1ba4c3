/*
 * Shows a list of songs from the database in a RecyclerView with multi-select. The query comes
 * from musics(), which a subclass can override. onViewCreated runs that query on the IO
 * dispatcher, then switches to the main thread. There it observes the returned value against the
 * view lifecycle and passes each emission to one MusicsAdapter. MusicSelectConnector is attached
 * to the same adapter and to the select-mode layout.
 */
package com.ixronor.videoplayer.tabMusic.fragments

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.database.DatabaseDAO
import com.ixronor.videoplayer.core.database.NixonDatabase
import com.ixronor.videoplayer.models.ModelMusic
import com.ixronor.videoplayer.multiselect.MusicSelectConnector
import com.ixronor.videoplayer.tabMusic.adapters.MusicsAdapter
import com.ixronor.videoplayer.tabVision.VisionBaseFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

open class RecentlyAddedFragment : VisionBaseFragment() {
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Bound in onViewCreated before any coroutine or observer uses it.
     */
    lateinit var recyclerView: RecyclerView

    override fun getLayout(): Int {
        return R.layout.fragment_music_queue
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            RecentlyAddedFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }

    /** The list this page shows; the built-in lists beside it differ only here. */
    protected open fun musics(dao: DatabaseDAO) = dao.getRecentlyAddedMusics()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recycler_view_music_queue)
        // One adapter is shared by the observer and the select connector, so selection works on
        // the rows the query delivers.
        val adapter = MusicsAdapter(requireContext())
        recyclerView.adapter = adapter

        // Query on IO, then observe the result on the main thread. The context is taken now, as
        // the fragment may be detached by the time this runs on the IO thread.
        val appContext = requireContext().applicationContext
        CoroutineScope(Dispatchers.IO).launch {
            val mList = musics(NixonDatabase.getInstance(appContext).getDAO())
            withContext(Dispatchers.Main) {
                try {
                    // viewLifecycleOwner throws if the view is already gone when the query
                    // finishes, and the catch drops that case. Observing against it stops updates
                    // when the view is destroyed. A null result shows nothing.
                    mList?.observe(viewLifecycleOwner) {
                        // Each emission replaces the adapter's whole list.
                        adapter.changeList(it as ArrayList<ModelMusic>)
                    }
                } catch (ignored: Exception) {
                }
            }
        }

        // context is null only when the fragment is detached, and then multi-select is not set up.
        context?.let {
            val selectModeView = view.findViewById<View>(R.id.layout_select_mode)
            MusicSelectConnector(it, adapter, selectModeView)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }
}
