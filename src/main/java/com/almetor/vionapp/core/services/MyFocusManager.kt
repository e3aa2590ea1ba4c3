/*
 * Requests audio focus for media playback and passes the system's focus changes on to a callback
 * object with overridable hooks. The first call to play builds a focus-change listener, audio
 * attributes and a focus request, and stores them in the fields. Later calls reuse those objects,
 * so the callback, flags, usage and content type given later do not change them. Each call
 * requests focus again and reports the immediate result through onGranted or onNotGranted.
 */
package com.almetor.vionapp.core.services

import android.content.Context
import android.media.AudioManager
import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat

/**
 * Управление фокусом плеера
 *
 */

class MyFocusManager() {

    /**
     * These three fields stay null until the first call to play, which builds each of them once.
     */
    private var playbackAttributes: AudioAttributesCompat? = null
    private var listener: AudioManager.OnAudioFocusChangeListener? = null
    private var focusRequest: AudioFocusRequestCompat? = null


    fun play(
        context: Context,
        audioManager: AudioManager?,
        onFocusListener: OnFocusListener,
        propagateAllLossesToOnFocusLoss: Boolean = false,
        willPauseWhenDucked: Boolean = true,
        usage: Int = AudioAttributesCompat.USAGE_MEDIA,
        contentType: Int = AudioAttributesCompat.CONTENT_TYPE_MUSIC
    ) {

        val mAudioManager =
            audioManager ?: context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // The listener captures onFocusListener and propagateAllLossesToOnFocusLoss from the first
        // call only.
        if (listener == null) {
            listener = AudioManager.OnAudioFocusChangeListener { focusChange ->
                when (focusChange) {
                    AudioManager.AUDIOFOCUS_GAIN -> onFocusListener.onFocusGain()
                    AudioManager.AUDIOFOCUS_LOSS -> onFocusListener.onFocusLoss()
                    // With the flag set, a transient loss calls onTransientLoss and then
                    // onFocusLoss.
                    AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                        onFocusListener.onTransientLoss()
                        if (propagateAllLossesToOnFocusLoss)
                            onFocusListener.onFocusLoss()
                    }
                    AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                        // The flag also applies to a loss that allows ducking, so onFocusLoss
                        // follows onTransientLossCanDuck.
                        onFocusListener.onTransientLossCanDuck()
                        if (propagateAllLossesToOnFocusLoss)
                            onFocusListener.onFocusLoss()
                    }
                }
            }
        }

        if (playbackAttributes == null)
            playbackAttributes = AudioAttributesCompat.Builder()
                .setUsage(usage)
                .setContentType(contentType)
                .build()

        // The request always asks for full gain, and listener is non-null here because the block
        // above sets it on the first call.
        if (focusRequest == null)
            focusRequest = AudioFocusRequestCompat.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(playbackAttributes ?: return)
                .setWillPauseWhenDucked(willPauseWhenDucked)
                .setOnAudioFocusChangeListener(listener!!)
                .build()

        val result =
            AudioManagerCompat.requestAudioFocus(mAudioManager, focusRequest!!)

        // Any result other than granted, such as a failed request, goes to onNotGranted.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
            onFocusListener.onGranted()
        else
            onFocusListener.onNotGranted()

    }


    /**
     * Every hook has an empty body, so a caller overrides only the events it needs.
     */
    open class OnFocusListener {
        open fun onFocusGain() {}
        open fun onFocusLoss() {}
        open fun onTransientLoss() {}
        open fun onTransientLossCanDuck() {}

        open fun onGranted() {}
        open fun onNotGranted() {}
    }


}
