/*
 * Shows the video status files found under shared storage in a two-column grid, for one of two
 * types chosen by the fragment's argument, and offers share, view and delete on each file. onStart
 * calls properRefresh, which either shows the list cached in FilesHolder for the type or launches
 * refreshFiles on an IO coroutine. refreshFiles walks storage with listFiles into a fresh list,
 * swaps it into the videos list on the main thread and stores it in FilesHolder. processMenuClick
 * is the PopUpListener callback passed to the adapter as this, and its delete action rescans after
 * a successful delete.
 */
package com.ixronor.videoplayer.tabSaver.fragments

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.privateFolder.viewer.ImageViewer
import com.ixronor.videoplayer.privateFolder.viewer.VideoViewer
import com.ixronor.videoplayer.tabSaver.FilesHolder
import com.ixronor.videoplayer.tabSaver.MenuListener
import com.ixronor.videoplayer.tabSaver.PopUpListener
import com.ixronor.videoplayer.tabSaver.adapters.Adapter
import com.google.android.material.snackbar.Snackbar
import java.io.File
import java.util.Objects
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideosFragment : Fragment(), PopUpListener {

    private var recyclerView: RecyclerView? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    var adapter: Adapter? = null
    private var menuListener: MenuListener? = null
    /**
     * The list handed to the adapter in onCreateView. refreshFiles only clears and refills it on
     * the main thread, so the adapter keeps the same list object.
     */
    private val videos = ArrayList<Any>()
    private val TAG = "videosFrag"
    private var handler: Handler? = null
    /**
     * Either "wa" or "wa_business". It picks the folder name matched in listFiles and the
     * FilesHolder slot used as cache. onCreate sets it from the arguments before onCreateView
     * builds the adapter with it.
     */
    private var type = "wa";

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement MenuListener, or this cast throws ClassCastException.
        menuListener = context as MenuListener
        // Created on the thread that attaches the fragment and passed to the adapter in
        // onCreateView. onDetach clears its pending work.
        handler = Handler()
    }

    override fun onDetach() {
        super.onDetach()
        // Drops every queued callback and message, so nothing still queued on this handler runs
        // after detach.
        handler!!.removeCallbacksAndMessages(null)
        handler = null
    }

    companion object {
        fun newInstance(tag: String?): VideosFragment {
            val fragment = VideosFragment()
            val args = Bundle()
            // Read back in onCreate, where a null tag falls back to "wa".
            args.putString("tag_key", tag)
            fragment.arguments = args
            return fragment
        }


        private const val NATIVE_TEST_AD = "ca-app-pub-3940256099942544/2247696110"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate: of FRAGMENT")
        if (arguments != null) {
            // The default applies when the key is missing or holds null.
            type = requireArguments().getString("tag_key", "wa")
            NixonUtils.log("res path =      type $type")
        } else {
            NixonUtils.log("res path =      args null")
        }

    }

    /**
     * Runs on Dispatchers.IO from its callers; UI changes, and the change of the adapter's list,
     * switch to Main.
     */
    suspend fun refreshFiles() {
        setRefreshing(true)

        val root: File
        // Returns early when external storage is not available.
        val appFilesDir = requireContext().getExternalFilesDir(null) ?: return

        var path = appFilesDir.absolutePath
        var index = path.lastIndexOf("/Android")
        // Cuts the app-specific path back to the storage root. For example,
        // /storage/emulated/0/Android/data/pkg/files becomes /storage/emulated/0.
        path = path.substring(0, index)
        // The scan fills a list of its own on the IO thread; the adapter's list is refilled, and
        // the adapter notified, on the main thread.
        val found = ArrayList<Any>()
        root = File(path)
        // Walks the whole tree below the root recursively, on the caller's IO thread.
        listFiles(root, found)
        withContext(Dispatchers.Main) {
            videos.clear()
            videos.addAll(found)
            recyclerView?.adapter?.notifyDataSetChanged()
        }
        // Runs only after withContext returns, so the list is already refilled when the spinner is
        // turned off.
        setRefreshing(false)
        try {
            // Caches the scanned list for the type, so that properRefresh can show it later
            // without a rescan.
            if (type == "wa_business") FilesHolder.videos_business = videos
            else FilesHolder.videos = videos
        } catch (ignored: java.lang.Exception) {
        }

    }

    /**
     * Collects video files for the current type into found. A directory whose name contains
     * .Statuses ends the descent, and only its direct children are checked. Any other directory is
     * recursed into, and plain files add nothing.
     */
    suspend fun listFiles(dir: File, found: ArrayList<Any>) {
        if (dir.name.contains(".Statuses")) {
            val files = dir.listFiles()
            if (files != null) {
                for (statusFile in files) {
                    val path = statusFile.absolutePath
                    val segments = path.split(File.separator)
                    // Takes the folder three levels above the file. For
                    // /root/A/Media/.Statuses/clip.mp4 the segments end with A, Media, .Statuses
                    // and clip.mp4, so index size-4 gives A.
                    var appFolder = segments[segments.size - 4]


                    // The folder name must match the type exactly, so files under the other type's
                    // folder are skipped.
                    if (type == "wa_business" && appFolder == "WhatsApp Business") {
                        // Matched by substring, so any name containing .mp4 or .3gp counts, not
                        // only names ending with it.
                        if (statusFile.name.contains(".mp4") || statusFile.name.contains(".3gp")) {
                            found.add(statusFile)
                        }
                    } else if (type == "wa" && appFolder == "WhatsApp") {
                        if (statusFile.name.contains(".mp4") || statusFile.name.contains(".3gp")) {
                            found.add(statusFile)
                        }
                    }


                }
            }
            return
        }

        if (dir.isDirectory) {
            val files = dir.listFiles()
            if (files != null) {
                for (file in files) {
                    listFiles(file, found)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_layout, container, false)
        recyclerView = view.findViewById(R.id.images_recycler_view)
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)
        recyclerView!!.layoutManager = GridLayoutManager(context, 2)
        // The adapter gets the videos list itself, so later refills in refreshFiles show up after
        // notifyDataSetChanged.
        adapter = Adapter(context, videos, true, this, type)
        adapter!!.handler = handler
        recyclerView!!.adapter = adapter

        Log.d(TAG, "onCreateView: OF fragment")

        setHasOptionsMenu(true)
        // Pull to refresh always rescans storage and ignores the cache.
        swipeRefreshLayout!!.setOnRefreshListener { CoroutineScope(Dispatchers.IO).launch { refreshFiles() } }
        return view
    }

    fun properRefresh() {
        setRefreshing(true)

        // A full disk scan runs only while the cache for this type is empty; otherwise the cached
        // list is shown directly (a pull to refresh rescans).
        if (FilesHolder.videos == null && type == "wa") {

            CoroutineScope(Dispatchers.IO).launch {
                refreshFiles()
            }

        } else if (FilesHolder.videos_business == null && type == "wa_business") {

            CoroutineScope(Dispatchers.IO).launch {
                refreshFiles()
            }
        } else {
            // Builds an adapter from the cache if none exists yet. Otherwise it hands the cached
            // list for the type to the existing adapter.
            if (adapter == null) {
                adapter = if (type == "wa") {
                    Adapter(context, FilesHolder.videos, false, this, type)
                } else {
                    Adapter(context, FilesHolder.videos_business, false, this, type)
                }
            } else {
                adapter!!.setFiles(if (type == "wa_business") FilesHolder.videos_business else FilesHolder.videos)
            }

            setRefreshing(false)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back to the fragment reuses the cache instead of
        // rescanning.
        properRefresh()
    }

    /**
     * Shows the share, view and delete popup anchored at v for the given file. The share and view
     * actions build a content URI with FileProvider, using the package name as authority, which
     * must match the provider declared by the app.
     */
    override fun processMenuClick(position: Int, v: View, file: File) {
        val popupMenu = PopupMenu(requireContext(), v)
        popupMenu.inflate(R.menu.pop_up_menu)
        popupMenu.show()

        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.pop_item_share -> {

                    // Opens the system chooser to send the file as a video stream. The cast needs
                    // the fragment to be attached to an Activity.
                    ShareCompat.IntentBuilder.from((context as Activity?)!!)
                        .setStream(FileProvider.getUriForFile(requireContext(), requireContext().packageName, file))
                        .setType("video/*")
                        .setChooserTitle("Share via...")
                        .startChooser()
                }
                R.id.pop_item_view -> {


                    val name = file.name
                    val uri = FileProvider.getUriForFile(
                        requireContext(),
                        requireContext().packageName,
                        file
                    )
                    val intent: Intent
                    // Names containing .jpg or .png open ImageViewer, and every other name,
                    // including these videos, opens VideoViewer.
                    intent = if (name.contains(".jpg") || name.contains(".png")) {
                        Intent(context, ImageViewer::class.java)
                    } else {
                        Intent(context, VideoViewer::class.java)
                    }


                    intent.data = uri
                    // Grants the viewer read access to the content URI.
                    intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    requireContext().startActivity(intent)
                }
                R.id.pop_item_delete -> {


                    AlertDialog.Builder(requireContext())
                        .setMessage(getString(R.string.confirm_delete))
                        .setPositiveButton(getString(R.string.action_delete)) { di: DialogInterface, i: Int ->
                            if (file.delete()) {
                                Snackbar.make(v, "Deleted", Snackbar.LENGTH_SHORT)
                                    .show()
                                CoroutineScope(Dispatchers.IO).launch { refreshFiles() }
                            } else Snackbar.make(
                                v,
                                getString(R.string.failure),
                                Snackbar.LENGTH_SHORT
                            ).show()
                        }
                        .setNeutralButton(getString(R.string.cancel)) { dialog: DialogInterface, i: Int -> dialog.dismiss() }
                        .create()
                        .show()
                }
            }
            // Marks the menu click as handled.
            true
        }
    }

    /**
     * Can be called from any thread. The spinner change and the adapter refresh are launched as a
     * separate coroutine on the main thread, so they run after this call returns.
     */
    private fun setRefreshing(b: Boolean) {
        CoroutineScope(Dispatchers.Main).launch {
            swipeRefreshLayout!!.isRefreshing = b
            Objects.requireNonNull(recyclerView!!.adapter)?.notifyDataSetChanged()
        }

    }


}
