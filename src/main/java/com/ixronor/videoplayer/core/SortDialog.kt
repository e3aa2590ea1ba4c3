/*
 * Shows a dialog for choosing the sort field and sort direction of the video lists. The radio
 * groups start from the values stored through NixonUtils. A single listener writes every selection
 * change back to storage right away. The refresh button only sends a CONTRACT.ACTION_RESORT
 * broadcast so that receivers re-sort, and then closes the dialog. When a window manager is
 * supplied, its display width sets the dialog width.
 */
package com.ixronor.videoplayer.core

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RadioGroup
import android.view.WindowManager

import com.ixronor.videoplayer.R

class SortDialog internal constructor(context: Activity, windowManager: WindowManager?) : Dialog(context) {

    var rGroupSort: RadioGroup? = null
    var rGroupSortStyle: RadioGroup? = null
    var btnRefreshLists: View? = null
    /**
     * This is used only in onCreate to read the display size, and it may be null.
     */
    var windowManager: WindowManager? = null

    init {
        this.windowManager = windowManager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.sort_dialog)

        // If the window manager or its display is missing, the point stays at 0,0 and the width
        // passed below is 0.
        val point = Point()

        if(windowManager != null && windowManager!!.defaultDisplay != null){
            windowManager!!.defaultDisplay.getSize(point)
        }
        try {
            // The width is multiplied before dividing, so integer division keeps precision; for
            // example, a 1080 px display gives 10800 / 11 = 981 px.
            window?.setLayout(point.x * 10/11, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        catch (ex: Exception){
            // Unable to set layout
        }

        rGroupSort = findViewById(R.id.radio_group_sort)
        rGroupSortStyle = findViewById(R.id.radio_group_sortstyle)
        btnRefreshLists = findViewById(R.id.btn_refresh_lists)

        // A stored value that matches none of these constants leaves the group with nothing
        // checked.
        when(NixonUtils.getSort(context)){
            CONTRACT.SORT_BY_DATE -> rGroupSort?.check(R.id.rb_by_date)
            CONTRACT.SORT_BY_NAME -> rGroupSort?.check(R.id.rb_by_name)
            CONTRACT.SORT_BY_SIZE -> rGroupSort?.check(R.id.rb_by_size)
            CONTRACT.SORT_BY_LENGTH -> rGroupSort?.check(R.id.rb_by_length)
        }

        when(NixonUtils.getSortStyle(context)){
            CONTRACT.SORT_STYLE_ASCENDING -> rGroupSortStyle?.check(R.id.rb_by_ascending)
            CONTRACT.SORT_STYLE_DESCENDING -> rGroupSortStyle?.check(R.id.rb_by_descending)
        }

        // Both groups share this listener because their button ids do not overlap. The initial
        // check() calls above run before the listener is attached, so they do not write the stored
        // values again.
        val radioChangeListener = RadioGroup.OnCheckedChangeListener { group, checkedId ->
            when(checkedId){
                R.id.rb_by_date -> NixonUtils.storeSort(context, CONTRACT.SORT_BY_DATE)
                R.id.rb_by_name -> NixonUtils.storeSort(context, CONTRACT.SORT_BY_NAME)
                R.id.rb_by_size-> NixonUtils.storeSort(context, CONTRACT.SORT_BY_SIZE)
                R.id.rb_by_length -> NixonUtils.storeSort(context, CONTRACT.SORT_BY_LENGTH)

                R.id.rb_by_ascending -> NixonUtils.storeSortStyle(context, CONTRACT.SORT_STYLE_ASCENDING)
                R.id.rb_by_descending -> NixonUtils.storeSortStyle(context, CONTRACT.SORT_STYLE_DESCENDING)
            }
        }

        rGroupSort?.setOnCheckedChangeListener(radioChangeListener)
        rGroupSortStyle?.setOnCheckedChangeListener(radioChangeListener)

        // The choices are already stored by the listener, so this button only notifies broadcast
        // receivers.
        btnRefreshLists?.setOnClickListener {
            val intent = Intent()
            intent.action = CONTRACT.ACTION_RESORT

            context.sendBroadcast(intent)
            dismiss()
        }
    }
}
