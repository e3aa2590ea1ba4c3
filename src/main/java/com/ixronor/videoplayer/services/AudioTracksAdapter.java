/*
 * Fills a RecyclerView with the names of audio tracks shown inside a dialog. When a row is tapped,
 * it passes that track's name, render index and list position to a ClickListener, then dismisses
 * the dialog. The list, listener and dialog are captured by each holder when it is created.
 * Because of this, setList, setClickListener and setDialog must be called before rows are first
 * laid out, and a list set later is not seen by holders that already exist.
 */
package com.ixronor.videoplayer.services;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixronor.videoplayer.R;
import com.ixronor.videoplayer.models.AudioTrackModel;

import java.util.List;

public class AudioTracksAdapter extends RecyclerView.Adapter<AudioTracksAdapter.LangHolder> {
    ClickListener clickListener;
    List<AudioTrackModel> list;
    private DialogFragment dialog;

    public void setList(List<AudioTrackModel> list) {
        this.list = list;
    }

    @Override
    public LangHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_track, parent, false);
        return new LangHolder(v, clickListener, list, dialog);

    }

    @Override
    public void onBindViewHolder(LangHolder holder, int position) {
        try {

            // Any failure here, such as a missing entry, is swallowed and leaves the row showing
            // whatever text it had before.
            String title = list.get(position).name;
            holder.tvTrackName.setText(title);

        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        // A list that was never set yields no rows instead of an exception.
        return list == null ? 0 : list.size();
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setDialog(DialogFragment dialog) {
        this.dialog = dialog;
    }

    public interface ClickListener {
        void onClicked(String trackName, int renderIndex, int positionInList);

    }

    public static class LangHolder extends RecyclerView.ViewHolder {
        public TextView tvTrackName;

        public LangHolder(View itemView, ClickListener clickListener, List<AudioTrackModel> list, DialogFragment dialog) {
            super(itemView);

            tvTrackName = itemView.findViewById(R.id.tv_audio_track);
            tvTrackName.setOnClickListener(v -> {
                AudioTrackModel audioTrackModel = list.get(getAdapterPosition());
                try {
                    // The track is chosen by its current adapter position, so the callback reports
                    // the entry under the tapped row at tap time.
                    clickListener.onClicked(audioTrackModel.name, audioTrackModel.renderIndex, audioTrackModel.currentIndexInTracksList);
                    // The dismiss runs only after the callback returns normally. If the callback
                    // throws, the trace is printed and the dialog stays open.
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }
}
