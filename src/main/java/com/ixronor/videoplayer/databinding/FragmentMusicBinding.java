/*
 * Binds the fragment_music layout, rooted at a ConstraintLayout, to typed references for a
 * FrameLayout, a TabLayout and a ViewPager. inflate builds the tree and passes it to bind. bind
 * finds the three children by ID in order and constructs the binding only when all are present;
 * otherwise it throws NullPointerException with the first missing ID's resource name.
 */
package com.ixronor.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.ixronor.videoplayer.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentMusicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final TabLayout tabLayoutMusic;

  @NonNull
  public final ViewPager viewPagerMusic;

  private FragmentMusicBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adContainer,
      @NonNull TabLayout tabLayoutMusic, @NonNull ViewPager viewPagerMusic) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.tabLayoutMusic = tabLayoutMusic;
    this.viewPagerMusic = viewPagerMusic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout's own root rather than the parent;
    // a given parent only shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.ad_container;
      // Looked up first, so if several views are absent the message names ad_container.
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.tab_layout_music;
      TabLayout tabLayoutMusic = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutMusic == null) {
        break missingId;
      }

      id = R.id.view_pager_music;
      ViewPager viewPagerMusic = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerMusic == null) {
        break missingId;
      }

      // Reached only with all three views found; the cast requires the root to be a
      // ConstraintLayout.
      return new FragmentMusicBinding((ConstraintLayout) rootView, adContainer, tabLayoutMusic,
          viewPagerMusic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
