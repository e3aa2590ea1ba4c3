package com.ixronor.videoplayer.tabMusic.fragments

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

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * Use the [MostPlayedFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class MostPlayedFragment : VisionBaseFragment() {
    private var param1: String? = null
    private var param2: String? = null

    lateinit var recyclerView: RecyclerView


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView = view.findViewById(R.id.recycler_view_music_queue)

        val adapter = MusicsAdapter(requireContext())

        recyclerView.adapter = adapter


        // The scope is not tied to the fragment. The query can finish after the fragment is gone,
        // so the context is taken now rather than inside the IO coroutine.
        val appContext = requireContext().applicationContext
        CoroutineScope(Dispatchers.IO)
            .launch {
                val data = NixonDatabase.getInstance(appContext).getDAO().getMostPlayedMusic()

                withContext(Dispatchers.Main) {
                    // viewLifecycleOwner throws when there is no view, for example when it is
                    // destroyed before the query returns. The empty catch swallows that and leaves
                    // the list unset.
                    try {
                        data?.observe(viewLifecycleOwner) {
                            // The cast assumes the DAO delivers an ArrayList. Any other List
                            // implementation throws ClassCastException here.
                            adapter.changeList(it as ArrayList<ModelMusic>)
                        }
                    } catch (e:Exception) {

                    }
                }
            }



        context?.let {
            val selectModeLayout = view.findViewById<View>(R.id.layout_select_mode)
            MusicSelectConnector(it, adapter, selectModeLayout)
        }
    }


    /**
     * param1 and param2 are read back from the same keys newInstance wrote. They stay null when
     * the fragment is created without arguments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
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
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment MostPlayedFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            MostPlayedFragment().apply {
                // Both values go in the arguments Bundle, so they are restored when the system
                // re-creates the fragment.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
