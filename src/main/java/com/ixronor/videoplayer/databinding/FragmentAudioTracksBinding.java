/*
 * Binds the fragment_audio_tracks layout, whose root is a CardView, to a Button, a RecyclerView
 * and two TextViews. Callers inflate through either overload or bind an existing root. bind
 * resolves the four children by id and builds the binding only when all are present; otherwise it
 * throws with the name of the first missing id.
 */
package com.ixronor.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixronor.videoplayer.R;

public final class FragmentAudioTracksBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnNegative;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvTracksName;

  /**
   * Stores the root and the four children unchanged, assigning each field exactly once.
   */
  private FragmentAudioTracksBinding(@NonNull CardView rootView, @NonNull Button btnNegative,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvEmpty,
      @NonNull TextView tvTracksName) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.recyclerView = recyclerView;
    this.tvEmpty = tvEmpty;
    this.tvTracksName = tvTracksName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAudioTracksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAudioTracksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets its layout params shape the root, while the
    // following addView decides whether it is attached.
    View root = inflater.inflate(R.layout.fragment_audio_tracks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAudioTracksBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block and report its id.
    int id;
    // The lookup order is btn_negative, recycler_view, tv_empty, tv_tracks_name, and it decides
    // which id is reported when several are missing.
    missingId: {
      id = R.id.btn_negative;
      Button btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      // recycler_view is searched only under this rootView, so the same id used in another layout
      // does not interfere.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_tracks_name;
      TextView tvTracksName = ViewBindings.findChildViewById(rootView, id);
      if (tvTracksName == null) {
        break missingId;
      }

      // Casting a root that is not a CardView throws ClassCastException here.
      return new FragmentAudioTracksBinding((CardView) rootView, btnNegative, recyclerView,
          tvEmpty, tvTracksName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
