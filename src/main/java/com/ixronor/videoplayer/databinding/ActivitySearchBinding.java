/*
 * Binds the search screen layout: the toolbar, the tab row and the view pager. inflate creates the
 * layout and hands the root to bind. bind finds the three children by id, tab row first. It
 * returns a binding or throws a NullPointerException naming the first one absent.
 */
package com.ixronor.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.ixronor.videoplayer.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Holds the views of activity_search: the toolbar, the tab row and the pager of result pages.
 */
public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabLayoutSearch;

  @NonNull
  public final Toolbar toolbarSearch;

  @NonNull
  public final ViewPager viewPagerSearch;

  private ActivitySearchBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabLayoutSearch,
      @NonNull Toolbar toolbarSearch, @NonNull ViewPager viewPagerSearch) {
    this.rootView = rootView;
    this.tabLayoutSearch = tabLayoutSearch;
    this.toolbarSearch = toolbarSearch;
    this.viewPagerSearch = viewPagerSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating, so bind receives the layout root rather than the
    // parent an attaching inflate would return.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.tab_layout_search;
      // findChildViewById searches the descendants of rootView but not rootView itself, so the
      // root's own id is never matched.
      TabLayout tabLayoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutSearch == null) {
        break missingId;
      }

      id = R.id.toolbar_search;
      Toolbar toolbarSearch = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSearch == null) {
        break missingId;
      }

      id = R.id.view_pager_search;
      ViewPager viewPagerSearch = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerSearch == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root throws
      // ClassCastException.
      return new ActivitySearchBinding((LinearLayout) rootView, tabLayoutSearch, toolbarSearch,
          viewPagerSearch);
    }
    // The full resource name of the missing id, e.g. package:id/toolbar_search, goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
