/*
 * Binds the activity_main layout to six typed child views plus its LinearLayout root. inflate
 * turns the layout into views and hands the root to bind. bind looks each child up by id in a
 * fixed order and builds the binding only when all six are found, so every public field is
 * non-null. ActivityMainNavBinding also calls this bind for its included layout, so a failed
 * lookup here surfaces from that binding too.
 */
package com.ixronor.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixronor.videoplayer.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final BottomNavigationView btmNav;

  @NonNull
  public final ImageView btnToggle;

  @NonNull
  public final TextView ivLogo;

  @NonNull
  public final FrameLayout mainContainer;

  @NonNull
  public final Toolbar toolbar;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout adContainer,
      @NonNull BottomNavigationView btmNav, @NonNull ImageView btnToggle, @NonNull TextView ivLogo,
      @NonNull FrameLayout mainContainer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.btmNav = btmNav;
    this.btnToggle = btnToggle;
    this.ivLogo = ivLogo;
    this.mainContainer = mainContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, then optionally added to parent before binding. parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first null breaks out with id still naming that view.
    // Example: if btm_nav is absent, id is R.id.btm_nav and the message ends in id/btm_nav.
    // btn_toggle through toolbar are then not searched.
    missingId: {
      id = R.id.ad_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.btm_nav;
      BottomNavigationView btmNav = ViewBindings.findChildViewById(rootView, id);
      if (btmNav == null) {
        break missingId;
      }

      id = R.id.btn_toggle;
      ImageView btnToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnToggle == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      TextView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.main_container;
      FrameLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Typed as the AppCompat Toolbar, unlike the MaterialToolbar bound for the folder browser
      // layout.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout, or a ClassCastException is thrown.
      return new ActivityMainBinding((LinearLayout) rootView, adContainer, btmNav, btnToggle,
          ivLogo, mainContainer, toolbar);
    }
    // Reached only through a break; getResourceName renders the failing id in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
