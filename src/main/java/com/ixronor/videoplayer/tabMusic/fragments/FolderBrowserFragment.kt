/*
 * Shows the music stored under one folder path. newInstance packs the folder name and path into
 * the arguments bundle, and onCreate reads them back into fields. onViewCreated queries the
 * database for that path on an IO coroutine, then observes the returned LiveData on the main
 * thread and passes each emitted list to the adapter. The name is only logged, and the same
 * adapter is handed to a MusicSelectConnector together with the select-mode layout.
 */
package com.ixronor.videoplayer.tabMusic.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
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

/**
 * Both keys are written in newInstance and read in onCreate; an instance built without newInstance
 * gets null for both, so no query runs.
 */
private const val ARG_FOLDER_NAME = "param1"
private const val ARG_FOLDER_PATH  = "param2"

/**
 * Use the [FolderBrowserFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class FolderBrowserFragment : VisionBaseFragment() {
    private var folderName: String? = null
    private var folderPath: String? = null

    lateinit var recyclerView: RecyclerView
    var musicsAdapter: MusicsAdapter? = null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView  = view.findViewById(R.id.recycler_view_music_queue)

        musicsAdapter = MusicsAdapter(requireContext())

        recyclerView.adapter = musicsAdapter

        folderName?.run {
            NixonUtils.log("openend music folder $this")
        }

        // A null path skips the query, so the adapter keeps whatever list it was created with.
        folderPath?.let { path ->

            CoroutineScope(Dispatchers.IO)
                .launch {
                    var musics : LiveData<List<ModelMusic>>? = null
                    // If the fragment is detached when the coroutine runs, context is null, musics
                    // stays null and nothing is observed.
                    context?.run {
                        musics = NixonDatabase.getInstance(this).getDAO()
                            .getFolderMusics(path)
                    }
                    // LiveData has to be observed on the main thread
                    withContext(Dispatchers.Main) {
                       // The observer is bound to viewLifecycleOwner, so updates stop once the
                       // view is destroyed; each list the LiveData emits is passed whole to
                       // changeList.
                       musics?.observe(viewLifecycleOwner) {
                           musicsAdapter?.changeList(it as ArrayList<ModelMusic>)
                        }
                    }
                }
        }

        context?.let {
            val selectModeLayout = view.findViewById<View>(R.id.layout_select_mode)
            MusicSelectConnector(it, musicsAdapter, selectModeLayout)
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs before onViewCreated, so folderPath is already set when the query is
        // built.
        arguments?.let {
            folderName = it.getString(ARG_FOLDER_NAME)
            folderPath = it.getString(ARG_FOLDER_PATH)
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
         * @param folderName Parameter 1.
         * @param folderPath Parameter 2.
         * @return A new instance of fragment FolderBrowserFragment.
         */
        @JvmStatic
        fun newInstance(folderName: String, folderPath:String) =
            FolderBrowserFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_FOLDER_NAME, folderName)
                    putString(ARG_FOLDER_PATH, folderPath)
                }
            }
    }
}
