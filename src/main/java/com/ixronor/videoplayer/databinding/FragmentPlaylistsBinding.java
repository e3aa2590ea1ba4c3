/*
 * Binds the fragment_playlists layout, rooted at a RelativeLayout, to a LinearLayout, a
 * FrameLayout and a TextView held in public fields. inflate builds the tree and calls bind. bind
 * resolves the three children by ID in order and builds the binding only when all exist; otherwise
 * it throws NullPointerException with the first missing ID's resource name.
 */
package com.ixronor.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixronor.videoplayer.R;

public final class FragmentPlaylistsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * btnBack is typed as LinearLayout, so the view with ID btn_back must be a LinearLayout or bind
   * fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout btnBack;

  @NonNull
  public final FrameLayout fragmentContainerPlaylists;

  @NonNull
  public final TextView tvPlaylistOptionName;

  private FragmentPlaylistsBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout btnBack,
      @NonNull FrameLayout fragmentContainerPlaylists, @NonNull TextView tvPlaylistOptionName) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.fragmentContainerPlaylists = fragmentContainerPlaylists;
    this.tvPlaylistOptionName = tvPlaylistOptionName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaylistsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaylistsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root stays the layout's RelativeLayout for bind; attaching,
    // which needs a non-null parent, happens just below.
    View root = inflater.inflate(R.layout.fragment_playlists, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaylistsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.btn_back;
      LinearLayout btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.fragment_container_playlists;
      FrameLayout fragmentContainerPlaylists = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerPlaylists == null) {
        break missingId;
      }

      id = R.id.tv_playlist_option_name;
      TextView tvPlaylistOptionName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaylistOptionName == null) {
        break missingId;
      }

      // Runs only after all three lookups succeed; the cast requires the root to be a
      // RelativeLayout.
      return new FragmentPlaylistsBinding((RelativeLayout) rootView, btnBack,
          fragmentContainerPlaylists, tvPlaylistOptionName);
    }
    // Example: with btn_back present but fragment_container_playlists absent, id holds
    // R.id.fragment_container_playlists, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
