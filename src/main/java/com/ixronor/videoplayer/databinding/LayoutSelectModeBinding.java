/*
 * Wraps the layout_select_mode layout, a RelativeLayout with six LinearLayout action buttons, a
 * RecyclerView and a count TextView, as typed fields. Both inflate overloads pass the new tree to
 * bind. bind looks up the eight id'd children in alphabetical id order and throws on the first one
 * absent, so every field of a returned binding is non-null. layoutSelectMode is the root itself,
 * so it always equals getRoot().
 */
package com.ixronor.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixronor.videoplayer.R;

public final class LayoutSelectModeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout btnAddToPlaylist;

  @NonNull
  public final LinearLayout btnCancel;

  @NonNull
  public final LinearLayout btnDelete;

  @NonNull
  public final LinearLayout btnExpand;

  @NonNull
  public final LinearLayout btnOptions;

  @NonNull
  public final LinearLayout btnShare;

  /**
   * Filled by casting the root in bind, not by an id lookup, so it is the same view as rootView
   * and getRoot().
   */
  @NonNull
  public final RelativeLayout layoutSelectMode;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvCount;

  private LayoutSelectModeBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout btnAddToPlaylist, @NonNull LinearLayout btnCancel,
      @NonNull LinearLayout btnDelete, @NonNull LinearLayout btnExpand,
      @NonNull LinearLayout btnOptions, @NonNull LinearLayout btnShare,
      @NonNull RelativeLayout layoutSelectMode, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvCount) {
    this.rootView = rootView;
    this.btnAddToPlaylist = btnAddToPlaylist;
    this.btnCancel = btnCancel;
    this.btnDelete = btnDelete;
    this.btnExpand = btnExpand;
    this.btnOptions = btnOptions;
    this.btnShare = btnShare;
    this.layoutSelectMode = layoutSelectMode;
    this.recyclerView = recyclerView;
    this.tvCount = tvCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSelectModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSelectModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, with attach false; addView below runs only when
    // asked and throws NullPointerException on a null parent.
    View root = inflater.inflate(R.layout.layout_select_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSelectModeBinding bind(@NonNull View rootView) {
    // The first required child that is missing breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btn_add_to_playlist;
      LinearLayout btnAddToPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (btnAddToPlaylist == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      LinearLayout btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      LinearLayout btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_expand;
      LinearLayout btnExpand = ViewBindings.findChildViewById(rootView, id);
      if (btnExpand == null) {
        break missingId;
      }

      id = R.id.btn_options;
      LinearLayout btnOptions = ViewBindings.findChildViewById(rootView, id);
      if (btnOptions == null) {
        break missingId;
      }

      id = R.id.btn_share;
      LinearLayout btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after the six buttons
      // were found but before recycler_view and tv_count are checked.
      RelativeLayout layoutSelectMode = (RelativeLayout) rootView;

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      // The root is passed twice, cast here and as layoutSelectMode, so the private rootView and
      // the public layoutSelectMode hold one object.
      return new LayoutSelectModeBinding((RelativeLayout) rootView, btnAddToPlaylist, btnCancel,
          btnDelete, btnExpand, btnOptions, btnShare, layoutSelectMode, recyclerView, tvCount);
    }
    // For example, if every button exists but recycler_view is missing, id is R.id.recycler_view
    // and the message ends in id/recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
