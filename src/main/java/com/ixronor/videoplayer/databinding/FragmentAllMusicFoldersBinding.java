/*
 * Binds the fragment_all_music_folders layout, rooted at a RelativeLayout, to an ImageView, a
 * FrameLayout, a RecyclerView, a LinearLayout and a TextView. Either inflate overload inflates the
 * tree without attaching, optionally adds it to parent, and passes the root to bind. bind looks up
 * the five children in a fixed order and either returns a binding holding all of them or throws
 * naming the first id it could not resolve. The fields are final and public, so callers read them
 * directly after construction.
 */
package com.ixronor.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixronor.videoplayer.R;

public final class FragmentAllMusicFoldersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final FrameLayout fragContianer;

  @NonNull
  public final RecyclerView recyclerViewAllMusicFolders;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final TextView tvFolderName;

  /**
   * Private; bind is its only caller and passes views it has already checked for null.
   */
  private FragmentAllMusicFoldersBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnBack, @NonNull FrameLayout fragContianer,
      @NonNull RecyclerView recyclerViewAllMusicFolders,
      @NonNull LinearLayout titleContainer, @NonNull TextView tvFolderName) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.fragContianer = fragContianer;
    this.recyclerViewAllMusicFolders = recyclerViewAllMusicFolders;
    this.titleContainer = titleContainer;
    this.tvFolderName = tvFolderName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllMusicFoldersBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllMusicFoldersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the layout root is what gets bound; when attachToParent is true the
    // following addView needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_all_music_folders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllMusicFoldersBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block and report its id.
    int id;
    // id is overwritten before each lookup, so it always names the view being searched, and a
    // break leaves it on the missing one.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.frag_contianer;
      FrameLayout fragContianer = ViewBindings.findChildViewById(rootView, id);
      if (fragContianer == null) {
        break missingId;
      }

      id = R.id.recycler_view_all_music_folders;
      // Like the other lookups, this one searches only below rootView, so the root itself can
      // never match.
      RecyclerView recyclerViewAllMusicFolders = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAllMusicFolders == null) {
        break missingId;
      }

      id = R.id.title_container;
      LinearLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.tv_folder_name;
      TextView tvFolderName = ViewBindings.findChildViewById(rootView, id);
      if (tvFolderName == null) {
        break missingId;
      }

      return new FragmentAllMusicFoldersBinding((RelativeLayout) rootView, btnBack, fragContianer,
          recyclerViewAllMusicFolders, titleContainer, tvFolderName);
    }
    // The message carries the full resource name in package:type/entry form rather than the bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
