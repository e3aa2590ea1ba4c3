/*
 * Wraps the ad_holder_parent layout, whose root is a FrameLayout that is also exposed as
 * frameParent. inflate builds the layout and passes its root to bind, which does no child lookups.
 * It only casts the root, so getRoot and frameParent return the same object.
 */
package com.ixronor.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixronor.videoplayer.R;

public final class AdHolderParentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frameParent;

  private AdHolderParentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameParent) {
    this.rootView = rootView;
    this.frameParent = frameParent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdHolderParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdHolderParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, and attaching is left to the next step, where parent must
    // be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.ad_holder_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdHolderParentBinding bind(@NonNull View rootView) {
    // Casting null would succeed without error, so this check is what keeps a binding from holding
    // null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout throws a ClassCastException here.
    FrameLayout frameParent = (FrameLayout) rootView;

    return new AdHolderParentBinding((FrameLayout) rootView, frameParent);
  }
}
