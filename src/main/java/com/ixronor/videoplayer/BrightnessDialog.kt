package com.ixronor.videoplayer

import android.app.Activity
import android.app.Dialog
import android.graphics.Point
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.SeekBar
import android.widget.TextView

import com.ixronor.videoplayer.core.NixonUtils

/**
 * Sets the brightness of the activity's window with a seek bar from 1 to 100. The value is stored
 * under "bright", where the player reads it back on its next start.
 */
class BrightnessDialog(var activity: Activity, var windowManager: WindowManager?) : Dialog(activity) {

    /**
     * Sets the brightness of the activity's own window only, so the system brightness setting is
     * left unchanged.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_brightness)

        val size = Point()
        windowManager?.defaultDisplay?.getSize(size)
        try {
            // Width is ten elevenths of the display width, as in the other player dialogs.
            this.window?.setLayout(((size.x * 10) / 11), WindowManager.LayoutParams.WRAP_CONTENT)
        } catch (e: java.lang.Exception) {
        }

        val seekBar = findViewById<SeekBar>(R.id.seekbar)
        val tv = findViewById<TextView>(R.id.tv)
        // With a maximum of 100, progress / 100f maps the bar onto 0..1. For example, progress 35
        // gives brightness 0.35.
        seekBar.max = 100
        // A window that still follows the system brightness (-1) starts from the middle.
        var current = activity.window.attributes.screenBrightness
        if (current < 0f) current = 0.5f
        // A brightness of 0.5 starts the bar at 50, and 0.01 starts it at 1.
        seekBar.progress = (current * 100).toInt()
        tv.text = "" + seekBar.progress

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                val lp = activity.window.attributes
                // Kept within 0.01..1.0, the same bounds as the swipe on the player.
                lp.screenBrightness = progress / 100f
                // Progress 0 would give 0, so it is raised to 0.01 here.
                if (lp.screenBrightness >= 1.0f) lp.screenBrightness = 1.0f
                else if (lp.screenBrightness <= 0.01f) lp.screenBrightness = 0.01f
                // Changing lp takes effect only once the attributes are set back on the window.
                activity.window.attributes = lp
                // The value is written on every move. apply() saves in the background, so dragging
                // does not block the seek bar.
                NixonUtils.getPrefs(activity).edit().putFloat("bright", lp.screenBrightness).apply()
                // Shows the raw progress, so 0 reads "0" while the brightness is 0.01.
                tv.text = "" + progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
    }
}
