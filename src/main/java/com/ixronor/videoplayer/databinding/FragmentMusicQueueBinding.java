/*
 * Binds the fragment_music_queue layout, rooted at a RelativeLayout, to its ProgressBar and
 * RecyclerView. inflate builds the tree and calls bind. bind finds both children by ID and
 * constructs the binding only when both exist; otherwise it throws NullPointerException naming the
 * absent one.
 */
package com.ixronor.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixronor.videoplayer.R;

public final class FragmentMusicQueueBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar progressBarMusicQueue;

  @NonNull
  public final RecyclerView recyclerViewMusicQueue;

  private FragmentMusicQueueBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar progressBarMusicQueue,
      @NonNull RecyclerView recyclerViewMusicQueue) {
    this.rootView = rootView;
    this.progressBarMusicQueue = progressBarMusicQueue;
    this.recyclerViewMusicQueue = recyclerViewMusicQueue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicQueueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMusicQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the RelativeLayout root, not the parent, goes to bind; a given
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_music_queue, parent, false);
    if (attachToParent) {
      // Requires a non-null parent, because attachToParent true adds the root to it here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicQueueBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.progress_bar_music_queue;
      ProgressBar progressBarMusicQueue = ViewBindings.findChildViewById(rootView, id);
      if (progressBarMusicQueue == null) {
        break missingId;
      }

      id = R.id.recycler_view_music_queue;
      // Reached only if the ProgressBar was found; if both views are absent, the message names
      // progress_bar_music_queue.
      RecyclerView recyclerViewMusicQueue = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMusicQueue == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout's root is a RelativeLayout.
      return new FragmentMusicQueueBinding((RelativeLayout) rootView, progressBarMusicQueue,
          recyclerViewMusicQueue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
