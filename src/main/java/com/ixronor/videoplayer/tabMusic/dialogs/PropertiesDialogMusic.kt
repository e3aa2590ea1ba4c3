/*
 * Shows a music item's properties as label/value rows in a dialog with no title bar. The adapter
 * is created with the dialog, so setItem can fill it before or after onCreate, and onCreate only
 * attaches it to the RecyclerView in the layout. setItem turns a nullable ModelMusic into a fixed
 * sequence of ModelProperties, adds null entries after the size and duration rows, and sets the
 * dialog title to the track name.
 */
package com.ixronor.videoplayer.tabMusic.dialogs

import android.app.Activity
import android.app.Dialog
import android.graphics.Point
import android.os.Bundle
import android.view.Window
import android.view.WindowManager

import androidx.recyclerview.widget.RecyclerView

import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.core.PropertiesAdapter
import com.ixronor.videoplayer.models.ModelMusic
import com.ixronor.videoplayer.models.ModelProperties

class PropertiesDialogMusic(context: Activity, var windowManager: WindowManager?) :
    Dialog(context) {

    var adapter: PropertiesAdapter? = PropertiesAdapter()
    var recyclerView: RecyclerView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_properties)

        val point = Point()
        // If windowManager is null, the point stays at 0,0 and the width below works out to 0.
        windowManager?.defaultDisplay?.getSize(point)

        try {
            // Multiplying before dividing keeps integer precision: a display 1100 pixels wide
            // gives 11000 / 11 = 1000 pixels, whereas computing 10 / 11 first would give 0. Any
            // exception here is swallowed and the window keeps its default size.
            window?.setLayout(10 * point.x / 11, WindowManager.LayoutParams.WRAP_CONTENT)
        } catch (e: Exception) {
        }

        recyclerView = findViewById(R.id.recycler_view_properties)
        recyclerView?.adapter = adapter
    }

    fun setItem(modelMusic: ModelMusic?) {
        val list = ArrayList<ModelProperties?>()
        // A null modelMusic still produces every row, each with a null value, so the list always
        // holds the same ten entries.
        list.add(ModelProperties(context.getString(R.string.name), modelMusic?.name))
        list.add(ModelProperties(context.getString(R.string.folder_name), modelMusic?.folderName))
        list.add(ModelProperties(context.getString(R.string.full_location), modelMusic?.path))
        list.add(
            ModelProperties(
                context.getString(R.string.size),
                if (modelMusic != null && modelMusic.size != null) NixonUtils.convertToStringRepresentation(
                    modelMusic.size!!
                )
                else null
            )
        )

        list.add(null)

        list.add(
            ModelProperties(
                context.getString(R.string.duration),
                if (modelMusic != null && modelMusic.duration != null) NixonUtils.formatMillis(
                    modelMusic.duration!!
                )
                else null
            )
        )

        list.add(null)

        list.add(
            ModelProperties(
                context.getString(R.string.is_in_queue),
                getYesNo(modelMusic?.isInQueue)
            )
        )

        list.add(
            ModelProperties(
                context.getString(R.string.added),
                if (modelMusic != null && modelMusic.dateAdded != null) NixonUtils.getDate(
                    modelMusic.dateAdded!! * 1000,
                    "dd-MM-yyyy"
                ) else null
            )
        )
        list.add(
            ModelProperties(
                context.getString(R.string.modified_date),
                if (modelMusic != null && modelMusic.dateModified != null) NixonUtils.getDate(
                    modelMusic.dateModified!! * 1000,
                    "dd-MM-yyyy"
                ) else null
            )
        )


        list.add(
            ModelProperties(
                context.getString(R.string.played), if (modelMusic != null)
                    StringBuilder().append(modelMusic.timesPlayed).append(" times before")
                        .toString() else null
            )
        )

        setTitle(modelMusic?.name)
        adapter?.setList(list)
    }

    private fun getYesNo(bool: Boolean?): String {

        // Both false and null map to the "no" string; only true gives "yes".
        return if (bool == true) {
            context.getString(R.string.yes)
        } else context.getString(R.string.no)
    }

}
