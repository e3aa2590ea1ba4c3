/*
 * Binds the nav_layout layout: a logo image, a name text and four text views used as buttons, all
 * held as final fields on a LinearLayout root. inflate loads the layout and hands its root to
 * bind. bind looks up the six children in a fixed order and builds the binding only when every one
 * is found; otherwise it throws, naming the first absent id.
 */
package com.ixronor.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixronor.videoplayer.R;

public final class NavLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnEqualizer;

  @NonNull
  public final TextView btnMe;

  @NonNull
  public final TextView btnSecureFolder;

  @NonNull
  public final TextView btnStatusSaver;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView name;

  private NavLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView btnEqualizer,
      @NonNull TextView btnMe, @NonNull TextView btnSecureFolder,
      @NonNull TextView btnStatusSaver, @NonNull ImageView logo, @NonNull TextView name) {
    this.rootView = rootView;
    this.btnEqualizer = btnEqualizer;
    this.btnMe = btnMe;
    this.btnSecureFolder = btnSecureFolder;
    this.btnStatusSaver = btnStatusSaver;
    this.logo = logo;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent, when given, only supplies layout params; addView below attaches the root when
    // asked, and needs a non-null parent in that case.
    View root = inflater.inflate(R.layout.nav_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in this order and id is reassigned before each one. So if btn_equalizer is
      // present but btn_me is missing, id is left at R.id.btn_me when the block is exited, and the
      // message reports that name.
      id = R.id.btn_equalizer;
      TextView btnEqualizer = ViewBindings.findChildViewById(rootView, id);
      if (btnEqualizer == null) {
        break missingId;
      }

      id = R.id.btn_me;
      TextView btnMe = ViewBindings.findChildViewById(rootView, id);
      if (btnMe == null) {
        break missingId;
      }

      id = R.id.btn_secure_folder;
      TextView btnSecureFolder = ViewBindings.findChildViewById(rootView, id);
      if (btnSecureFolder == null) {
        break missingId;
      }

      id = R.id.btn_status_saver;
      TextView btnStatusSaver = ViewBindings.findChildViewById(rootView, id);
      if (btnStatusSaver == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the root cast requires the layout's top view
      // to be a LinearLayout.
      return new NavLayoutBinding((LinearLayout) rootView, btnEqualizer, btnMe, btnSecureFolder,
          btnStatusSaver, logo, name);
    }
    // getResourceName turns the integer id into its package:type/entry form, such as one ending in
    // id/btn_me, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
