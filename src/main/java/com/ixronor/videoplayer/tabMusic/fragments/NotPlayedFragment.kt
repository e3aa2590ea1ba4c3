/*
 * Lists the music that the DAO reports as not played, reusing the queue screen's layout and
 * recycler id. The DAO LiveData is fetched on an IO coroutine using an application context
 * captured beforehand, then observed on the main thread against the view lifecycle so that each
 * emission replaces the adapter's list. A MusicSelectConnector shares that adapter for selection
 * mode, and onCreate restores the two string arguments that newInstance writes.
 */
package com.ixronor.videoplayer.tabMusic.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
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

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class NotPlayedFragment : VisionBaseFragment() {

    lateinit var recyclerView: RecyclerView

    private var param1: String? = null
    private var param2: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView = view.findViewById(R.id.recycler_view_music_queue)
        val adapter = MusicsAdapter(requireContext())
        recyclerView.adapter = adapter

        // Taken now: the fragment may have detached before this IO work runs.
        val appContext = requireContext().applicationContext
        CoroutineScope(Dispatchers.IO).launch {
            val data = NixonDatabase.getInstance(appContext).getDAO().getNotPlayedMusic()

            // Unlike the queue screen, emissions are only displayed, and an empty list sends no
            // broadcast. Failures from observe, such as no view lifecycle being available after
            // the view is destroyed, are swallowed.
            withContext(Dispatchers.Main) {
                try {
                    data?.observe(viewLifecycleOwner, Observer {
                        adapter.changeList(it as ArrayList<ModelMusic>)
                    })
                } catch (e: Exception) {

                }
            }
        }

        context?.let {
            MusicSelectConnector(it, adapter, view.findViewById(R.id.layout_select_mode))
        }

    }
    /**
     * This is the same layout as the queue screen, which is why the recycler id above matches.
     */
    override fun getLayout(): Int {
        return R.layout.fragment_music_queue
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            NotPlayedFragment().apply {
                // The values go into the arguments Bundle so that they survive the system
                // recreating the fragment.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
