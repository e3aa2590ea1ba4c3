/*
 * Binds the video playlist layout: the swipe refresh container, the empty list hint and the
 * included select bar. inflate builds the layout and hands its root to bind. bind wraps the
 * included bar in its own LayoutSelectModeBinding before it looks up the other two views. It
 * throws with the resource name of the first id it cannot find.
 */
package com.ixronor.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixronor.videoplayer.R;

/**
 * Holds the views of activity_video_playlist. The select bar is included without an id of its
 * own, so it is found by its root id layout_select_mode and bound through LayoutSelectModeBinding.
 */
public final class ActivityVideoPlaylistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LayoutSelectModeBinding layoutSelectModeCon;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvEmptyListHint;

  private ActivityVideoPlaylistBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutSelectModeBinding layoutSelectModeCon,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView tvEmptyListHint) {
    this.rootView = rootView;
    this.layoutSelectModeCon = layoutSelectModeCon;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvEmptyListHint = tvEmptyListHint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the layout root. Attaching during inflate would
    // return the parent instead.
    View root = inflater.inflate(R.layout.activity_video_playlist, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoPlaylistBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.layout_select_mode;
      // Kept as a plain View only long enough to build the nested binding; the field stores the
      // binding.
      View layoutSelectModeCon = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectModeCon == null) {
        break missingId;
      }
      // Callers reach the select bar's own children through this nested binding, not through
      // fields of this class.
      LayoutSelectModeBinding binding_layoutSelectModeCon = LayoutSelectModeBinding.bind(layoutSelectModeCon);

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_empty_list_hint;
      TextView tvEmptyListHint = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyListHint == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, as the cast and getRoot's return type require.
      return new ActivityVideoPlaylistBinding((RelativeLayout) rootView,
          binding_layoutSelectModeCon, swipeRefreshLayout, tvEmptyListHint);
    }
    // The message carries the full resource name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
