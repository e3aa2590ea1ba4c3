/*
 * Lists the music folders from the app's database in a RecyclerView and opens a folder browser
 * when one is tapped. onViewCreated sets a list layout and attaches a MusicFoldersAdapter with
 * this fragment as its click listener. It then queries the DAO on an IO coroutine and observes the
 * result on the main thread, passing each emitted list to changeList. notifyDatasetChanged can
 * later switch between list and grid layouts, and the two string arguments pass from newInstance
 * through the Bundle into param1 and param2.
 */
package com.ixronor.videoplayer.tabMusic.fragments

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.CONTRACT
import com.ixronor.videoplayer.core.database.NixonDatabase
import com.ixronor.videoplayer.models.ModelMusic
import com.ixronor.videoplayer.tabMusic.FolderClickListener
import com.ixronor.videoplayer.tabMusic.adapters.MusicFoldersAdapter
import com.ixronor.videoplayer.tabVideo.FolderBrowserActivity
import com.ixronor.videoplayer.tabVision.VisionBaseFragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [AllMusicFoldersFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class AllMusicFoldersFragment : VisionBaseFragment(), FolderClickListener {
    private var param1: String? = null
    private var param2: String? = null

    /**
     * This is assigned in onViewCreated, and notifyDatasetChanged reads it, so calling that method
     * any earlier would throw.
     */
    lateinit var  recyclerView: RecyclerView

    var adapterMusicFolders: MusicFoldersAdapter? = null
    var titleContainer: LinearLayout? = null
    var btnBack: View? = null
    var tvFolderName: TextView? = null
    var fragmentContainer: FrameLayout? = null
    var dialog: ProgressDialog ? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog = ProgressDialog(context)

        recyclerView = view.findViewById(R.id.recycler_view_all_music_folders)


        // This runs before the adapter is attached, so it only sets the linear layout manager; the
        // safe call skips the adapter notification.
        notifyDatasetChanged(true)
        fragmentContainer = view.findViewById(R.id.frag_contianer)

        adapterMusicFolders = context?.let { MusicFoldersAdapter(it, this) }
        recyclerView.adapter = adapterMusicFolders

        // Load folders off the main thread, then observe them on the main thread
        CoroutineScope(Dispatchers.IO).launch {
            // If the fragment has no context when the coroutine runs, nothing is loaded.
            context?.let {
                val data = NixonDatabase.getInstance(it).getDAO().getAllMusicFolders()
                // The observer is registered on the main thread and tied to viewLifecycleOwner, so
                // it gets updates only while the view exists. Any exception during registration is
                // ignored.
                CoroutineScope(Dispatchers.Main).launch {
                    try {
                        data?.observe(
                            viewLifecycleOwner
                        ) { list -> adapterMusicFolders?.changeList(list as ArrayList<ModelMusic>) }
                    } catch (e: java.lang.Exception) {
                    }
                }
            }
        }


        btnBack?.setOnClickListener {
            fragmentContainer?.visibility = View.GONE
            titleContainer?.visibility = View.GONE
        }
    }

    override fun notifyDatasetChanged(isList: Boolean) {
        super.notifyDatasetChanged(isList)

        with(recyclerView) {
            // When isList is true, this sets a single-column LinearLayoutManager; when it is
            // false, it sets a grid with CONTRACT.SPAN_COUNT columns. Notifying the adapter
            // afterwards makes the existing rows lay out again.
            layoutManager =
                if (isList) LinearLayoutManager(this@AllMusicFoldersFragment.context) else GridLayoutManager(
                    requireContext(),
                    CONTRACT.SPAN_COUNT
                )

            adapter?.notifyDataSetChanged()
        }

    }

    override fun onFolderClicked(modelMusic: ModelMusic) {
        // The extras carry the folder's name and path to FolderBrowserActivity and mark the media
        // type as music.
        val intent = Intent(requireContext(), FolderBrowserActivity::class.java)
        intent.putExtra(CONTRACT.FOLDER_NAME, modelMusic.folderName)
        intent.putExtra(CONTRACT.FOLDER_PATH, modelMusic.folderPath)
        intent.putExtra(CONTRACT.MEDIA_TYPE, CONTRACT.MEDIA_TYPE_MUSIC)
       context?.startActivity( intent )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun getLayout(): Int
        = R.layout.fragment_all_music_folders

    companion object {


        @JvmStatic
        fun newInstance(param1: String, param2: String): AllMusicFoldersFragment {
            // The arguments are kept in a Bundle so they survive the fragment being recreated, and
            // onCreate reads them back.
            val fragment = AllMusicFoldersFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }
}
