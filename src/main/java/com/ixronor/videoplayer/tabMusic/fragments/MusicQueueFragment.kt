/*
 * Shows the music queue in a list and keeps it in step with the database. onViewCreated binds a
 * MusicsAdapter to the recycler view, fetches the DAO's queue LiveData on an IO coroutine and
 * switches to the main thread to observe it against the view lifecycle, so each emission replaces
 * the adapter's list. An empty emission while the fragment is visible also sends a broadcast.
 */
package com.ixronor.videoplayer.tabMusic.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.NixonUtils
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

class MusicQueueFragment : VisionBaseFragment() {

    lateinit var recyclerView: RecyclerView

    private var param1: String? = null
    private var param2: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView = view.findViewById(R.id.recycler_view_music_queue)
        val adapter = MusicsAdapter(requireContext())
        recyclerView.adapter = adapter

        // The DAO lookup runs off the main thread; context is read only when the coroutine starts,
        // so if the fragment has detached by then nothing is observed.
        CoroutineScope(Dispatchers.IO).launch {
            context?.let { ctx ->
                val data = NixonDatabase.getInstance(ctx).getDAO().getMusicQueue()

                // Observing has to happen on the main thread; the catch swallows failures such as
                // viewLifecycleOwner throwing IllegalStateException once the view is gone.
                withContext(Dispatchers.Main) {
                    try {
                        data?.observe(viewLifecycleOwner, Observer {
                            NixonUtils.log("queue recieved size= ${it?.size}")
                            // Each emission fully replaces the adapter contents: a queue of 3
                            // items followed by one of 0 leaves the list empty.
                            adapter.changeList(it as ArrayList<ModelMusic>)

                            // Tell the rest of the app the queue is now empty
                            if (it.isEmpty() && isVisible) {
                                try {
                                    // The action string is sent as-is with no extras, and any
                                    // error from sending is ignored.
                                    context?.sendBroadcast(Intent("21"))
                                } catch (e: Throwable) {
                                }
                            }
                        })
                    } catch (e: Exception) {

                    }
                }
            }
        }

        // The selection connector gets the same adapter instance that the observer fills.
        context?.let {
            MusicSelectConnector(it, adapter, view.findViewById(R.id.layout_select_mode))
        }

    }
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

    override fun canGoBack() = false

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            MusicQueueFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
