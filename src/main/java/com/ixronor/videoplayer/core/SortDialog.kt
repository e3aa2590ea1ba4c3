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
    var windowManager: WindowManager? = null

    init {
        this.windowManager = windowManager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.sort_dialog)

        val point = Point()

        if(windowManager != null && windowManager!!.defaultDisplay != null){
            windowManager!!.defaultDisplay.getSize(point)
        }
        try {
            window?.setLayout(point.x * 10/11, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        catch (ex: Exception){
            // Unable to set layout
        }

        rGroupSort = findViewById(R.id.radio_group_sort)
        rGroupSortStyle = findViewById(R.id.radio_group_sortstyle)
        btnRefreshLists = findViewById(R.id.btn_refresh_lists)

        when(NixonUtils.getSort(context)){
            1 -> rGroupSort?.check(R.id.rb_by_date)
            2 -> rGroupSort?.check(R.id.rb_by_name)
            3 -> rGroupSort?.check(R.id.rb_by_size)
            4 -> rGroupSort?.check(R.id.rb_by_length)
        }

        when(NixonUtils.getSortStyle(context)){
            1 -> rGroupSortStyle?.check(R.id.rb_by_ascending)
            2 -> rGroupSortStyle?.check(R.id.rb_by_descending)
        }

        val radioChangeListener = RadioGroup.OnCheckedChangeListener { group, checkedId ->
            when(checkedId){
                R.id.rb_by_date -> NixonUtils.storeSort(context, 1)
                R.id.rb_by_name -> NixonUtils.storeSort(context, 2)
                R.id.rb_by_size-> NixonUtils.storeSort(context, 3)
                R.id.rb_by_length -> NixonUtils.storeSort(context, 4)

                R.id.rb_by_ascending -> NixonUtils.storeSortStyle(context, 1)
                R.id.rb_by_descending -> NixonUtils.storeSortStyle(context, 2)
            }
        }

        rGroupSort?.setOnCheckedChangeListener(radioChangeListener)
        rGroupSortStyle?.setOnCheckedChangeListener(radioChangeListener)

        btnRefreshLists?.setOnClickListener {
            val intent = Intent()
            intent.action = "13"

            context.sendBroadcast(intent)
            dismiss()
        }
    }
}
