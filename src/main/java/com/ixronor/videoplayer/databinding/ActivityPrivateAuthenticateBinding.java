/*
 * Binds the activity_private_authenticate layout to its LinearLayout root and four child views
 * found by id: an ImageView and three LinearLayouts. inflate builds the views and calls bind,
 * which creates the object only after every lookup succeeds. The layout root and the public
 * rootView field are different views: getRoot returns the private root, while rootView is a
 * descendant with id root_view.
 */
package com.ixronor.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixronor.videoplayer.R;

public final class ActivityPrivateAuthenticateBinding implements ViewBinding {
  /**
   * Holds the view passed to bind. It is named root because the public rootView field is used for
   * the root_view child.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final LinearLayout btnWatch;

  @NonNull
  public final LinearLayout btnWatch2;

  /**
   * A child of the root found by R.id.root_view; it is not the object getRoot returns.
   */
  @NonNull
  public final LinearLayout rootView;

  private ActivityPrivateAuthenticateBinding(@NonNull LinearLayout root,
      @NonNull ImageView btnClose, @NonNull LinearLayout btnWatch, @NonNull LinearLayout btnWatch2,
      @NonNull LinearLayout rootView) {
    this.root = root;
    this.btnClose = btnClose;
    this.btnWatch = btnWatch;
    this.btnWatch2 = btnWatch2;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityPrivateAuthenticateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivateAuthenticateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_private_authenticate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivateAuthenticateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_watch;
      LinearLayout btnWatch = ViewBindings.findChildViewById(rootView, id);
      if (btnWatch == null) {
        break missingId;
      }

      id = R.id.btn_watch2;
      LinearLayout btnWatch2 = ViewBindings.findChildViewById(rootView, id);
      if (btnWatch2 == null) {
        break missingId;
      }

      id = R.id.root_view;
      // The trailing underscore keeps this child apart from the rootView parameter. That parameter
      // is still needed for the cast below and for getResources in the error path.
      LinearLayout rootView_ = ViewBindings.findChildViewById(rootView, id);
      if (rootView_ == null) {
        break missingId;
      }

      return new ActivityPrivateAuthenticateBinding((LinearLayout) rootView, btnClose, btnWatch,
          btnWatch2, rootView_);
    }
    // Reports the first id not found, checked in the order btn_close, btn_watch, btn_watch2,
    // root_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
