/*
 * Holds typed references to the views of the ab_repeat_layout resource: two buttons, a close image
 * and the LinearLayout root. Both inflate overloads build the view tree and pass it to bind. bind
 * looks up each required child by id and stops at the first one absent. Otherwise it builds a
 * holder whose public final fields callers read directly, with no further lookups.
 */
package com.ixronor.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixronor.videoplayer.R;

public final class AbRepeatLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnA;

  @NonNull
  public final Button btnB;

  @NonNull
  public final ImageView btnClose;

  /**
   * bind does not look this up as a child; it fills it with the root itself, so it and getRoot()
   * are the same object.
   */
  @NonNull
  public final LinearLayout layoutAbRepeat;

  private AbRepeatLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button btnA,
      @NonNull Button btnB, @NonNull ImageView btnClose, @NonNull LinearLayout layoutAbRepeat) {
    this.rootView = rootView;
    this.btnA = btnA;
    this.btnB = btnB;
    this.btnClose = btnClose;
    this.layoutAbRepeat = layoutAbRepeat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AbRepeatLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AbRepeatLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so the inflater can build layout params from it while still
    // returning the inflated root rather than the parent. The root is then added by hand.
    // attachToParent true needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.ab_repeat_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AbRepeatLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.btn_a;
      Button btnA = ViewBindings.findChildViewById(rootView, id);
      if (btnA == null) {
        break missingId;
      }

      id = R.id.btn_b;
      Button btnB = ViewBindings.findChildViewById(rootView, id);
      if (btnB == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top element is not a LinearLayout, so
      // that element must stay one.
      LinearLayout layoutAbRepeat = (LinearLayout) rootView;

      return new AbRepeatLayoutBinding((LinearLayout) rootView, btnA, btnB, btnClose,
          layoutAbRepeat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
