/*
 * Groups stateless helpers used around playback: a frame grab from a SurfaceView and three track
 * pickers for a libVLC MediaPlayer. The pickers share one pattern. Each fills an
 * AudioTracksAdapter with the player's media and a track list, routes a clicked track id to the
 * matching player setter, hands the TracksFrag dialog back to the adapter, and shows it with a
 * title string as fragment tag. Nothing is shown unless the context is an AppCompatActivity.
 */
package com.briletra.player

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.HandlerThread
import android.view.PixelCopy
import android.view.SurfaceView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.tabVideo.tracks.AudioTracksAdapter
import com.ixronor.videoplayer.tabVideo.tracks.TracksFrag

import org.videolan.libvlc.MediaPlayer

class PlayerUtils {

    companion object{


        /**
         * Copies what the surface currently shows into a bitmap the size of the view. The callback
         * runs on the PixelCopier background thread, not the main thread, so the caller must post
         * any UI work back. Each call starts its own thread, which quits once the copy result has
         * been handled.
         */
        fun usePixelCopy(videoView: SurfaceView, callback: (Bitmap?) -> Unit) {
            val bitmap = Bitmap.createBitmap(
                videoView.width,
                videoView.height,
                Bitmap.Config.ARGB_8888
            );
            // Create a handler thread to offload the processing of the image.
            val handlerThread = HandlerThread("PixelCopier");
            handlerThread.start();
            try {
                PixelCopy.request(
                    videoView,
                    bitmap,
                    { copyResult ->
                        if (copyResult == PixelCopy.SUCCESS) {
                            callback(bitmap)
                        }
                        handlerThread.quitSafely();
                    },
                    Handler(handlerThread.looper)
                );
            } catch (e: IllegalArgumentException) {
                // Only this failure path reports null; no copy result will come, so the handler
                // thread started above is quit here.
                handlerThread.quitSafely()
                callback(null)
                e.printStackTrace()
                // PixelCopy may throw IllegalArgumentException, make sure to handle it
            }
        }


        fun showAudioTrackDialog(context: Context?, mediaPlayer: MediaPlayer?){
            if(context !=null && context is AppCompatActivity) {
                // With a null player, both the track list and the adapter's media are null, and
                // clicks do nothing because of the safe calls.
                val data = mediaPlayer?.audioTracks

                val adapter = AudioTracksAdapter()
                adapter.media = mediaPlayer?.media
                adapter.setList(data)

                // The adapter hands over the clicked track's id (not its list position), which the
                // player takes as is.
                adapter.setClickListener { name, trackId ->
                    mediaPlayer?.setAudioTrack(trackId)
                }
                val tracksDialog = TracksFrag(adapter)
                // From here on, the adapter and the dialog refer to each other.
                adapter.setDialog(tracksDialog)
                val theme = R.style.PlayerDialog60
                tracksDialog.setStyle(DialogFragment.STYLE_NORMAL, theme)
                // The localized title string doubles as the fragment tag passed to show.
                tracksDialog.show(
                    context.supportFragmentManager,
                    context.getString(R.string.audio_tracks)
                )
            }

        }

        fun showVideoTrackDialog(context: Context?, mediaPlayer: MediaPlayer?){
            if(context !=null && context is AppCompatActivity) {
                val data = mediaPlayer?.videoTracks

                // The audio adapter is reused for video tracks; only the track list, the setter a
                // click calls and the tag differ.
                val adapter = AudioTracksAdapter()
                adapter.media = mediaPlayer?.media
                adapter.setList(data)

                adapter.setClickListener { name, trackId ->
                    mediaPlayer?.setVideoTrack(trackId)
                }
                val tracksDialog = TracksFrag(adapter)
                adapter.setDialog(tracksDialog)
                val theme = R.style.PlayerDialog60
                tracksDialog.setStyle(DialogFragment.STYLE_NORMAL, theme)
                tracksDialog.show(
                    context.supportFragmentManager,
                    context.getString(R.string.video_tracks)
                )
            }

        }

        fun showSubtitlesTrackDialog(context: Context?, mediaPlayer: MediaPlayer?){
            // Subtitle tracks come from the player's spu track list, and a click selects one
            // through setSpuTrack.
            if(context !=null && context is AppCompatActivity) {                    val data = mediaPlayer?.spuTracks

                val adapter = AudioTracksAdapter()
                adapter.media = mediaPlayer?.media
                adapter.setList(data)
                adapter.setClickListener { name, trackId ->
                    mediaPlayer?.setSpuTrack(trackId)
                }

                val tracksDialog = TracksFrag(adapter)
                adapter.setDialog(tracksDialog)
                val theme = R.style.PlayerDialog60
                tracksDialog.setStyle(DialogFragment.STYLE_NORMAL, theme)
                tracksDialog.show(
                    context.supportFragmentManager,
                    context.getString(R.string.subtitle_tracks)
                )
            }



        }
    }
}
