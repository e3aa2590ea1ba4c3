/*
 * Plays one audio file in full screen with ExoPlayer and keeps a seek bar, position and duration
 * labels and a play/pause button in step with it. In onCreate, view references are found first,
 * then the player is built and started from the intent's data, and the listeners are attached. A
 * Handler ticker started at the end of onCreate copies the player's position into the views once a
 * second. The player and ticker are shared across the lifecycle callbacks. Leaving the screen only
 * pauses playback, and onDestroy both stops the ticker and releases the player.
 */
package com.ixronor.videoplayer.privateFolder.viewer;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.ixronor.videoplayer.R;
import com.ixronor.videoplayer.core.NixonUtils;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;

import java.io.File;

public class AudioViewer extends AppCompatActivity {
    ExoPlayer exoPlayer;
    TextView tvPosition;
    TextView tvDuration;
    SeekBar seekBar;
    ImageView btnPlayPause;
    Handler handler;

    /**
     * Must run right after setContentView, because every later step in onCreate and the ticker
     * uses these fields.
     */
    void getRefs() {
        tvPosition = findViewById(R.id.textView);
        tvDuration = findViewById(R.id.textView2);
        seekBar = findViewById(R.id.seekBar);
        btnPlayPause = findViewById(R.id.imageView2);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_viewer);
        getRefs();
        Uri uri = getIntent().getData();
        // The intent's data is required; its string form is treated as a filesystem path and
        // turned into a file URI before playback.
        String uriStr = Uri.fromFile(new File(uri.toString())).toString();
        NixonUtils.log(uriStr);
        exoPlayer = new ExoPlayer.Builder(this).build();
        exoPlayer.setMediaItem(MediaItem.fromUri(uriStr));
        exoPlayer.prepare();
        exoPlayer.play();
        // Seek bar takes seven eighths of the screen width
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) seekBar.getLayoutParams();
        // Example: a 1080 px wide display gives 1080 - 135 = 945 px.
        lp.width = (int) (displayMetrics.widthPixels - (displayMetrics.widthPixels / 8f));

        seekBar.setLayoutParams(lp);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only user drags seek the player; the ticker's own setProgress calls arrive with
                // b false and so do not cause a seek back to the same point.
                if (b) {
                    // Progress is in milliseconds, because the ticker sets max and progress from
                    // the player's millisecond duration and position.
                    exoPlayer.seekTo(i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        exoPlayer.addListener(new Player.Listener() {

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                try {
                    if (playWhenReady) {
                        Glide.with(AudioViewer.this).load(R.drawable.ic_pause).into(btnPlayPause);
                    } else {
                        Glide.with(AudioViewer.this).load(R.drawable.ic_play).into(btnPlayPause);
                    }

                } catch (Exception e) {

                }
            }
        });
        btnPlayPause.setOnClickListener(v -> {
            // Toggling the play intent triggers the listener above, which swaps the icon.
            exoPlayer.setPlayWhenReady(!exoPlayer.getPlayWhenReady());
        });

        handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // The ticker reschedules itself only when every update succeeds. Any exception
                    // ends the once-a-second refresh for the rest of the activity's life.
                    seekBar.setMax((int) exoPlayer.getDuration());
                    seekBar.setProgress((int) exoPlayer.getCurrentPosition());
                    tvPosition.setText(NixonUtils.formatMillis((int) exoPlayer.getCurrentPosition()));
                    tvDuration.setText(NixonUtils.formatMillis((int) exoPlayer.getDuration()));
                    handler.postDelayed(this, 1000);
                } catch (Exception e) {

                }
            }
        };
        // The first tick runs one second after creation, so the labels and bar stay at their
        // layout defaults until then.
        handler.postDelayed(runnable, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Playback is paused but the player is kept, so returning to the screen can resume
            // from the same position.
            exoPlayer.setPlayWhenReady(false);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            exoPlayer.setPlayWhenReady(false);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        try {
            exoPlayer.setPlayWhenReady(false);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // The progress ticker reschedules itself, so it is stopped here with the player.
        handler.removeCallbacksAndMessages(null);
        try {
            exoPlayer.setPlayWhenReady(false);
            // Release comes after the callbacks are cleared, so no queued tick touches a released
            // player.
            exoPlayer.release();
        } catch (Exception e) {
        }
        super.onDestroy();

    }
}
