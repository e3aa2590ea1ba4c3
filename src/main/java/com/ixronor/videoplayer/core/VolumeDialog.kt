/*
 * Shows a dialog with one seek bar bound to the music stream volume. onCreate sizes the window
 * from the window manager it was given, then reads the stream's maximum and current level from
 * AudioManager. From then on, the seek bar listener writes the user's moves to the stream and
 * refreshes the level text. The volume is read only once, when the dialog is created.
 */
package com.ixronor.videoplayer.core

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.media.AudioManager
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.SeekBar

import com.ixronor.videoplayer.databinding.DialogVolumeBinding

/**
 * Sets the media (music stream) volume with a seek bar; the text shows the current level out of
 * the stream's maximum.
 */
class VolumeDialog(context: Activity, var windowManager: WindowManager?) : Dialog(context) {

    lateinit var binding: DialogVolumeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogVolumeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val point = Point()
        windowManager?.defaultDisplay?.getSize(point)
        try {
            // Width is ten elevenths of the display. For example, 1080 px gives 10800 / 11 = 981
            // px. With no window manager the point stays 0 by 0.
            window?.setLayout(point.x * 10 / 11, ViewGroup.LayoutParams.WRAP_CONTENT)
        } catch (ignored: Exception) {
        }

        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // The range runs from 0 to the stream maximum, so each seek bar step is one volume step.
        binding.seekbar.max = max
        binding.seekbar.progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        binding.tv.text = "${binding.seekbar.progress} / $max"

        binding.seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only moves made by the user change the volume, but the text follows every
                // progress change. Flags 0 asks the system to show no volume panel.
                if (fromUser) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
                }
                binding.tv.text = "$progress / $max"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
    }
}
