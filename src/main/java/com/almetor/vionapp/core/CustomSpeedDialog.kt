/*
 * Shows a title-less speed picker for a libVLC MediaPlayer, sized to ten elevenths of the screen
 * width. onCreate wires a 0–400 seek bar whose progress divided by 100 goes both to the label and
 * to the player. It then reads the player's current rate back into the bar. The reset button only
 * moves the bar to 100 and leaves the rest to the listener.
 */
package com.almetor.vionapp.core

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.media.AudioManager
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView

import com.ixronor.videoplayer.R

import org.videolan.libvlc.MediaPlayer

class CustomSpeedDialog(context: Activity, windowManager: WindowManager?, mediaPlayer: MediaPlayer?) :
    Dialog(context) {

    var windowManager: WindowManager? = windowManager
    var mediaPlayer: MediaPlayer? = mediaPlayer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_speed)

        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        val size = Point()
        windowManager?.defaultDisplay?.getSize(size)
        try {
            // Integer division rounds down: a 1080-pixel-wide display gives 1080 * 10 / 11 = 981.
            this.window?.setLayout(
                (((size.x * 10) / 11)),
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        } catch (e: java.lang.Exception) {

        }

        val seekBar = findViewById<SeekBar>(R.id.seekbar)
        seekBar.max = 400

        val btnReset = findViewById<Button>(R.id.btn_reset)
        btnReset.setOnClickListener {
            seekBar.progress = 100
        }

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // fromUser is ignored, so the reset button and the initial sync below change the speed
            // just as a drag does.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress 0 plays at 0.1x, as setSpeed clamps a rate of 0 or below.
                setSpeed(progress / 100f, mediaPlayer)
                setTextOfTv(progress / 100f, findViewById<TextView>(R.id.tv_speed))
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }


        })


        // The listener is already attached, so setting progress here re-applies the rate and
        // rewrites the label. toInt truncates, so a rate of 0.333 becomes progress 33 and the
        // player ends at 0.33x.
        mediaPlayer?.let {
            val currentRate = it.rate
            setTextOfTv(currentRate, findViewById<TextView>(R.id.tv_speed))
            val progress = (currentRate * 100f).toInt()
            seekBar.progress = progress
        }


    }

    /**
     * String.format uses the default locale, so 1.5 may read 1,50x instead of 1.50x.
     */
    fun setTextOfTv(speed: Float, tv: TextView) {
        tv.text = String.format("%.2f", speed) + "x"
    }


    fun setSpeed(speed: Float, mediaPlayer: MediaPlayer?) {
        // A rate of 0 or below would stall playback, so it becomes 0.1.
        val playbackSpeed = if (speed <= 0f) 0.1f else speed
        mediaPlayer?.rate = playbackSpeed
    }


}
