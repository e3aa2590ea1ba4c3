/*
 * Binds one recycler_row item, a CardView holding four ImageViews: a play icon, a logo, a
 * more-options button and a save button. inflate loads the layout and bind finds the four images
 * by id. bind either returns a binding whose fields are all non-null or throws with the name of
 * the first id not found.
 */
package com.ixronor.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixronor.videoplayer.R;

public final class RecyclerRowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView iconPlay;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView moreOptionsButton;

  @NonNull
  public final ImageView saveButton;

  private RecyclerRowBinding(@NonNull CardView rootView, @NonNull ImageView iconPlay,
      @NonNull ImageView ivLogo, @NonNull ImageView moreOptionsButton,
      @NonNull ImageView saveButton) {
    this.rootView = rootView;
    this.iconPlay = iconPlay;
    this.ivLogo = ivLogo;
    this.moreOptionsButton = moreOptionsButton;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent with attachToParent false lends layout params without adding the root; true adds
    // the root here and then requires parent to be non-null.
    View root = inflater.inflate(R.layout.recycler_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The order of checks decides which id is reported: if icon_play and save_button are both
      // absent, the block is exited at the first check and only icon_play is named.
      id = R.id.icon_play;
      ImageView iconPlay = ViewBindings.findChildViewById(rootView, id);
      if (iconPlay == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.more_options_button;
      ImageView moreOptionsButton = ViewBindings.findChildViewById(rootView, id);
      if (moreOptionsButton == null) {
        break missingId;
      }

      id = R.id.save_button;
      ImageView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a CardView; any other root type throws
      // ClassCastException here.
      return new RecyclerRowBinding((CardView) rootView, iconPlay, ivLogo, moreOptionsButton,
          saveButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
