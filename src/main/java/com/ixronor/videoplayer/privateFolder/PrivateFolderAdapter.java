/*
 * RecyclerView adapter that shows private-folder files as rows with a name and thumbnail, and
 * passes row clicks and more-button taps to a listener. When a long-click callback is set, a long
 * press marks one row dark gray and remembers its view; the next row click clears that mark before
 * reporting the click. Every row hides its size, new-label and duration views. Lists of the audio
 * type show a fixed icon in place of a file thumbnail.
 */
package com.ixronor.videoplayer.privateFolder;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixronor.videoplayer.R;
import com.ixronor.videoplayer.core.CONTRACT;

import java.io.File;
import java.util.ArrayList;

public class PrivateFolderAdapter extends RecyclerView.Adapter<PrivateFolderAdapter.MyViewHolder> {

    ArrayList<File> files ;
    Context context;
    PrivateListListener privateListListener;
    /**
     * The one row currently highlighted by a long press, or null; only a single row is tracked at
     * a time.
     */
    View selectedRootView = null;
    private PrivateListerActivity.Callback callback;
    /**
     * Compared with CONTRACT.PRIVATE_TYPE_AUDS to choose the audio icon.
     */
    int FILES_TYPE;

    public PrivateFolderAdapter(Context context,ArrayList<File> files, PrivateListListener itemClickListener, int FILES_TYPE) {
        this.files = files;
        this.context = context;
        this.privateListListener = itemClickListener;
        this.FILES_TYPE = FILES_TYPE;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_private_thumb_container,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        File file = files.get(position);

        holder.sizeView.setVisibility(View.GONE);
        holder.tvNewLabel.setVisibility(View.GONE);
        holder.titleView.setText(file.getName());

        // Glide loads the file itself as the thumbnail. For audio lists, the later icon load into
        // the same view replaces it.
        Glide.with(context).load(Uri.fromFile(file)).into(holder.thumbView);

        holder.rootView.setOnClickListener(view -> {

                // Clears the previous long-press highlight, whichever row holds it, before
                // reporting the click.
                if(selectedRootView != null)
                    selectedRootView.setBackground(null);

            privateListListener.onItemClicked(view,file,position);

        });

        holder.btnMore.setOnClickListener(view -> privateListListener.onMoreClicked(view,file,position));

        // Returns true even with no callback, so a long press is always consumed and no click
        // follows it.
        holder.rootView.setOnLongClickListener( v -> {

            if(null != callback){
                callback.onLongClick(file);
                holder.rootView.setBackgroundColor(Color.DKGRAY);
                selectedRootView = holder.rootView;
            }

            return true;
        });

        holder.durationView.setVisibility(View.GONE);

        if(FILES_TYPE == CONTRACT.PRIVATE_TYPE_AUDS) { // audio files

            Glide.with(context).load(R.drawable.ic_audiotrack)
                    .into(holder.thumbView);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of throwing.
        return files != null ? files.size() : 0;
    }

    /**
     * Until this is set, long presses have no visible effect.
     */
    public void setOnLongClickListener(PrivateListerActivity.Callback callback){
        this.callback = callback;
    }

    public interface PrivateListListener{

        void onItemClicked(View view, File file, int position);
        void onMoreClicked(View view,File file, int position);
    }

    /**
     * Looks up each row's views once at creation, so binding a row needs no findViewById calls.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder{

        View rootView;
        ImageView thumbView, btnMore;
        TextView titleView, sizeView,tvNewLabel,durationView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tvNewLabel =  itemView.findViewById(R.id.tv_new_label);
            durationView =  itemView.findViewById(R.id.tv_duration);
            this.rootView = itemView;
            this.thumbView = itemView.findViewById(R.id.thumb_container_id);
            this.btnMore = itemView.findViewById(R.id.btn_more);
            this.titleView = itemView.findViewById(R.id.title_id);
            this.sizeView = itemView.findViewById(R.id.size_id);
        }
    }
}
