/*
 * Connects an A-B repeat panel to the playback service. It registers itself as the service's
 * ABListener and shows the panel when abRepeat emits true. The A and B buttons ask the service to
 * mark the current position, and the service reports the times back through setATime and setBTime,
 * which relabel the buttons.
 */
package com.ixronor.videoplayer.ABRepeat

import android.app.Activity
import android.app.Service
import android.view.View
import android.widget.Button
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity

import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.services.CustomService

class ABRepeatConnector(videoPlayerActivity: Activity, videoService: Service?, view: View):ABListener {
    val buttonA: Button
    val buttonB: Button
    val buttonClose: ImageView
    /**
     * A null service leaves the A and B buttons inert. A non-null one must be a CustomService, and
     * the activity must be a FragmentActivity, or the casts throw.
     */
    init {
        (videoService as CustomService?)?.setABListener(this)
        (videoService as CustomService?)?.abRepeat?.observe(videoPlayerActivity as FragmentActivity) {
            if (it) {
                view.visibility=View.VISIBLE
            }
        }

        buttonA = view.findViewById(R.id.btn_a)
        buttonB = view.findViewById(R.id.btn_b)
        buttonClose = view.findViewById(R.id.btn_close)

        buttonClose.setOnClickListener {
            view.visibility = View.GONE
        }

        buttonA.setOnClickListener {
            (videoService as CustomService?)?.setANow()
        }

        buttonB.setOnClickListener {
            (videoService as CustomService?)?.setBNow()
        }

    }

    /**
     * Set The Start Time of A
     */
    override fun setATime(time: Long) {
        // A negative time means the point is unset, so -1 brings back the plain letter.
        if (time<0){
            buttonA.text = "A"
        }else{
            buttonA.text = NixonUtils.formatMillis(time)
        }
    }

    /**
     * Set the end time of B
     */
    override fun setBTime(time: Long) {
        if (time<0){
            buttonB.text = "B"
        }else{
            buttonB.text = NixonUtils.formatMillis(time)
        }

    }
}
