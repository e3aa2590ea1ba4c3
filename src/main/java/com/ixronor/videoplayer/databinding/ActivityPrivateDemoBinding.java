/*
 * Binds the activity_private_demo layout, which exposes no child views; the binding only wraps the
 * ConstraintLayout root so getRoot can return it.
 */
package com.ixronor.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixronor.videoplayer.R;

public final class ActivityPrivateDemoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityPrivateDemoBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivateDemoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivateDemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_private_demo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivateDemoBinding bind(@NonNull View rootView) {
    // With no child lookups there is no missing-id path. A null rootView is instead rejected here
    // with a NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root other than a ConstraintLayout fails this cast with ClassCastException.
    return new ActivityPrivateDemoBinding((ConstraintLayout) rootView);
  }
}
