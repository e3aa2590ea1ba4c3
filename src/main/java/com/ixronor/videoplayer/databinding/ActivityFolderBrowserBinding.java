/*
 * Gives typed access to the views of the activity_folder_browser layout. inflate builds the view
 * tree and passes its root to bind. bind looks up the ad container, the RecyclerView and the
 * MaterialToolbar by id and stores them in final fields. An instance exists only when all three
 * lookups succeed; otherwise bind throws and never returns a partial object.
 */
package com.ixronor.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixronor.videoplayer.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class ActivityFolderBrowserBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final RecyclerView recyclerViewFolderBrowser;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityFolderBrowserBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull RecyclerView recyclerViewFolderBrowser,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.recyclerViewFolderBrowser = recyclerViewFolderBrowser;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFolderBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFolderBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and only then, if requested, added to parent. parent is
    // still passed so the root's layout params are resolved against it. When attachToParent is
    // true, parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_folder_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFolderBrowserBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up, so a break leaves the id of the first view not
    // found. Example: if ad_container is found but recycler_view_folder_browser is not, the error
    // names recycler_view_folder_browser and the toolbar is never searched.
    missingId: {
      id = R.id.ad_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.recycler_view_folder_browser;
      RecyclerView recyclerViewFolderBrowser = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewFolderBrowser == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This cast requires the layout root to be a RelativeLayout; any other type throws
      // ClassCastException.
      return new ActivityFolderBrowserBinding((RelativeLayout) rootView, adContainer,
          recyclerViewFolderBrowser, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
