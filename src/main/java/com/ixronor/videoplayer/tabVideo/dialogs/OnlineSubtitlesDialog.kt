/*
 * Lets the user search an online subtitle service by a text query and save a chosen result next to
 * the video. The video travels in the fragment arguments, and the view setup fills the query from
 * the video's name. The search button starts a search on an IO coroutine, and the results fill the
 * list on the main thread. A click on a row downloads that item into the video's folder, closes
 * the dialog and then shows the text in a view of the host activity.
 */
package com.ixronor.videoplayer.tabVideo.dialogs

import android.app.Activity
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.models.ModelVideo
import com.ixronor.videoplayer.tabVideo.adapters.SubtitlesAdapter
import com.quararia.opensubtitlesandroid.OpenSubtitlesUrlBuilder
import com.quararia.opensubtitlesandroid.models.OpenSubtitleItem
import com.quararia.opensubtitlesandroid.services.OpenSubtitlesService
import java.io.File
import kotlin.io.readText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OnlineSubtitlesDialog() : DialogFragment(),
    SubtitlesAdapter.ClickListener {

    /** The video goes in the arguments, so the system can re-create the dialog with it. */
    constructor(modelVideo: ModelVideo?) : this() {
        arguments = Bundle().apply { putSerializable("modelVideo", modelVideo) }
    }

    /**
     * Read again from the arguments on each access. It is null when the no-argument constructor
     * was used and no arguments were set later.
     */
    private val modelVideo: ModelVideo? get() = arguments?.getSerializable("modelVideo") as ModelVideo?

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_subtitles, container, false)
    }

    /**
     * Set in onViewCreated and read by the search coroutine, whose safe calls skip filling the
     * list while it is null.
     */
    var recyclerView: RecyclerView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val etQuery: EditText = view.findViewById(R.id.edit_query)
        modelVideo?.run {
            name?.let {
                // Strip the file extension, if any
                val dot = it.lastIndexOf(".")
                // For "movie.part1.mkv" only the last dot is cut, giving "movie.part1". A name
                // with no dot stays whole, and ".hidden" gives an empty field.
                etQuery.setText(if (dot >= 0) it.substring(0, dot) else it)
            }
        }
        val btnSearch: Button = view.findViewById(R.id.btn_search)
        recyclerView = view.findViewById(R.id.recycler_view)

        btnSearch.setOnClickListener {
            val query = etQuery.text.toString()
            // Only a truly empty field is rejected, so text made only of spaces is still searched.
            if (!TextUtils.isEmpty(query)) {
                NixonUtils.showToast(context, R.string.fetching_data)
                searchSubtitles(query)
            } else {
                NixonUtils.showToast(context, R.string.enter_a_name)
            }
        }
    }

    private fun searchSubtitles(query: String) {
        // The scope is created here and is not tied to the dialog, so the search keeps running
        // even if the dialog is closed.
        CoroutineScope(Dispatchers.IO).launch {
            val openSubtitlesService = OpenSubtitlesService()
            val urlBuilder = OpenSubtitlesUrlBuilder()
            // Underscores and dots become spaces, so "my_movie.part2" is sent as "my movie part2".
            urlBuilder.query(query.replace("_", " ").replace(".", " "))

            val items = openSubtitlesService.search("TemporaryUserAgent", urlBuilder.build())

            withContext(Dispatchers.Main) {
                // A null or empty result closes the dialog and then shows the message.
                if (items.isNullOrEmpty()) {
                    dismiss()
                    NixonUtils.showToast(context, R.string.no_sub_found)
                } else {
                    val adapter = SubtitlesAdapter()
                    adapter.setList(items.toList())
                    recyclerView?.adapter = adapter
                    recyclerView?.layoutManager = LinearLayoutManager(context)
                    // Rows report clicks to onClicked, which starts the download.
                    adapter.setClickListener(this@OnlineSubtitlesDialog)
                }
            }
        }
    }

    override fun onClicked(openSubtitleItem: OpenSubtitleItem?) {
        NixonUtils.showToast(context, R.string.downloading_subs)
        // Taken now: the dialog dismisses itself below, before the download finishes.
        val host = requireActivity()
        // This runs on its own IO scope so that it outlives the dismiss call at the end of this
        // method. Every message therefore goes through host rather than the dialog's context.
        CoroutineScope(Dispatchers.IO).launch {
            // If the video has no path, nothing is written and no message is shown.
            modelVideo?.path?.let {
                val parentDir = File(it).parentFile
                if (parentDir != null) {
                    val subFile = subtitleFile(parentDir, openSubtitleItem?.subFileName)
                    try {
                        // An existing file of the same name is not an error here, because
                        // createNewFile only returns false for it. That file is then passed to the
                        // download.
                        subFile.createNewFile()
                    } catch (e: Exception) {
                        withContext(Dispatchers.Main) {
                            NixonUtils.showToast(
                                host,
                                "Failed to create subtitle file: ${e.message}"
                            )
                        }
                        return@launch
                    }

                    // The item is re-checked here. If it is null, nothing is downloaded and no
                    // message is shown.
                    openSubtitleItem?.let { item ->
                        host.let { ctx ->
                            try {
                                val openSubtitlesService = OpenSubtitlesService()
                                // Any Throwable from the download is caught and shown in a toast.
                                // The file created above is left in place.
                                openSubtitlesService.downloadSubtitle(ctx, item, Uri.fromFile(subFile))
                                withContext(Dispatchers.Main) {
                                    NixonUtils.showToast(ctx, R.string.sub_downloaded)
                                    // Display the downloaded subtitle file
                                    displaySubtitle(subFile, ctx)
                                }
                            } catch (e: Throwable) {
                                withContext(Dispatchers.Main) {
                                    NixonUtils.showToast(ctx, "Download failed: ${e.message}")
                                }
                            }
                        }
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        NixonUtils.showToast(host, "Video directory not found")
                    }
                }
            }
        }
        // This runs right after the coroutine is launched, so the dialog closes before any
        // download work is done.
        dismiss()
    }

    /**
     * File(name).name keeps only the last path part, so "a/b/x.srt" becomes "x.srt" inside dir. A
     * null or empty name, ".", or ".." falls back to "subtitle.srt".
     */
    private fun subtitleFile(dir: File, name: String?): File {
        val base = File(name ?: "").name
        return File(dir, if (base.isEmpty() || base == "." || base == "..") "subtitle.srt" else base)
    }

    /**
     * Looks the view up in the host activity, not in this dialog's layout. The whole file is read
     * as plain text into it. A host without that view (a list's bottom sheet) shows nothing.
     */
    fun displaySubtitle(subFile: File, activity: Activity) {
        val subtitleTextView: TextView =
            activity.findViewById(R.id.subtitle_text_view) ?: return
        val typeface: Typeface? = ResourcesCompat.getFont(activity, R.font.noto_sans)
        subtitleTextView.typeface = typeface
        // Called on the main thread from onClicked, so the whole file is read there with
        // readText's default UTF-8 charset.
        subtitleTextView.text = subFile.readText()
        subtitleTextView.visibility = View.VISIBLE
    }
}
