/*
 * Holds typed references to the views of the activity_video_viewer_status layout: a RelativeLayout
 * root, three ImageViews, a LinearLayout and an ExoPlayer PlayerView. Callers either call inflate,
 * which builds the layout and hands its root to bind, or pass an existing root straight to bind.
 * bind resolves the five views by id in a fixed order and builds the binding only when all of them
 * are found. The first failed lookup stops the search and throws a NullPointerException that names
 * that id.
 */
package com.ixronor.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixronor.videoplayer.R;
import com.google.android.exoplayer2.ui.PlayerView;

public final class ActivityVideoViewerStatusBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnRepost;

  @NonNull
  public final ImageView btnSave;

  @NonNull
  public final ImageView btnShare;

  @NonNull
  public final LinearLayout btns;

  @NonNull
  public final PlayerView playerView;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private ActivityVideoViewerStatusBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnRepost, @NonNull ImageView btnSave, @NonNull ImageView btnShare,
      @NonNull LinearLayout btns, @NonNull PlayerView playerView) {
    this.rootView = rootView;
    this.btnRepost = btnRepost;
    this.btnSave = btnSave;
    this.btnShare = btnShare;
    this.btns = btns;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoViewerStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoViewerStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attaching off so the inflater can build layout params from the
    // root's layout attributes, while attaching is left to the next step.
    View root = inflater.inflate(R.layout.activity_video_viewer_status, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoViewerStatusBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break jumps past the return, leaving id set to the lookup that failed.
    missingId: {
      id = R.id.btn_repost;
      ImageView btnRepost = ViewBindings.findChildViewById(rootView, id);
      if (btnRepost == null) {
        break missingId;
      }

      id = R.id.btn_save;
      ImageView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_share;
      ImageView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btns;
      LinearLayout btns = ViewBindings.findChildViewById(rootView, id);
      if (btns == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // The layout's root must be a RelativeLayout, or this cast throws a ClassCastException.
      return new ActivityVideoViewerStatusBinding((RelativeLayout) rootView, btnRepost, btnSave,
          btnShare, btns, playerView);
    }
    // If player_view is absent, id still holds R.id.player_view, so the message ends with that
    // id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
