/*
 * Binds the activity_main_nav layout, whose root is a DrawerLayout holding an included main layout
 * and a NavigationView. bind first finds the included layout's root by id and binds it through
 * ActivityMainBinding.bind, which gives nested access to its toolbar, containers and bottom
 * navigation. It then finds the navigation view. The result exposes the drawer, the nested binding
 * and the navigation view.
 */
package com.ixronor.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixronor.videoplayer.R;
import com.google.android.material.navigation.NavigationView;

public final class ActivityMainNavBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * This is the same object as the root; bind casts rootView once for each field.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ActivityMainBinding includedLayout;

  @NonNull
  public final NavigationView navView;

  private ActivityMainNavBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull ActivityMainBinding includedLayout,
      @NonNull NavigationView navView) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.includedLayout = includedLayout;
    this.navView = navView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainNavBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself is the drawer, so no id lookup is needed and it cannot take the missing-id
      // path. A root that is not a DrawerLayout throws ClassCastException here.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.included_layout;
      View includedLayout = ViewBindings.findChildViewById(rootView, id);
      if (includedLayout == null) {
        break missingId;
      }
      // If a child is absent inside the included layout, ActivityMainBinding.bind throws with that
      // inner id before nav_view is checked. The id variable here plays no part in that error.
      ActivityMainBinding binding_includedLayout = ActivityMainBinding.bind(includedLayout);

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      return new ActivityMainNavBinding((DrawerLayout) rootView, drawerLayout,
          binding_includedLayout, navView);
    }
    // id names included_layout or nav_view, whichever was not found first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
