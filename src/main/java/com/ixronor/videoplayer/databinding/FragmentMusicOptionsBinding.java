/*
 * Binds the fragment_music_options layout, rooted at a ConstraintLayout, to two TextViews, two
 * RecyclerViews and a plain View. inflate builds the tree and hands it to bind. bind looks each
 * child up by ID in order and returns a binding with all five fields set, or throws
 * NullPointerException naming the first ID it could not find.
 */
package com.ixronor.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixronor.videoplayer.R;

public final class FragmentMusicOptionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnCreatePlaylist;

  @NonNull
  public final RecyclerView rvBuiltinOptions;

  @NonNull
  public final RecyclerView rvPlaylistsMusic;

  /**
   * Typed as View, so bind accepts a view of any class under the sprtr ID; the other lookups cast
   * to narrower types.
   */
  @NonNull
  public final View sprtr;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only source of instances; it stores the checked references unchanged.
   */
  private FragmentMusicOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnCreatePlaylist, @NonNull RecyclerView rvBuiltinOptions,
      @NonNull RecyclerView rvPlaylistsMusic, @NonNull View sprtr, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnCreatePlaylist = btnCreatePlaylist;
    this.rvBuiltinOptions = rvBuiltinOptions;
    this.rvPlaylistsMusic = rvPlaylistsMusic;
    this.sprtr = sprtr;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMusicOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is the layout's ConstraintLayout, which bind casts; a
    // non-null parent still supplies matching layout params.
    View root = inflater.inflate(R.layout.fragment_music_options, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicOptionsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.btn_create_playlist;
      // This is the first lookup, so when several views are absent the reported ID is the earliest
      // in this sequence.
      TextView btnCreatePlaylist = ViewBindings.findChildViewById(rootView, id);
      if (btnCreatePlaylist == null) {
        break missingId;
      }

      id = R.id.rv_builtin_options;
      RecyclerView rvBuiltinOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvBuiltinOptions == null) {
        break missingId;
      }

      id = R.id.rv_playlists_music;
      RecyclerView rvPlaylistsMusic = ViewBindings.findChildViewById(rootView, id);
      if (rvPlaylistsMusic == null) {
        break missingId;
      }

      id = R.id.sprtr;
      View sprtr = ViewBindings.findChildViewById(rootView, id);
      if (sprtr == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only once all five views are found; the cast then requires the root to be a
      // ConstraintLayout.
      return new FragmentMusicOptionsBinding((ConstraintLayout) rootView, btnCreatePlaylist,
          rvBuiltinOptions, rvPlaylistsMusic, sprtr, title);
    }
    // Example: if the two RecyclerViews exist but the view with ID sprtr does not, id holds
    // R.id.sprtr here, and its package:type/entry name completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
