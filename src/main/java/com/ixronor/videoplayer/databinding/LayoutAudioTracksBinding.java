/*
 * Wraps the layout_audio_tracks layout, a LinearLayout holding a RecyclerView and a heading
 * TextView, as typed fields. Both inflate overloads end in bind, which requires both children, so
 * a binding always holds both views.
 */
package com.ixronor.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixronor.videoplayer.R;

public final class LayoutAudioTracksBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvTracksName;

  private LayoutAudioTracksBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvTracksName) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvTracksName = tvTracksName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAudioTracksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAudioTracksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; with attachToParent true the parent must be non-null
    // or addView below throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_audio_tracks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAudioTracksBinding bind(@NonNull View rootView) {
    // The first required child that is missing breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_tracks_name;
      TextView tvTracksName = ViewBindings.findChildViewById(rootView, id);
      if (tvTracksName == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, otherwise ClassCastException is thrown after both
      // children were found.
      return new LayoutAudioTracksBinding((LinearLayout) rootView, recyclerView, tvTracksName);
    }
    // For example, a layout with recycler_view but no tv_tracks_name leaves id at
    // R.id.tv_tracks_name, so the message ends in id/tv_tracks_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
