/*
 * Wraps the item_video_list row layout. Its LinearLayout root, returned by getRoot(), is distinct
 * from the public rootView, a ConstraintLayout child found by id root_view. bind looks up all
 * eleven required children, including adContainer, tvNewLabel and vSelected, in alphabetical id
 * order. It throws on the first one missing, so a successful bind guarantees every field is
 * non-null. Both inflate overloads funnel into bind, so the checks apply however the row is
 * created.
 */
package com.ixronor.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixronor.videoplayer.R;
import com.nasibhaider.roundimageview.RoundCornersImageView;

public final class ItemVideoListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ImageView btnMore;

  @NonNull
  public final RoundCornersImageView ivLogo;

  /**
   * A child found by R.id.root_view, not the layout root; changing this view does not change what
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
  public final TextView tvNewLabel;

  @NonNull
  public final TextView tvWidthNSize;

  @NonNull
  public final LinearLayout vSelected;

  private ItemVideoListBinding(@NonNull LinearLayout root, @NonNull FrameLayout adContainer,
      @NonNull ImageView btnMore, @NonNull RoundCornersImageView ivLogo,
      @NonNull ConstraintLayout rootView, @NonNull TextView tvDate, @NonNull TextView tvDuration,
      @NonNull TextView tvFolder, @NonNull TextView tvName, @NonNull TextView tvNewLabel,
      @NonNull TextView tvWidthNSize, @NonNull LinearLayout vSelected) {
    this.root = root;
    this.adContainer = adContainer;
    this.btnMore = btnMore;
    this.ivLogo = ivLogo;
    this.rootView = rootView;
    this.tvDate = tvDate;
    this.tvDuration = tvDuration;
    this.tvFolder = tvFolder;
    this.tvName = tvName;
    this.tvNewLabel = tvNewLabel;
    this.tvWidthNSize = tvWidthNSize;
    this.vSelected = vSelected;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemVideoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, with attach false; addView below runs only when
    // attachToParent is true, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.item_video_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoListBinding bind(@NonNull View rootView) {
    // The first required child that is missing breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.ad_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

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

      id = R.id.root_view;
      // Unlike the other fields named rootView in this package, this one is looked up by id. The
      // layout must contain a ConstraintLayout with id root_view beneath the root.
      ConstraintLayout rootView_ = ViewBindings.findChildViewById(rootView, id);
      if (rootView_ == null) {
        break missingId;
      }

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

      id = R.id.tv_new_label;
      // tvNewLabel is required like the rest, so a layout that drops the label fails here rather
      // than leaving the field null.
      TextView tvNewLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNewLabel == null) {
        break missingId;
      }

      id = R.id.tv_width_n_size;
      TextView tvWidthNSize = ViewBindings.findChildViewById(rootView, id);
      if (tvWidthNSize == null) {
        break missingId;
      }

      id = R.id.v_selected;
      LinearLayout vSelected = ViewBindings.findChildViewById(rootView, id);
      if (vSelected == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException even
      // when all eleven children were found.
      return new ItemVideoListBinding((LinearLayout) rootView, adContainer, btnMore, ivLogo,
          rootView_, tvDate, tvDuration, tvFolder, tvName, tvNewLabel, tvWidthNSize, vSelected);
    }
    // For example, if every child up to tv_name exists but tv_new_label does not, id holds
    // R.id.tv_new_label and the message ends in id/tv_new_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
