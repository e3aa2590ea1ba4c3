/*
 * Holds the five required views of activity_add_passcode under a ConstraintLayout root: a Button,
 * a LinearLayout container, two EditText fields and a Switch. inflate builds the tree and passes
 * it to bind. bind resolves each id in turn and, if one is absent, throws a NullPointerException
 * naming it before any holder exists. On success every field is non-null.
 */
package com.ixronor.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixronor.videoplayer.R;

public final class ActivityAddPasscodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnChangePasscode;

  @NonNull
  public final LinearLayout containerPasscodeChange;

  @NonNull
  public final EditText editConfirmPasscode;

  @NonNull
  public final EditText editNewPasscode;

  /**
   * This is android.widget.Switch. The element with this id must be that class or a subclass, or
   * the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Switch swFingerprint;

  private ActivityAddPasscodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnChangePasscode, @NonNull LinearLayout containerPasscodeChange,
      @NonNull EditText editConfirmPasscode, @NonNull EditText editNewPasscode,
      @NonNull Switch swFingerprint) {
    this.rootView = rootView;
    this.btnChangePasscode = btnChangePasscode;
    this.containerPasscodeChange = containerPasscodeChange;
    this.editConfirmPasscode = editConfirmPasscode;
    this.editNewPasscode = editNewPasscode;
    this.swFingerprint = swFingerprint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddPasscodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddPasscodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout params and the inflated root comes back; it is added to
    // parent by hand when attachToParent is true, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_add_passcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddPasscodeBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.btn_change_passcode;
      Button btnChangePasscode = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePasscode == null) {
        break missingId;
      }

      id = R.id.container_passcode_change;
      LinearLayout containerPasscodeChange = ViewBindings.findChildViewById(rootView, id);
      if (containerPasscodeChange == null) {
        break missingId;
      }

      id = R.id.edit_confirm_passcode;
      // The confirm field is checked before the new one. This order only changes which name the
      // exception reports when both are missing.
      EditText editConfirmPasscode = ViewBindings.findChildViewById(rootView, id);
      if (editConfirmPasscode == null) {
        break missingId;
      }

      id = R.id.edit_new_passcode;
      EditText editNewPasscode = ViewBindings.findChildViewById(rootView, id);
      if (editNewPasscode == null) {
        break missingId;
      }

      id = R.id.sw_fingerprint;
      Switch swFingerprint = ViewBindings.findChildViewById(rootView, id);
      if (swFingerprint == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top element is not a ConstraintLayout, which
      // matches the return type of getRoot().
      return new ActivityAddPasscodeBinding((ConstraintLayout) rootView, btnChangePasscode,
          containerPasscodeChange, editConfirmPasscode, editNewPasscode, swFingerprint);
    }
    // The int id left from the break is turned into its resource name. getResourceName throws
    // Resources.NotFoundException if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
