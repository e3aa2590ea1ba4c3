/*
 * Shows a dialog where the user enters minutes and seconds for a sleep timer, and either schedules
 * that timer through SleepTimer or cancels it. The increase and decrease buttons change whichever
 * field is focused. The Set button turns both fields into a delay in milliseconds and refuses
 * anything under ten seconds. When the dialog opens, it reads SleepTimer.willRunOn to show the
 * clock time at which a scheduled timer will fire.
 */
package com.ixronor.videoplayer.core

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.ixronor.videoplayer.R

import java.text.SimpleDateFormat

class SleepTimerDialog : DialogFragment() {

    lateinit var edSeconds: EditText
    lateinit var edMinutes: EditText
    lateinit var tvSleepingTime: TextView
    lateinit var btnCancel : View
    lateinit var btnSet : View
    lateinit var btnIncrease : View
    lateinit var btnDecrease : View
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val root = inflater.inflate(R.layout.dialog_sleep_timer, container, false)

        edSeconds = root.findViewById(R.id.ed_seconds)
        edMinutes = root.findViewById(R.id.ed_minutes)
        tvSleepingTime = root.findViewById(R.id.tv_sleeping_time)
        btnCancel = root.findViewById(R.id.btn_cancel_timer)
        btnSet = root.findViewById(R.id.btn_set_timer)
        btnIncrease = root.findViewById(R.id.btn_increase_time)
        btnDecrease = root.findViewById(R.id.btn_decrease_time)

        btnSet.setOnClickListener {

            // An empty field counts as zero minutes or zero seconds.
            val minutes = if(!TextUtils.isEmpty(edMinutes.text)) edMinutes.text.toString().toLong() else 0
            val seconds = if(!TextUtils.isEmpty(edSeconds.text)) edSeconds.text.toString().toLong() else 0

            // For example, 2 minutes and 30 seconds gives 120000 + 30000 = 150000 ms.
            val delay = minutes * 60 * 1000 + (seconds * 1000)

            // For example, 0 minutes and 9 seconds gives 9000 ms, so a toast appears and the
            // dialog stays open for correction.
            if(delay < 10000){ // 10s
                NixonUtils.showToast(context, R.string.atleast)
            }
            else{
                // The application context is passed because it outlives this dialog, which is
                // dismissed right after scheduling.
                SleepTimer.scheduleNow(context = requireContext().applicationContext, time=delay)
                NixonUtils.showToast(context, R.string.timer_set)
                dismiss()
            }
        }

        btnIncrease.setOnClickListener {
            // Seconds change only while the seconds field has focus, so in every other case,
            // including no focus, the minutes change.
            if(edSeconds.hasFocus()) {
                var seconds = if (!TextUtils.isEmpty(edSeconds.text)) edSeconds.text.toString().toLong() else 0
                seconds ++
                edSeconds.setText(seconds.toString())
            }
            else{
                var minutes = if (!TextUtils.isEmpty(edMinutes.text)) edMinutes.text.toString().toLong() else 0
                minutes ++
                edMinutes.setText(minutes.toString())
            }
        }

        btnDecrease.setOnClickListener {
            if(edSeconds.hasFocus()) {
                var seconds = if (!TextUtils.isEmpty(edSeconds.text)) edSeconds.text.toString().toLong() else 0
                // The value is clamped at zero after the decrement, so 0 becomes -1 and then shows
                // as 0 again.
                seconds --
                edSeconds.setText(seconds.coerceAtLeast(0).toString())
            }
            else{
                var minutes = if (!TextUtils.isEmpty(edMinutes.text)) edMinutes.text.toString().toLong() else 0
                minutes --
                edMinutes.setText(minutes.coerceAtLeast(0).toString())
            }
        }

        btnCancel.setOnClickListener {
            // Cancel calls SleepTimer.cancel() even when no timer is scheduled, and then closes
            // the dialog.
            SleepTimer.cancel()
            NixonUtils.showToast(context, R.string.timer_cancelled)
            dismiss()
        }

        // The label is filled only once, when the view is created, and is not refreshed while the
        // dialog stays open.
        setViews()

        return root
    }

    private fun setViews(){
        // A willRunOn of -1 means no timer is scheduled, so the label is cleared.
        if(SleepTimer.willRunOn == -1L){
            tvSleepingTime.text = ""
        }
        else{
            val willRunOn = SleepTimer.willRunOn
            // The pattern uses a 12-hour clock with an AM/PM marker, and format() takes willRunOn
            // as epoch milliseconds.
            val formatter = SimpleDateFormat("hh:mm:ss a")
            val sleepingTime = formatter.format(willRunOn)

            tvSleepingTime.text = "${getString(R.string.will_sleep)}\n$sleepingTime"
        }
    }
}
