/*
 * A dialog that shows a video's properties as label and value rows in a RecyclerView. The adapter
 * exists from construction, so setItem can fill it before the dialog is shown. onCreate then
 * attaches that adapter to the list and sizes the window.
 */
package com.ixronor.videoplayer.tabVideo.dialogs

import android.app.Activity
import android.app.Dialog
import android.graphics.Point
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.recyclerview.widget.RecyclerView

import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.core.PropertiesAdapter
import com.ixronor.videoplayer.models.ModelProperties
import com.ixronor.videoplayer.models.ModelVideo

/**
 * windowManager is only read to measure the display width; when it is null the Point keeps its
 * default of 0 by 0.
 */
class PropertiesDialogVideo(context: Activity, var windowManager: WindowManager?) :
    Dialog(context) {

    var recyclerView: RecyclerView? = null
    var adapter: PropertiesAdapter? = PropertiesAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_properties)
        val size = Point()
        windowManager?.defaultDisplay?.getSize(size)
        try {
            // Width is ten elevenths of the display width using integer division, so a 1080 px
            // display gives 10800 / 11 = 981 px, and the height wraps the content.
            window?.setLayout(size.x * 10 / 11, ViewGroup.LayoutParams.WRAP_CONTENT)
        } catch (ignored: Exception) {
        }
        recyclerView = findViewById(R.id.recycler_view_properties)
        recyclerView?.adapter = adapter
    }

    /**
     * Builds a fresh list of rows on every call and replaces the adapter's list, then sets the
     * title; a null modelVideo yields null values and a null title.
     */
    fun setItem(modelVideo: ModelVideo?) {
        val list = ArrayList<ModelProperties?>()
        list.add(ModelProperties(context.getString(R.string.name), modelVideo?.name))
        list.add(
            ModelProperties(
                context.getString(R.string.folder_name),
                modelVideo?.folderName
            )
        )
        list.add(ModelProperties(context.getString(R.string.full_location), modelVideo?.path))
        list.add(
            ModelProperties(
                context.getString(R.string.size),
                modelVideo?.size?.let { NixonUtils.convertToStringRepresentation(it) }
            )
        )
        // Null entries separate the rows into groups and are passed to the adapter as they are.
        list.add(null)
        list.add(
            ModelProperties(
                context.getString(R.string.duration),
                modelVideo?.duration?.let { NixonUtils.formatMillis(it) }
            )
        )
        list.add(
            ModelProperties(
                context.getString(R.string.resolution),
                "${modelVideo?.height} X ${modelVideo?.width}"
            )
        )
        list.add(null)
        list.add(
            ModelProperties(
                context.getString(R.string.modified_date),
                modelVideo?.dateModified?.let { NixonUtils.getDate(it * 1000, "dd-MM-yyyy") }
            )
        )
        setTitle(modelVideo?.name)
        adapter?.setList(list)
    }

    /**
     * Only true maps to the yes string; both false and null map to no.
     */
    private fun getYesNo(b: Boolean?): String? {
        return if (b == true) context.getString(R.string.yes)
        else context.getString(R.string.no)
    }

}
