/*
 * Shows each subtitle search result as one row holding its file name, and passes the tapped row's
 * item to a listener. The caller fills the rows through setList, which swaps the reference and
 * redraws every row. The listener can be set before or after setList, because it is only read when
 * a row is clicked.
 */
package com.ixronor.videoplayer.tabVideo.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixronor.videoplayer.R;
import com.quararia.opensubtitlesandroid.models.OpenSubtitleItem;

import java.util.List;

public class SubtitlesAdapter extends RecyclerView.Adapter<SubtitlesAdapter.LangHolder> {
    private List<OpenSubtitleItem> list;
    private ClickListener clickListener;

    public interface ClickListener{
        void onClicked(OpenSubtitleItem item);
    }

    public SubtitlesAdapter() {
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setList(List<OpenSubtitleItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LangHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the audio track row layout, so the holder looks up that layout's text view id.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_track, parent, false);
        return new LangHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LangHolder holder, int position) {
        OpenSubtitleItem item = list.get(position);

        String subName = item.getSubFileName();
        holder.tvSubname.setText(subName);

        // Each bind replaces the earlier listener, so a recycled row always reports the item it
        // currently shows.
        holder.tvSubname.setOnClickListener(v -> {
            if(clickListener != null){
                clickListener.onClicked(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Until a list has been set, the adapter shows zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    public static class LangHolder extends RecyclerView.ViewHolder{
        public TextView tvSubname;

        public LangHolder(@NonNull View itemView) {
            super(itemView);
            tvSubname = itemView.findViewById(R.id.tv_audio_track);
        }
    }
}
