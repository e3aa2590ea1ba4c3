/*
 * Plays one video from the launching intent's data URI in an ExoPlayer attached to a PlayerView,
 * and offers save, repost and share buttons. Saving copies the file named by the "path" extra into
 * a folder under the public Movies directory; the "tag_key" extra picks the folder and the "name"
 * extra names the copy. The media scanner is then asked to index the copy. Repost and share both
 * open a chooser for the original URI. Playback pauses on pause, stop and leaving, and the player
 * is released in onDestroy.
 */
package com.ixronor.videoplayer.tabSaver

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ShareCompat
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.NixonUtils
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.snackbar.Snackbar
import java.io.File
import java.io.IOException
import org.apache.commons.io.FileUtils

class StatusVideoViewerActivity : AppCompatActivity() {

    /**
     * Created in onCreate and released in onDestroy. Each lifecycle callback wraps its !! access
     * in a try, so a null player is caught there.
     */
    var exoPlayer: ExoPlayer? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_video_viewer_status)


        // The intent must carry a data URI, because the !! below throws without one.
        val videoUri = intent.data


        val type = intent.getStringExtra("tag_key")
        val title = intent.getStringExtra("name")
        val path = intent.getStringExtra("path")
        NixonUtils.log("Type $type path $path")

        exoPlayer = ExoPlayer.Builder(this).build()

        // The media item must be set before prepare. play then starts output as soon as the player
        // is ready.
        exoPlayer?.setMediaItem(MediaItem.fromUri(videoUri!!))

        exoPlayer?.prepare()
        exoPlayer?.play()
        val playerView: PlayerView = findViewById(R.id.player_view)
        playerView.player = exoPlayer

        val customController: RelativeLayout = findViewById(R.id.custom_controller)
        // Inset handling is installed only once the overlay is attached to a window.
        customController.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                resizeHuds()
            }

            override fun onViewDetachedFromWindow(v: View) {

            }

        })


        val mButtonSave = findViewById<ImageView>(R.id.btn_save)
        mButtonSave.setOnClickListener {
            val appFilesDir = getExternalFilesDir(null)!!
            appFilesDir.let { dir ->
                try {
                    val appFilesPath: String = dir.absolutePath
                    val stop: Int = appFilesPath.lastIndexOf("/Android")
                    val storageRoot: String = dir.getAbsolutePath().substring(0, stop)
                    // Only the exact type "wa" uses the first folder. Any other value, such as
                    // "wa_business" or a missing extra, goes to the "B" folder.
                    val destFile: File = if (type == "wa") {
                        File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                            "Zea Status Saver"
                        )
                    } else {
                        File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                            "Zea Status Saver B"
                        )
                    }
                    // The return value is not checked, and the copy below is what reports a
                    // problem.
                    destFile.mkdirs()
                    // A missing "name" or "path" extra throws from !! or File(null). That
                    // exception is not an IOException, so the handler below does not catch it.
                    val savedFile = File(destFile, title!!)
                    val srcFile = File(path)

                    FileUtils.copyFile(srcFile, savedFile)
                    // Sends the saved copy's file URI so the media scanner indexes it and
                    // galleries can list it.
                    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    intent.data = Uri.fromFile(savedFile)
                    sendBroadcast(intent)
                    // Here it is the clicked save button, which the snackbar uses as its anchor
                    // view.
                    Snackbar.make(
                        it,
                        getString(R.string.file_sent_to_gallery),
                        Snackbar.LENGTH_LONG
                    ).show()
                } catch (e: IOException) {
                    e.printStackTrace()
                    Snackbar.make(
                        it,
                        "error saving the status/ already saved",
                        Snackbar.LENGTH_LONG
                    ).show()
                }
            }
        }
        // Repost and share build the same chooser, and both stream the original URI rather than
        // the saved copy.
        findViewById<ImageView>(R.id.btn_repost).setOnClickListener {
            ShareCompat.IntentBuilder.from(this)
                .setStream(videoUri)
                .setType("video/*")
                .setChooserTitle("Share via...")
                .startChooser()
        }

        findViewById<ImageView>(R.id.btn_share).setOnClickListener {
            ShareCompat.IntentBuilder.from(this)
                .setStream(videoUri)
                .setType("video/*")
                .setChooserTitle("Share via...")
                .startChooser()
        }


    }


    /**
     * Any failure while finding the overlay or setting its listener is swallowed, and the overlay
     * is left unpadded.
     */
    private fun resizeHuds() {
        try {
            val playerOverlay = findViewById<RelativeLayout>(R.id.custom_controller)
            if (playerOverlay != null) {
                playerOverlay.setOnApplyWindowInsetsListener { _, insets ->
                    // Set padding to prevent controls
                    // from begin drawn under system
                    // bars.
                    findViewById<RelativeLayout>(R.id.custom_controller)
                        ?.setPadding(
                            insets.systemWindowInsetLeft,
                            insets.systemWindowInsetTop,
                            insets.systemWindowInsetRight,
                            insets.systemWindowInsetBottom
                        )
                    // Returning the consumed insets keeps them from being passed on to the
                    // overlay's children.
                    insets.consumeSystemWindowInsets()
                }
            }
        } catch (e: Exception) {

        }
    }

    override fun onPause() {
        super.onPause()
        try {
            // Only pauses the player, which keeps its position and resources until onDestroy.
            exoPlayer!!.playWhenReady = false
        } catch (ignored: Exception) {
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            exoPlayer!!.playWhenReady = false
        } catch (ignored: Exception) {
        }
    }

    /**
     * Runs when the user chooses to leave, for example by pressing Home, so playback stops before
     * the activity is hidden.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        try {
            exoPlayer!!.playWhenReady = false
        } catch (ignored: Exception) {
        }
    }

    override fun onDestroy() {
        try {
            exoPlayer!!.playWhenReady = false
            // Release frees the player's resources before super.onDestroy runs. If the player is
            // null, the empty catch absorbs the error.
            exoPlayer!!.release()
        } catch (ignored: Exception) {
        }
        super.onDestroy()
    }
}
