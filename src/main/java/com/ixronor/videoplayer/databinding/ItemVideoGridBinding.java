/*
 * Wraps the item_video_grid cell layout and exposes its more button, logo and five text views as
 * typed fields. inflate builds the view tree and passes it to bind. bind looks up each id'd child
 * in alphabetical id order and stops at the first missing one. The private root and the public
 * rootView are the same ConstraintLayout, so getRoot() and rootView are interchangeable.
 */
package com.ixronor.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixronor.videoplayer.R;
import com.nasibhaider.roundimageview.RoundCornersImageView;

public final class ItemVideoGridBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView btnMore;

  @NonNull
  public final RoundCornersImageView ivLogo;

  /**
   * Not a separate child: bind fills this with the layout root itself, so it is the same object
   * getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvFolder;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvWidthNSize;

  private ItemVideoGridBinding(@NonNull ConstraintLayout root, @NonNull ImageView btnMore,
      @NonNull RoundCornersImageView ivLogo, @NonNull ConstraintLayout rootView,
      @NonNull TextView tvDate, @NonNull TextView tvDuration, @NonNull TextView tvFolder,
      @NonNull TextView tvName, @NonNull TextView tvWidthNSize) {
    this.root = root;
    this.btnMore = btnMore;
    this.ivLogo = ivLogo;
    this.rootView = rootView;
    this.tvDate = tvDate;
    this.tvDuration = tvDuration;
    this.tvFolder = tvFolder;
    this.tvName = tvName;
    this.tvWidthNSize = tvWidthNSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemVideoGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, with attach false, and the manual addView below
    // runs only on request; attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.item_video_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoGridBinding bind(@NonNull View rootView) {
    // The first required child that is missing breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btn_more;
      ImageView btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      RoundCornersImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // No id lookup for this field: the root is cast directly, so a root that is not a
      // ConstraintLayout throws ClassCastException before the text views are checked.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_folder;
      TextView tvFolder = ViewBindings.findChildViewById(rootView, id);
      if (tvFolder == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_width_n_size;
      TextView tvWidthNSize = ViewBindings.findChildViewById(rootView, id);
      if (tvWidthNSize == null) {
        break missingId;
      }

      // rootView is passed twice, once cast for root and once as rootView_, which is why both
      // fields point at one view.
      return new ItemVideoGridBinding((ConstraintLayout) rootView, btnMore, ivLogo, rootView_,
          tvDate, tvDuration, tvFolder, tvName, tvWidthNSize);
    }
    // For example, with btn_more, iv_logo and tv_date present but tv_duration absent, id is
    // R.id.tv_duration and the message ends in id/tv_duration.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
