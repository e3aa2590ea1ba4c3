/*
 * Binds the views of the private folder settings layout: the old, new and confirm passcode fields,
 * the change button and the fingerprint switch. inflate builds the layout and passes its root to
 * bind. bind looks up each child by id in a fixed order. It either returns a binding holding all
 * five or throws a NullPointerException naming the first id it could not find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixronor.videoplayer.R;

/**
 * Binding for activity_private_folder_settings, whose root must be a LinearLayout.
 */
public final class ActivityPrivateFolderSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnChangePasscode;

  @NonNull
  public final EditText editConfirmPasscode;

  @NonNull
  public final EditText editNewPasscode;

  @NonNull
  public final EditText editOldPasscode;

  @NonNull
  public final Switch swFingerprint;

  private ActivityPrivateFolderSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnChangePasscode, @NonNull EditText editConfirmPasscode,
      @NonNull EditText editNewPasscode, @NonNull EditText editOldPasscode,
      @NonNull Switch swFingerprint) {
    this.rootView = rootView;
    this.btnChangePasscode = btnChangePasscode;
    this.editConfirmPasscode = editConfirmPasscode;
    this.editNewPasscode = editNewPasscode;
    this.editOldPasscode = editOldPasscode;
    this.swFingerprint = swFingerprint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivateFolderSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivateFolderSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root by hand. An attaching inflate returns the
    // parent, which bind would then search and cast. A null parent with attachToParent true throws
    // at addView.
    View root = inflater.inflate(R.layout.activity_private_folder_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivateFolderSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a failed lookup breaks out with id still set to the view it sought, and the
    // code after the block reports that id.
    missingId: {
      id = R.id.btn_change_passcode;
      // findChildViewById searches the descendants of rootView, not rootView itself.
      Button btnChangePasscode = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePasscode == null) {
        break missingId;
      }

      id = R.id.edit_confirm_passcode;
      EditText editConfirmPasscode = ViewBindings.findChildViewById(rootView, id);
      if (editConfirmPasscode == null) {
        break missingId;
      }

      id = R.id.edit_new_passcode;
      EditText editNewPasscode = ViewBindings.findChildViewById(rootView, id);
      if (editNewPasscode == null) {
        break missingId;
      }

      id = R.id.edit_old_passcode;
      EditText editOldPasscode = ViewBindings.findChildViewById(rootView, id);
      if (editOldPasscode == null) {
        break missingId;
      }

      id = R.id.sw_fingerprint;
      Switch swFingerprint = ViewBindings.findChildViewById(rootView, id);
      if (swFingerprint == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root throws
      // ClassCastException here.
      return new ActivityPrivateFolderSettingsBinding((LinearLayout) rootView, btnChangePasscode,
          editConfirmPasscode, editNewPasscode, editOldPasscode, swFingerprint);
    }
    // getResourceName gives the full package:type/entry name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
