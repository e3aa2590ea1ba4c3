/*
 * Binds the nnnn layout, which exposes no child views: the binding holds only its FrameLayout
 * root. inflate loads the layout, and bind wraps the root after a null check.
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

public final class NnnnBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private NnnnBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NnnnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NnnnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.nnnn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NnnnBinding bind(@NonNull View rootView) {
    // A null root throws here, with the parameter name as the message, before the cast runs; a
    // non-null root that is not a FrameLayout throws ClassCastException at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new NnnnBinding((FrameLayout) rootView);
  }
}
