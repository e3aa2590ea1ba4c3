/*
 * Holds a typed reference to the BottomNavigationView in the bottom_nav layout, whose root is a
 * LinearLayout. inflate builds the layout and hands its root to bind. bind looks up btm_nav and
 * throws a NullPointerException naming that id if it is absent.
 */
package com.ixronor.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixronor.videoplayer.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class BottomNavBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomNavigationView btmNav;

  private BottomNavBinding(@NonNull LinearLayout rootView,
      @NonNull BottomNavigationView btmNav) {
    this.rootView = rootView;
    this.btmNav = btmNav;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching happens next, and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomNavBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup skip the return and fall through to the error path
    // with id still set.
    missingId: {
      id = R.id.btm_nav;
      BottomNavigationView btmNav = ViewBindings.findChildViewById(rootView, id);
      if (btmNav == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, or this cast throws a ClassCastException.
      return new BottomNavBinding((LinearLayout) rootView, btmNav);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names
    // btm_nav rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
