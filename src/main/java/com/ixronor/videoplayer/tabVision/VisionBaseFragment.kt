package com.ixronor.videoplayer.tabVision

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ixronor.videoplayer.core.fragments.myRegisterReceiver

/**
 * Base of the app's pages: inflates [getLayout] and, while its view exists, reacts to the list
 * broadcasts: "13" re-sorts, "19" (scan completed) and "22" refresh, "notify" switches list/grid
 * with the extra "islist".
 */
abstract class VisionBaseFragment : Fragment() {

    abstract fun getLayout(): Int

    /** Whether this page has something to close on back, which [goBack] then closes. */
    open fun canGoBack(): Boolean = false

    open fun goBack(): Boolean = false

    open fun refreshList() {}

    open fun notifyDatasetChanged(isList: Boolean) {}

    open fun doResortNow() {}

    private val listReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // "islist" defaults to true when the broadcast carries no such extra.
            when (intent.action) {
                "13" -> doResortNow()
                "19", "22" -> refreshList()
                "notify" -> notifyDatasetChanged(intent.getBooleanExtra("islist", true))
            }
        }
    }
    /**
     * Lets onDestroyView unregister only what was registered; unregistering a receiver that is not
     * registered throws.
     */
    private var registered = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(getLayout(), container, false)
        val filter = IntentFilter("13")
        filter.addAction("19")
        filter.addAction("22")
        filter.addAction("notify")
        // With no activity attached, this page never receives these broadcasts.
        activity?.let {
            it.myRegisterReceiver(listReceiver, filter)
            registered = true
        }
        return view
    }

    /**
     * Unregistering with the view ties the receiver to the view's lifetime, so its callbacks run
     * only while the views exist.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (registered) activity?.unregisterReceiver(listReceiver)
        registered = false
    }
}
