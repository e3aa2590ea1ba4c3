/*
 * A one-shot timer task that, when it fires, shows a toast and broadcasts kill actions for the
 * music service, the video service and the application. The companion object holds the current
 * task and two timestamps in milliseconds, with -1 meaning nothing is scheduled. scheduleNow
 * cancels any earlier task, records the times and schedules a new task on a new Timer. run and
 * cancel both reset this shared state.
 */
package com.ixronor.videoplayer.core

import android.content.Context
import android.content.Intent
import com.ixronor.videoplayer.R
import java.util.Timer
import java.util.TimerTask

class SleepTimer : TimerTask {
    var context: Context? = null

    constructor(context: Context?) {
        this.context = context
    }

    public override fun run() {
        willRunOn = -1
        scheduledOn = -1
        NixonUtils.showToast(context, context?.getString(R.string.exiting_due_to_sleep_timer))
        context?.sendBroadcast(Intent(CONTRACT.ACTION_KILL_MUSIC_SERVICE))
        context?.sendBroadcast(Intent(CONTRACT.ACTION_KILL_VIDEO_SERVICE))
        context?.sendBroadcast(Intent(CONTRACT.ACTION_KILL_APPLICATION))
        instance = null
    }

    companion object {
        var instance: SleepTimer? = null
        var scheduledOn: Long = -1
        var willRunOn: Long = -1
        /**
         * Always builds a new task and replaces the stored one.
         */
        fun getInstance(context: Context?): SleepTimer {
            instance = SleepTimer(context)
            return instance!!
        }

        fun isInstanceEmpty(): Boolean {
            return instance == null
        }

        fun cancel() {
            if (instance != null) instance!!.cancel()
            instance = null
            scheduledOn = -1
            willRunOn = -1
        }

        /**
         * scheduledOn is the current time, and willRunOn adds the delay: a call at 1,000,000 with
         * a delay of 600,000 gives a willRunOn of 1,600,000.
         */
        fun scheduleNow(context: Context?, time: Long) {
            try {
                if (instance != null) instance!!.cancel()
            } catch (e: Exception) {
            }
            scheduledOn = System.currentTimeMillis()
            willRunOn = scheduledOn + time
            Timer().schedule(getInstance(context), time)
        }
    }
}
