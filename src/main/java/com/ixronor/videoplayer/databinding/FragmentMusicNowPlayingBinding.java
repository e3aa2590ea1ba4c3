/*
 * Binds the fragment_music_now_playing layout, rooted at a RelativeLayout, to seventeen typed
 * child references: nine ImageViews, a RoundCornersImageView, three LinearLayouts, a SeekBar, a
 * MarqueeTextView and two TextViews. The inflate overloads build the tree and pass it to bind.
 * bind resolves the children by ID in declaration order and constructs the binding only if every
 * one exists, so each public field of a returned instance is non-null. The first missing child
 * ends the search and raises NullPointerException naming that child's resource.
 */
package com.ixronor.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixronor.videoplayer.R;
import com.ixronor.videoplayer.core.MarqueeTextView;
import com.nasibhaider.roundimageview.RoundCornersImageView;

public final class FragmentMusicNowPlayingBinding implements ViewBinding {
  /**
   * The root passed to bind, exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnEqualizer;

  @NonNull
  public final ImageView btnFavourite;

  @NonNull
  public final ImageView btnInfo;

  @NonNull
  public final ImageView btnNext;

  @NonNull
  public final ImageView btnPrevious;

  @NonNull
  public final ImageView btnShuffle;

  @NonNull
  public final ImageView btnTimer;

  @NonNull
  public final ImageView btnToggle;

  @NonNull
  public final ImageView btnVolume;

  /**
   * Declared as RoundCornersImageView, so in bind the view with ID iv_logo must be that class or a
   * subclass, or the assignment fails with ClassCastException. The same holds for tvName and
   * MarqueeTextView.
   */
  @NonNull
  public final RoundCornersImageView ivLogo;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout navControls;

  @NonNull
  public final SeekBar seekbar;

  @NonNull
  public final LinearLayout timeControls;

  @NonNull
  public final MarqueeTextView tvName;

  @NonNull
  public final TextView tvTimeElapsed;

  @NonNull
  public final TextView tvTimeTotal;

  /**
   * Private, so instances come only from bind, which passes references it has already checked for
   * null.
   */
  private FragmentMusicNowPlayingBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnEqualizer, @NonNull ImageView btnFavourite, @NonNull ImageView btnInfo,
      @NonNull ImageView btnNext, @NonNull ImageView btnPrevious, @NonNull ImageView btnShuffle,
      @NonNull ImageView btnTimer, @NonNull ImageView btnToggle, @NonNull ImageView btnVolume,
      @NonNull RoundCornersImageView ivLogo, @NonNull LinearLayout linearLayout,
      @NonNull LinearLayout navControls, @NonNull SeekBar seekbar,
      @NonNull LinearLayout timeControls, @NonNull MarqueeTextView tvName,
      @NonNull TextView tvTimeElapsed, @NonNull TextView tvTimeTotal) {
    this.rootView = rootView;
    this.btnEqualizer = btnEqualizer;
    this.btnFavourite = btnFavourite;
    this.btnInfo = btnInfo;
    this.btnNext = btnNext;
    this.btnPrevious = btnPrevious;
    this.btnShuffle = btnShuffle;
    this.btnTimer = btnTimer;
    this.btnToggle = btnToggle;
    this.btnVolume = btnVolume;
    this.ivLogo = ivLogo;
    this.linearLayout = linearLayout;
    this.navControls = navControls;
    this.seekbar = seekbar;
    this.timeControls = timeControls;
    this.tvName = tvName;
    this.tvTimeElapsed = tvTimeElapsed;
    this.tvTimeTotal = tvTimeTotal;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicNowPlayingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is not attached and takes no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMusicNowPlayingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that root is the layout's RelativeLayout, which bind casts, rather
    // than the parent that an attached inflate would return.
    View root = inflater.inflate(R.layout.fragment_music_now_playing, parent, false);
    if (attachToParent) {
      // Only on this path must parent be non-null; the view is added after inflation so the
      // reference kept in root stays the layout's own root.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicNowPlayingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.btn_equalizer;
      // The generic lookup returns whatever view carries this ID below rootView, and assigning it
      // to ImageView is a checked cast. A view of another class therefore throws
      // ClassCastException rather than yielding null.
      ImageView btnEqualizer = ViewBindings.findChildViewById(rootView, id);
      if (btnEqualizer == null) {
        break missingId;
      }

      id = R.id.btn_favourite;
      ImageView btnFavourite = ViewBindings.findChildViewById(rootView, id);
      if (btnFavourite == null) {
        break missingId;
      }

      id = R.id.btn_info;
      ImageView btnInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnInfo == null) {
        break missingId;
      }

      id = R.id.btn_next;
      ImageView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_previous;
      ImageView btnPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = R.id.btn_shuffle;
      ImageView btnShuffle = ViewBindings.findChildViewById(rootView, id);
      if (btnShuffle == null) {
        break missingId;
      }

      id = R.id.btn_timer;
      ImageView btnTimer = ViewBindings.findChildViewById(rootView, id);
      if (btnTimer == null) {
        break missingId;
      }

      id = R.id.btn_toggle;
      ImageView btnToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnToggle == null) {
        break missingId;
      }

      id = R.id.btn_volume;
      ImageView btnVolume = ViewBindings.findChildViewById(rootView, id);
      if (btnVolume == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      RoundCornersImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // Lookups run in this order, so if both linearLayout and seekbar are absent, the message
      // names linearLayout.
      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.nav_controls;
      LinearLayout navControls = ViewBindings.findChildViewById(rootView, id);
      if (navControls == null) {
        break missingId;
      }

      id = R.id.seekbar;
      SeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.time_controls;
      LinearLayout timeControls = ViewBindings.findChildViewById(rootView, id);
      if (timeControls == null) {
        break missingId;
      }

      id = R.id.tv_name;
      MarqueeTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_time_elapsed;
      TextView tvTimeElapsed = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeElapsed == null) {
        break missingId;
      }

      id = R.id.tv_time_total;
      TextView tvTimeTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeTotal == null) {
        break missingId;
      }

      // Runs only after all seventeen lookups pass. The RelativeLayout cast is the last check and
      // throws ClassCastException if the root is another type.
      return new FragmentMusicNowPlayingBinding((RelativeLayout) rootView, btnEqualizer, btnFavourite,
          btnInfo, btnNext, btnPrevious, btnShuffle, btnTimer, btnToggle, btnVolume, ivLogo,
          linearLayout, navControls, seekbar, timeControls, tvName, tvTimeElapsed, tvTimeTotal);
    }
    // Example: a layout lacking only tv_time_total gets through sixteen lookups and leaves the
    // block with id equal to R.id.tv_time_total. The message then ends in that ID's
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
