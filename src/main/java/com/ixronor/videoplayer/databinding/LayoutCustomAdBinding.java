/*
 * Wraps the layout_custom_ad layout, exposing a close button, an image, and title and description
 * text as typed fields. inflate defers to bind, which checks the four id'd children in
 * alphabetical order and throws on the first missing one. The public rootView and private root are
 * the same RelativeLayout, so getRoot() returns the view that rootView names.
 */
package com.ixronor.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixronor.videoplayer.R;

public final class LayoutCustomAdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView ivImage;

  /**
   * Not looked up by id: bind stores the layout root itself here, so this field and getRoot()
   * refer to one view.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  private LayoutCustomAdBinding(@NonNull RelativeLayout root, @NonNull ImageView btnClose,
      @NonNull ImageView ivImage, @NonNull RelativeLayout rootView, @NonNull TextView tvDescription,
      @NonNull TextView tvTitle) {
    this.root = root;
    this.btnClose = btnClose;
    this.ivImage = ivImage;
    this.rootView = rootView;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutCustomAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, with attach false; the manual addView runs on
    // request and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_custom_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomAdBinding bind(@NonNull View rootView) {
    // The first required child that is missing breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      // The root is cast here, between the image and text lookups, so a root that is not a
      // RelativeLayout throws ClassCastException before tv_description is checked.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutCustomAdBinding((RelativeLayout) rootView, btnClose, ivImage, rootView_,
          tvDescription, tvTitle);
    }
    // For example, if btn_close and iv_image exist but tv_description does not, id holds
    // R.id.tv_description and the message ends in id/tv_description.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
