/*
 * Finds status images saved by WhatsApp or WhatsApp Business under shared storage and shows them
 * in a two-column grid with a menu for each item. refreshFiles walks the storage root on the IO
 * dispatcher and collects matching .jpg files into a temporary list. It then swaps them into the
 * fragment's list on the main thread and publishes that list through FilesHolder. properRefresh,
 * run from onStart, reuses the FilesHolder list when one exists and scans only otherwise, while
 * swipe-to-refresh and a successful delete always rescan. The type string, fixed from the
 * arguments in onCreate, picks which app folder and which FilesHolder field are used.
 */
package com.ixronor.videoplayer.tabSaver.fragments

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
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

/**
 * Acts as the PopUpListener passed to the adapter, so item menu clicks come back to
 * processMenuClick here.
 */
class ImagesFragment : Fragment(), PopUpListener {

    var adapter: Adapter? = null
    private var recyclerView: RecyclerView? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Backing list shared with the adapter and, after a scan, with FilesHolder; it holds File
     * objects even though it is typed Any?.
     */
    private val images = ArrayList<Any?>()
    private val TAG = "imagesfrag"

    private var menuListener: MenuListener? = null

    /**
     * The branches below test for "wa" or "wa_business"; the value is set once in onCreate from
     * the "tag_key" argument and defaults to "wa".
     */
    private var type: String = "wa"

    companion object {
        private const val NATIVE_TEST_AD = "ca-app-pub-3940256099942544/2247696110"
        /**
         * The type string goes into the arguments bundle under "tag_key" so it survives
         * re-creation of the fragment, and onCreate reads it back from there.
         */
        fun newInstance(tag: String) : ImagesFragment {
            val imagesFragment = ImagesFragment()
            val bundle = Bundle()
            bundle.putString("tag_key",tag)
            imagesFragment.arguments = bundle
            return imagesFragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must implement MenuListener; any other host makes this cast throw
        // ClassCastException.
        menuListener = context as MenuListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
            if (arguments!=null){
                type = requireArguments().getString("tag_key", "wa")
                NixonUtils.log("res path =      type "+type)
            }else{
                NixonUtils.log("res path =      args null")
            }
    }

    suspend fun refreshFiles() {
        setRefreshing(true)
        // Returns early if external storage is unavailable. Otherwise the shared-storage root is
        // cut from the app's own external files directory, so
        // "/storage/emulated/0/Android/data/pkg/files" becomes "/storage/emulated/0" once
        // everything from the last "/Android" is dropped.
        val parent = requireContext().getExternalFilesDir(null) ?: return
        val i = parent.absolutePath.lastIndexOf("/Android")
        val rootPath = parent.absolutePath.substring(0, i)

        // Scanned into a list of its own on the IO dispatcher; the adapter's list is only refilled,
        // and the adapter notified, on the main thread, so a refresh never duplicates entries.
        val found = ArrayList<Any?>()

        val file = File(rootPath)
        listFiles(file, found)
        withContext(Dispatchers.Main) {
            images.clear()
            images.addAll(found)
            recyclerView?.adapter?.notifyDataSetChanged()
        }
        Log.d(TAG, "run: file root is : $rootPath")


        // FilesHolder receives the same list object, not a copy, so later clears and refills of
        // images show through it, and properRefresh then treats this type as already scanned.
        try {
            if (type == "wa_business"){
                FilesHolder.images_business = images
            }else {
                FilesHolder.images = images
            }
            setRefreshing(false)

        } catch (e: Exception) {
        }

    }

    /**
     * Depth-first walk that descends into every subdirectory until it meets an entry whose name
     * contains ".Statuses". That entry's children are filtered and the walk goes no deeper below
     * it. Matches are appended to the caller's list.
     */
    suspend fun listFiles(file: File, found: ArrayList<Any?>) {

        // appName only feeds the log line below; the folder check itself compares literal names.
        var appName = "WhatsApp"
        if (type == "wa") {
            appName = "WhatsApp"
        } else {
            appName = "WhatsApp Business"
        }

        //Recursive function
        if (file.name.contains(".Statuses")) {
            NixonUtils.log("res path = $appName")
            val listFiles = file.listFiles()
            if (listFiles != null) {
                for (aFile in listFiles) {
                    val path = aFile.absolutePath
                    val split = path.split(File.separator).toTypedArray()
                    // Tests the path part four from the end, which is the app folder. For
                    // "/storage/emulated/0/WhatsApp/Media/.Statuses/a.jpg" the split has 8 parts
                    // and index 4 is "WhatsApp". This keeps the two apps' status folders apart
                    // even though the same walk reaches both.
                    if (type == "wa_business" && split[split.size - 4] == "WhatsApp Business"){
                        NixonUtils.log("LAST type =" + type + "  split[l-4] =" + split[split.size - 4])
                        // Only names containing ".jpg" are kept, so videos in the status folder
                        // are skipped.
                        if (aFile.name.contains(".jpg")) {
                            found.add(aFile)
                        }
                    }
                    else if (type == "wa" && split[split.size - 4] == "WhatsApp") {
                        NixonUtils.log("LAST type =" + type + "  split[l-4] =" + split[split.size - 4])
                        if (aFile.name.contains(".jpg")) {
                            found.add(aFile)
                        }
                    }
                }
            }
            return
        }
        // Plain files outside a status folder end this branch of the walk.
        if (!file.isDirectory) {
            return
        }
        val listFiles = file.listFiles() ?: return
        for (aFile in listFiles) {
            listFiles(aFile, found)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_layout, container, false)
        recyclerView = root.findViewById(R.id.images_recycler_view)
        swipeRefreshLayout = root.findViewById(R.id.swipe_refresh_layout)

        recyclerView?.layoutManager = GridLayoutManager(context, 2)
        // Built on the fragment's own list, which refreshFiles refills in place on the main thread
        // and notifies.
        adapter = Adapter(context, images, false, this, type)
        recyclerView?.adapter = adapter
        Log.d(TAG, "onCreateView: OF fragment")
        setHasOptionsMenu(true)
        userVisibleHint = true

        // Each pull launches a fresh scan on IO; refreshFiles itself switches to the main thread
        // for the list and spinner updates.
        swipeRefreshLayout?.setOnRefreshListener { CoroutineScope(Dispatchers.IO).launch { refreshFiles() } }

        return root
    }

    fun properRefresh() {
        setRefreshing(true)

        //initially get images from FilesHolder, if null, refresh files
        if (FilesHolder.images == null && type == "wa") {
            CoroutineScope(Dispatchers.IO).launch {
                refreshFiles()
            }
        } else if (FilesHolder.images_business == null && type == "wa_business") {
            CoroutineScope(Dispatchers.IO).launch {
                refreshFiles()
            }
        } else {

            // onCreateView runs before onStart and sets the adapter, so the branch that calls
            // setFiles is the usual path.
            if (adapter == null) {
                if (type == "wa")
                    adapter = Adapter(context, FilesHolder.images, false, this, type)
                else
                    adapter = Adapter(context, FilesHolder.images_business, false, this, type)
            } else {
                val shots = if (type == "wa_business") FilesHolder.images_business else FilesHolder.images
                adapter!!.setFiles(shots)
            }
            setRefreshing(false)
        }
    }

    private fun setRefreshing(b: Boolean) {

        // Posts to the main thread so this can be called from the IO scan. The change lands
        // asynchronously, after the caller has moved on, and both views must exist or the !!
        // throws.
        CoroutineScope(Dispatchers.Main).launch {
            swipeRefreshLayout!!.isRefreshing = b
            Objects.requireNonNull(recyclerView!!.adapter)?.notifyDataSetChanged()

        }
    }

    override fun onStart() {
        super.onStart()
        properRefresh()
    }

    override fun processMenuClick(position: Int, v: View, file: File) {
        val menu = PopupMenu(
            requireContext(), v
        )
        menu.inflate(R.menu.pop_up_menu)
        menu.show()


        menu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.pop_item_delete -> {
                    AlertDialog.Builder(
                        requireContext()
                    )
                        .setMessage(getString(R.string.confirm_delete))
                        .setPositiveButton(
                            "Delete"
                        ) { dialog: DialogInterface?, which: Int ->
                            if (file.delete()) {
                                // Only a successful delete triggers a rescan, which drops the
                                // removed file from the grid.
                                Snackbar.make(v, "Deleted", Snackbar.LENGTH_SHORT).show()
                                CoroutineScope(Dispatchers.IO).launch {
                                    refreshFiles()
                                }
                            } else {
                                Snackbar.make(
                                    v,
                                    "File could not be deleted right now",
                                    Snackbar.LENGTH_SHORT
                                ).show()
                            }
                        }
                        .setNeutralButton(
                            "Cancel"
                        ) { dialog: DialogInterface, which: Int -> dialog.dismiss() }
                        .create().show()
                }

                R.id.pop_item_share -> {
                    // The file is shared through a FileProvider content URI whose authority is the
                    // package name, so the manifest's provider authority must match it.
                    val activity = context as Activity?
                    ShareCompat.IntentBuilder.from(activity!!)
                        .setStream(FileProvider.getUriForFile(activity, activity.packageName, file))
                        .setType("image/*")
                        .setChooserTitle(getString(R.string.action_share))
                        .startChooser()
                }

                R.id.pop_item_view -> {
                    val intent: Intent
                    val filename: String = file.name
                    val fileURI
                        : Uri
                    fileURI = FileProvider.getUriForFile(
                        requireContext(),
                        requireContext()
                            .packageName,
                        file
                    ) //use this for fileProviders in android N

                    //setting intent based on file type
                    intent = if (filename.contains(".jpg") || filename.contains(".png")) {
                        // Names containing ".jpg" or ".png" open ImageViewer and every other name
                        // goes to VideoViewer, although the scan collects only .jpg files.
                        Intent(
                            context,
                            ImageViewer::class.java
                        )
                    } else {
                        Intent(context, VideoViewer::class.java)
                    }
                    intent.data = fileURI
                    // Grants the launched viewer read access to the content URI; without this flag
                    // it could not open the file.
                    intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    requireContext().startActivity(intent)
                }
            }
            // Returning true marks every click as handled, including item ids not listed above.
            true
        }
    }
}
