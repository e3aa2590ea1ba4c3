/*
 * Binds the activity_private_authenticate_now layout, a ConstraintLayout root with one
 * TextInputEditText found by id. inflate produces the views and passes the root to bind. bind
 * either returns a binding with the passcode field set or throws.
 */
package com.ixronor.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixronor.videoplayer.R;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityPrivateAuthenticateNowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText editPasscode;

  private ActivityPrivateAuthenticateNowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText editPasscode) {
    this.rootView = rootView;
    this.editPasscode = editPasscode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivateAuthenticateNowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivateAuthenticateNowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the root is added to parent explicitly when attachToParent is
    // true. In that case parent must not be null.
    View root = inflater.inflate(R.layout.activity_private_authenticate_now, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivateAuthenticateNowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If no view below the root has edit_passcode, the block exits with id still set. The error
      // text then uses that id's resource name.
      id = R.id.edit_passcode;
      TextInputEditText editPasscode = ViewBindings.findChildViewById(rootView, id);
      if (editPasscode == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityPrivateAuthenticateNowBinding((ConstraintLayout) rootView, editPasscode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
