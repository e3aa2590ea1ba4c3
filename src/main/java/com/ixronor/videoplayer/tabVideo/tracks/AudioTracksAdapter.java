/*
 * Lists VLC track descriptions as tappable rows. When a media is attached, it adds codec and
 * format details from that media to each label. A tap passes the track's name and id to the click
 * listener, then dismisses the dialog given through setDialog. Each holder receives the listener,
 * array and dialog when it is created, so set them before the RecyclerView builds rows. setList
 * does not redraw rows that already exist.
 */
package com.ixronor.videoplayer.tabVideo.tracks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixronor.videoplayer.R;

import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IMedia;

public class AudioTracksAdapter extends RecyclerView.Adapter<AudioTracksAdapter.LangHolder> {

    public interface ClickListener{
        void onClicked(String name, int id);
    }
    ClickListener clickListener;
    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    MediaPlayer.TrackDescription [] list;
    public void setList(MediaPlayer.TrackDescription[] list) {
        this.list = list;
    }

    /**
     * Optional source of per-track details. While it is null, the lookup during binding throws,
     * and the row keeps only the track name.
     */
    public IMedia media = null;

    public AudioTracksAdapter() { }

    @NonNull
    @Override
    public LangHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_track, parent, false);
        return new LangHolder(view, clickListener, list, dialog);
    }

    @Override
    public void onBindViewHolder(@NonNull LangHolder holder, int position) {
        try{
            StringBuilder builder = new StringBuilder();
            MediaPlayer.TrackDescription track = list[position];
            builder.append(track.name);

            // The bare name is set first, so the row still has a label if the media lookup fails
            // or returns nothing.
            holder.tvTrackName.setText(builder.toString());

            Media.Track mediaTrack = media.getTrack(track.id);
            if(mediaTrack == null) return;
            builder.append(" ");
            builder.append(mediaTrack.originalCodec);
            holder.tvTrackName.setText(builder.toString());

            // Only video, audio and text tracks get a suffix. For example, an audio track named
            // English with codec mp4a at 48000 Hz reads "English mp4a | 48000Hz ".
            if(mediaTrack.type == Media.Track.Type.Video){
                Media.VideoTrack t = (Media.VideoTrack) mediaTrack;
                builder.append(" | ");
                builder.append(t.width);
                builder.append("x");
                builder.append(t.height);
            }
            else if(mediaTrack.type == Media.Track.Type.Audio){
                Media.AudioTrack t = (Media.AudioTrack)mediaTrack;
                builder.append(" | ");
                builder.append(t.rate + "Hz");
                builder.append(" ");
            }
            else if(mediaTrack.type == Media.Track.Type.Text){
                Media.SubtitleTrack t = (Media.SubtitleTrack) mediaTrack;
                builder.append("|");
                builder.append(t.encoding);
                builder.append(" ");
            }
            holder.tvTrackName.setText(builder.toString());
        }
        catch (Exception e){
        }
    }

    private DialogFragment dialog;
    public void setDialog(DialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.length;
    }

    public static class LangHolder extends RecyclerView.ViewHolder{
        public TextView tvTrackName;

        public LangHolder(@NonNull View itemView, ClickListener clickListener, MediaPlayer.TrackDescription[] list, DialogFragment dialog) {
            super(itemView);
            tvTrackName = itemView.findViewById(R.id.tv_audio_track);
            tvTrackName.setOnClickListener(v -> {
                // The position is read at tap time, so the index follows the row's current place
                // in the array the holder received.
                MediaPlayer.TrackDescription track = list[getAdapterPosition()];
                try{
                    // If the listener is missing, the exception is logged and the dialog stays
                    // open. If only the dialog is missing, the callback still runs and the dismiss
                    // is skipped.
                    clickListener.onClicked(track.name, track.id);
                    dialog.dismiss();
                }
                catch (Exception ignore){
                    ignore.printStackTrace();
                }
            });
        }
    }
}
