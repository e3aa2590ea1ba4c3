/*
 * Offers the same title-less speed picker for an ExoPlayer, at ten elevenths of the screen width.
 * The seek bar runs 0 to 200, so speeds span 0 to 2.00x in steps of 0.01, with 100 meaning normal
 * speed. Every progress change passes through setSpeed and setTextOfTv, whether it comes from a
 * drag, the reset button or the initial sync.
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
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackParameters

class SpeedDialog(context: Activity, windowManager: WindowManager?, exoPlayer: ExoPlayer?) :
    Dialog(context) {

    var windowManager: WindowManager? = windowManager
    var exoPlayer: ExoPlayer? = exoPlayer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_speed)

        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        val size = Point()
        windowManager?.defaultDisplay?.getSize(size)
        try {
            this.window?.setLayout(
                (((size.x * 10) / 11)),
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        } catch (e: java.lang.Exception) {

        }

        val seekBar = findViewById<SeekBar>(R.id.seekbar)
        seekBar.max = 200

        val btnReset = findViewById<Button>(R.id.btn_reset)
        btnReset.setOnClickListener {
            seekBar.progress = 100
        }

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Progress 0 still plays at 0.1x through setSpeed, while the label reads 0.00x because
            // it is given the unclamped value.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                setSpeed(progress / 100f, exoPlayer)
                setTextOfTv(progress / 100f, findViewById<TextView>(R.id.tv_speed))
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }


        })


        // The speed is read from the player's playback parameters. A speed above 2.0 pins the bar
        // at 200, and the listener then sets the player to 2.00x.
        exoPlayer?.let {
            val currentRate = it.playbackParameters.speed
            setTextOfTv(currentRate, findViewById<TextView>(R.id.tv_speed))
            val progress = (currentRate * 100f).toInt()
            seekBar.progress = progress
        }


    }

    fun setTextOfTv(speed: Float, tv: TextView) {
        tv.text = String.format("%.2f", speed) + "x"
    }


    fun setSpeed(speed: Float, exoPlayer: ExoPlayer?) {
        val playbackSpeed = if (speed <= 0f) 0.1f else speed
        // A new PlaybackParameters built from the speed alone replaces the player's current one.
        exoPlayer?.playbackParameters = PlaybackParameters(playbackSpeed)
    }


}
