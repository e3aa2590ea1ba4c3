/*
 * Shows the audio track adapter's rows in a dialog titled with the fragment's tag. It has a text
 * that appears when there are no rows and a button that closes the dialog. onCreateView inflates
 * the layout and caches its views, and onViewCreated wires them up afterwards, relying on that
 * order.
 */
package com.ixronor.videoplayer.tabVideo.tracks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixronor.videoplayer.R;

public class TracksFrag extends DialogFragment {
    AudioTracksAdapter audioTracksAdapter = null;

    public TracksFrag(AudioTracksAdapter adapter) {
        this.audioTracksAdapter = adapter;
    }

    /** Used by the system to re-create the dialog; it then has no adapter and lists nothing. */
    public TracksFrag() { }

    RecyclerView recyclerView = null;
    TextView tvTracksName = null;
    TextView tvEmpty = null;
    View btnNegative = null;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(audioTracksAdapter);

        // The tag given when the dialog is shown becomes the heading.
        tvTracksName.setText(getTag());

        // With no adapter, getItemCount throws, and the catch leaves the empty text's visibility
        // as the layout defines it.
        try{
            if(audioTracksAdapter.getItemCount() < 1){
                tvEmpty.setVisibility(View.VISIBLE);
            }
            else {
                tvEmpty.setVisibility(View.GONE);
            }
        } catch (Throwable ign){}

        // This button only closes the dialog; choosing a track goes through the adapter's own
        // click listener and its dismiss.
        btnNegative.setOnClickListener(v -> dismiss());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_tracks, container, false);

        recyclerView = view.findViewById(R.id.recycler_view);
        tvTracksName = view.findViewById(R.id.tv_tracks_name);
        tvEmpty = view.findViewById(R.id.tv_empty);
        btnNegative = view.findViewById(R.id.btn_negative);

        return view;
    }
}
