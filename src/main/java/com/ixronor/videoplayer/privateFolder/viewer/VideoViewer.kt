/*
 * Plays one video from the URI the activity was started with. It uses ExoPlayer shown in a
 * PlayerView. Once the custom controller is attached to a window, it gets padding equal to the
 * system window insets. Playback pauses when the screen is paused, stopped or left, and the player
 * is released when the activity is destroyed.
 */
package com.ixronor.videoplayer.privateFolder.viewer

import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.ixronor.videoplayer.R
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.PlayerView

class VideoViewer : AppCompatActivity() {
    var exoPlayer: ExoPlayer? = null
    lateinit var player_view: PlayerView
    lateinit var custom_controller: RelativeLayout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_viewer)
        val data = intent.data

        // Builds the player, loads the intent's URI as the only media item, and then prepares and
        // starts it. The intent must carry a data URI, since data!! throws on null and onCreate
        // then fails.
        exoPlayer = ExoPlayer.Builder(this).build()
        if (exoPlayer != null) {
            exoPlayer!!.setMediaItem(MediaItem.fromUri(data!!))
        }
        if (exoPlayer != null) {
            exoPlayer!!.prepare()
            exoPlayer!!.play()
        }
        player_view=findViewById<PlayerView>(R.id.player_view)
        custom_controller=findViewById<RelativeLayout>(R.id.custom_controller)

        // Binding the player to the view lets the view render the video and drive its controls.
        player_view.setPlayer(exoPlayer)
        // The inset listener is installed only after the controller is attached, because
        // resizeHuds runs in the attach callback.
        custom_controller.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                resizeHuds()
            }

            override fun onViewDetachedFromWindow(v: View) {}
        })
    }

    private fun resizeHuds() {
        try {
            if (custom_controller != null) {
                // Pads the controller by the left, top, right and bottom system window insets so
                // the controls stay clear of the system bars. Returning the consumed insets keeps
                // them from reaching deeper views.
                custom_controller!!.setOnApplyWindowInsetsListener(object : View.OnApplyWindowInsetsListener{
                    override fun onApplyWindowInsets(
                        v: View,
                        insets: WindowInsets
                    ): WindowInsets {
                        if (custom_controller != null) custom_controller!!.setPadding(
                            insets.systemWindowInsetLeft,
                            insets.systemWindowInsetTop, insets.systemWindowInsetRight,
                             insets.systemWindowInsetBottom
                        )
                        return insets.consumeSystemWindowInsets()
                    }
                })
            }
        }catch (exception:Exception){

        }
    }

    /**
     * onPause, onStop and onUserLeaveHint only clear play-when-ready, so the player stays prepared
     * at its position. Any exception, such as a null player, is swallowed.
     */
    override fun onPause() {
        super.onPause()
        try {
            exoPlayer!!.setPlayWhenReady(false)
        } catch (e: Exception) {
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            exoPlayer!!.setPlayWhenReady(false)
        } catch (e: Exception) {
        }
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        try {
            exoPlayer!!.setPlayWhenReady(false)
        } catch (e: Exception) {
        }
    }

    /**
     * Pauses and then releases the player before super.onDestroy(). A released player cannot be
     * used again.
     */
    override fun onDestroy() {
        try {
            exoPlayer!!.setPlayWhenReady(false)
            exoPlayer!!.release()
        } catch (e: Exception) {
        }
        super.onDestroy()
    }
}
