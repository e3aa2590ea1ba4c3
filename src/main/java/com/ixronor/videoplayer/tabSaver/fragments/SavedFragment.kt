/*
 * Shows the saved status media (.mp4, .3gp and .jpg files) found under the public Movies directory
 * in a two-column grid, and offers share, view and delete for each item. A scan runs when the
 * fragment starts, when the user swipes to refresh and after a delete. refreshFiles runs on an IO
 * coroutine and walks the tree through listFiles into a fresh list. That list is sorted
 * newest-first on a separate thread, then copied on the main thread into savedStatuses, the list
 * the adapter reads. The type argument, "wa" or "wa_business", comes from newInstance's bundle and
 * decides which saver folder is read and which FilesHolder field gets the list.
 */
package com.ixronor.videoplayer.tabSaver.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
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
import com.ixronor.videoplayer.tabSaver.adapters.AdapterSavedStatuses
import com.google.android.material.snackbar.Snackbar
import java.io.File
import java.util.Collections
import java.util.Objects
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SavedFragment : Fragment(), PopUpListener {

    private val TAG = "imagesfrag"
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    var adapter: AdapterSavedStatuses? = null
    /**
     * Passed to the adapter in onCreateView and only ever refilled in place, so it stays the
     * adapter's data set; it holds File objects although it is typed Any.
     */
    private val savedStatuses = ArrayList<Any>()
    private var menuListener: MenuListener? = null
    /**
     * Stays "wa" unless onCreate finds fragment arguments.
     */
    private var type = "wa"


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement MenuListener, or this cast throws ClassCastException while the
        // fragment attaches.
        menuListener = context as MenuListener?
    }

    suspend fun refreshFiles() {
        setRefreshing(true)
        // Ends the refresh without scanning when the app-specific external directory is
        // unavailable and the call gives null.
        val appSpecific = requireContext().getExternalFilesDir(null) ?: return

        // Each refresh walks and sorts a list of its own. The adapter holds savedStatuses, so that
        // list is cleared and refilled in place, on the main thread, rather than replaced.
        val found = ArrayList<Any>()

        // The scan starts at the public Movies directory, so saver folders elsewhere are never
        // found.
        val fileToList = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
        listFiles(fileToList, found)

        Thread(Runnable {
            // Newest files first
            Collections.sort(found) { o1: Any, o2: Any ->
                try {
                    val first = o1 as File
                    val second = o2 as File
                    // Comparing second to first gives descending order: with o1 at 1000 and o2 at
                    // 2000, the result is 1, so o1 sorts after the newer o2. Any element that is
                    // not a File makes the cast throw, and the pair then counts as equal.
                    second.lastModified().compareTo(first.lastModified())
                } catch (e: Throwable) {
                    0
                }
            }

            try {
                // These post to the main thread. The list is refilled and the adapter notified
                // there because the adapter reads the shared list directly.
                CoroutineScope(Dispatchers.Main).launch {
                    savedStatuses.clear()
                    savedStatuses.addAll(found)
                    recyclerView?.adapter?.notifyDataSetChanged()
                }
                setRefreshing(false)

                try {
                    // Hands the same list object to FilesHolder, under the field that matches the
                    // fragment's type.
                    if (type == "wa_business") FilesHolder.saved_business =
                        savedStatuses else FilesHolder.saved = savedStatuses
                } catch (e: Exception) {
                }
            } catch (e: Throwable) {
            }
        }).start()
    }

    suspend fun listFiles(file: File, found: ArrayList<Any>) {
        // A directory whose name contains the saver folder name is not descended into; only its
        // direct children are checked. The name with a trailing B also contains that text, so both
        // folders land here. The last parent segment then decides: for "wa_business", a file whose
        // parent ends in the B folder is added, and a file from the plain folder is skipped.
        if (file.name.contains("Zea Status Saver")) {
            // Collect the media files of the saver folder that belongs to the current type
            val listOfFiles = file.listFiles()
            if (listOfFiles != null) {
                for (f in listOfFiles) {
                    val parentPath = f.parent
                    val parentSegments = parentPath.split(File.separator).toTypedArray()
                    if (type == "wa_business" &&
                        parentSegments[parentSegments.size - 1] == "Zea Status Saver B"
                    ) {
                        // The extension test uses contains, so a name such as "a.mp4.txt" also
                        // passes.
                        if (f.name.contains(".mp4") || f.name.contains(".3gp") || f.name.contains(".jpg"))
                            found.add(f)
                    } else if (type == "wa" && parentSegments[parentSegments.size - 1] == "Zea Status Saver") {
                        if (f.name.contains(".mp4") || f.name.contains(".3gp") || f.name.contains(".jpg"))
                            found.add(f)
                    }
                }
            }
        } else {
            // Plain files outside a saver folder are ignored, and a directory whose listing gives
            // null ends that branch.
            if (!file.isDirectory) {
                return
            }

            val children = file.listFiles() ?: return

            for (value in children) {
                listFiles(value, found)
            }
        }
    }

    /**
     * Called from the IO coroutine and from the sorting thread, so the view changes are posted to
     * the main thread.
     */
    private fun setRefreshing(b: Boolean) {
        CoroutineScope(Dispatchers.Main).launch {
            swipeRefreshLayout!!.isRefreshing = b
            Objects.requireNonNull(recyclerView!!.adapter)?.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Falls back to "wa" when the key is missing, or when newInstance stored a null tag.
            type = requireArguments().getString("tag_key", "wa")
            NixonUtils.log("res path =      type $type")
        } else {
            NixonUtils.log("res path =      args null")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        var view = inflater.inflate(com.ixronor.videoplayer.R.layout.fragment_layout, container, false)
        recyclerView = view.findViewById<RecyclerView>(com.ixronor.videoplayer.R.id.images_recycler_view)
        swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        // Two columns per row.
        recyclerView?.layoutManager = GridLayoutManager(context, 2)
        // The adapter gets the shared savedStatuses list and this fragment, so menu taps come back
        // to processMenuClick.
        adapter = AdapterSavedStatuses(
            context,
            savedStatuses,
            true,
            this,
            type
        )
        recyclerView?.adapter = adapter

        Log.d(TAG, "onCreateView: OF fragment")

        swipeRefreshLayout?.setOnRefreshListener { properRefresh() }

        return view
    }


    private fun properRefresh() {
        // The recursive walk runs on the IO dispatcher to keep file-system work off the main
        // thread.
        CoroutineScope(Dispatchers.IO).launch { refreshFiles() }
    }

    override fun onStart() {
        super.onStart()
        // Rescans every time the fragment starts, so files changed while it was hidden show up.
        properRefresh()
    }

    override fun processMenuClick(position: Int, v: View, file: File) {
        val popupMenu = PopupMenu(requireContext(), v)
        popupMenu.inflate(com.ixronor.videoplayer.R.menu.pop_up_menu)

        popupMenu.show()

        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                com.ixronor.videoplayer.R.id.pop_item_share -> {
                    ShareCompat.IntentBuilder.from(context as Activity)
                        .setStream(FileProvider.getUriForFile(requireContext(), requireContext().packageName, file))
                        .setType(if (file.name.contains(".jpg")) "image/*" else "video/*").setChooserTitle("Share via...")
                        .startChooser()
                }
                com.ixronor.videoplayer.R.id.pop_item_view -> {
                    val name = file.name
                    val uri = FileProvider.getUriForFile(
                        context!!,
                        requireContext().packageName,
                        file
                    )
                    // ".jpg" and ".png" names open in ImageViewer, and everything else opens in
                    // VideoViewer.
                    val intent: Intent = if (name.contains(".jpg") || name.contains(".png")) {
                        Intent(context, ImageViewer::class.java)
                    } else {
                        Intent(context, VideoViewer::class.java)
                    }
                    intent.data = uri
                    // Lets the viewer read the content URI, because it cannot open the raw file
                    // path.
                    intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    requireContext().startActivity(intent)
                }
                com.ixronor.videoplayer.R.id.pop_item_delete -> {
                    AlertDialog.Builder(context!!)
                        .setMessage(getString(R.string.confirm_delete))
                        .setPositiveButton(getString(R.string.action_delete)) { _, _ ->
                            if (file.delete()) {
                                Snackbar.make(v, "Deleted", Snackbar.LENGTH_SHORT).show()
                                CoroutineScope(Dispatchers.IO).launch { refreshFiles() }
                            } else {
                                Snackbar.make(v, getString(R.string.failure),
                                    Snackbar.LENGTH_SHORT).show()
                            }
                        }
                        .setNeutralButton(
                            getString(R.string.cancel)
                        ) { dialog, _ -> dialog?.dismiss() }.create().show()
                }
            }
            true
        }
    }

    companion object {
        private const val NATIVE_TEST_AD = "ca-app-pub-0000000000000000/0000000000"

        /**
         * The tag is stored under "tag_key", the key onCreate reads. Because it sits in the
         * fragment arguments, it survives when the system recreates the fragment.
         */
        fun newInstance(tag: String?): SavedFragment {
            val fragment = SavedFragment()
            val bundle = Bundle()
            bundle.putString("tag_key", tag)
            fragment.arguments = bundle
            return fragment
        }
    }

}
