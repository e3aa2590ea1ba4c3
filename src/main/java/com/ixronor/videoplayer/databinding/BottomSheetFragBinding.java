/*
 * Holds typed references to the ten views of the bottom_sheet_frag layout: a LinearLayout root, a
 * title TextView and eight TextViews named as buttons. inflate builds the layout and hands its
 * root to bind. bind resolves the nine child views one at a time in a fixed order and builds the
 * binding only when every one is found. Because it stops at the first failure, only one missing id
 * is ever reported, even when several views are absent. A binding's fields never change after
 * construction.
 */
package com.ixronor.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixronor.videoplayer.R;

public final class BottomSheetFragBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bottomSheetTitle;

  @NonNull
  public final TextView buttonConvertToAudio;

  @NonNull
  public final TextView buttonDelete;

  @NonNull
  public final TextView buttonMoveToPrivate;

  @NonNull
  public final TextView buttonOnlineSubtitles;

  @NonNull
  public final TextView buttonPlaylists;

  @NonNull
  public final TextView buttonProperties;

  @NonNull
  public final TextView buttonRename;

  @NonNull
  public final TextView buttonShare;

  /**
   * Private, so a binding exists only after bind has found all nine children.
   */
  private BottomSheetFragBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bottomSheetTitle, @NonNull TextView buttonConvertToAudio,
      @NonNull TextView buttonDelete, @NonNull TextView buttonMoveToPrivate,
      @NonNull TextView buttonOnlineSubtitles, @NonNull TextView buttonPlaylists,
      @NonNull TextView buttonProperties, @NonNull TextView buttonRename,
      @NonNull TextView buttonShare) {
    this.rootView = rootView;
    this.bottomSheetTitle = bottomSheetTitle;
    this.buttonConvertToAudio = buttonConvertToAudio;
    this.buttonDelete = buttonDelete;
    this.buttonMoveToPrivate = buttonMoveToPrivate;
    this.buttonOnlineSubtitles = buttonOnlineSubtitles;
    this.buttonPlaylists = buttonPlaylists;
    this.buttonProperties = buttonProperties;
    this.buttonRename = buttonRename;
    this.buttonShare = buttonShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetFragBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without container layout params and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot off lets the parent supply layout params while attaching stays
    // optional; attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.bottom_sheet_frag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetFragBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The order of the lookups below sets which id is reported: if both button_delete and
    // button_share are absent, only button_delete is named, since its check runs first.
    missingId: {
      id = R.id.bottom_sheet_title;
      TextView bottomSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetTitle == null) {
        break missingId;
      }

      id = R.id.button_convert_to_audio;
      TextView buttonConvertToAudio = ViewBindings.findChildViewById(rootView, id);
      if (buttonConvertToAudio == null) {
        break missingId;
      }

      id = R.id.button_delete;
      TextView buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_move_to_private;
      TextView buttonMoveToPrivate = ViewBindings.findChildViewById(rootView, id);
      if (buttonMoveToPrivate == null) {
        break missingId;
      }

      id = R.id.button_online_subtitles;
      TextView buttonOnlineSubtitles = ViewBindings.findChildViewById(rootView, id);
      if (buttonOnlineSubtitles == null) {
        break missingId;
      }

      id = R.id.button_playlists;
      TextView buttonPlaylists = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlaylists == null) {
        break missingId;
      }

      id = R.id.button_properties;
      TextView buttonProperties = ViewBindings.findChildViewById(rootView, id);
      if (buttonProperties == null) {
        break missingId;
      }

      id = R.id.button_rename;
      TextView buttonRename = ViewBindings.findChildViewById(rootView, id);
      if (buttonRename == null) {
        break missingId;
      }

      id = R.id.button_share;
      TextView buttonShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonShare == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, or this cast throws a ClassCastException.
      return new BottomSheetFragBinding((LinearLayout) rootView, bottomSheetTitle,
          buttonConvertToAudio, buttonDelete, buttonMoveToPrivate, buttonOnlineSubtitles,
          buttonPlaylists, buttonProperties, buttonRename, buttonShare);
    }
    // id holds the first lookup that returned null, so the exception names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
