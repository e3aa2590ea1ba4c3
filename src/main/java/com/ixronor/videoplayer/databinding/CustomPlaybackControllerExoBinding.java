/*
 * Binds the views of the custom_playback_controller_exo layout to typed, final fields. These
 * include play, pause, rewind and fast-forward image buttons under exo_ ids. inflate builds the
 * view tree and passes its root to bind, which looks up 30 required child ids in a fixed order and
 * uses the root itself as customController. bind then returns one object holding every reference.
 * If any required id is absent, nothing is built and bind throws with the resource name of the
 * first missing id.
 */
package com.ixronor.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixronor.videoplayer.R;

/**
 * Instances come only from bind, directly or through inflate, so every field points into one
 * inflated tree. Unlike CustomPlaybackControllerBinding, this binding has no btnFf, btnRw or
 * btnToggle, and requires exo_ffwd, exo_pause, exo_play and exo_rew instead.
 */
public final class CustomPlaybackControllerExoBinding implements ViewBinding {
  /**
   * Private and reachable through getRoot. It is the same object as customController.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final LinearLayout bottomPlaceholder;

  @NonNull
  public final ImageView btnAbRepeat;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnBrightness;

  @NonNull
  public final ImageView btnCrop;

  @NonNull
  public final ImageView btnFavourite;

  @NonNull
  public final ImageView btnLock;

  @NonNull
  public final ImageButton btnNext;

  @NonNull
  public final ImageView btnNight;

  @NonNull
  public final ImageView btnPip;

  @NonNull
  public final ImageButton btnPrev;

  @NonNull
  public final ImageView btnRotate;

  @NonNull
  public final ImageView btnScreenshot;

  @NonNull
  public final ImageView btnShuffle;

  @NonNull
  public final ImageView btnSpeed;

  @NonNull
  public final ImageView btnVolume;

  /**
   * Filled by bind with rootView itself rather than a lookup, so it always equals getRoot().
   */
  @NonNull
  public final RelativeLayout customController;

  @NonNull
  public final TextView exoDuration;

  @NonNull
  public final ImageButton exoFfwd;

  @NonNull
  public final ImageButton exoPause;

  @NonNull
  public final ImageButton exoPlay;

  @NonNull
  public final TextView exoPosition;

  @NonNull
  public final SeekBar exoProgressPlaceholder;

  @NonNull
  public final ImageButton exoRew;

  @NonNull
  public final HorizontalScrollView hori;

  @NonNull
  public final LinearLayout navController;

  @NonNull
  public final LinearLayout rightPlaceholder;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout topPlaceholder;

  @NonNull
  public final TextView tvName;

  /**
   * Private and called only at the end of bind, after all 30 lookups have returned non-null views,
   * which backs the NonNull marks on the fields.
   */
  private CustomPlaybackControllerExoBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomContainer, @NonNull LinearLayout bottomPlaceholder,
      @NonNull ImageView btnAbRepeat, @NonNull ImageView btnBack, @NonNull ImageView btnBrightness,
      @NonNull ImageView btnCrop, @NonNull ImageView btnFavourite, @NonNull ImageView btnLock,
      @NonNull ImageButton btnNext, @NonNull ImageView btnNight, @NonNull ImageView btnPip,
      @NonNull ImageButton btnPrev, @NonNull ImageView btnRotate, @NonNull ImageView btnScreenshot,
      @NonNull ImageView btnShuffle, @NonNull ImageView btnSpeed, @NonNull ImageView btnVolume,
      @NonNull RelativeLayout customController, @NonNull TextView exoDuration,
      @NonNull ImageButton exoFfwd, @NonNull ImageButton exoPause, @NonNull ImageButton exoPlay,
      @NonNull TextView exoPosition, @NonNull SeekBar exoProgressPlaceholder,
      @NonNull ImageButton exoRew, @NonNull HorizontalScrollView hori,
      @NonNull LinearLayout navController, @NonNull LinearLayout rightPlaceholder,
      @NonNull Toolbar toolbar, @NonNull LinearLayout topPlaceholder, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.bottomPlaceholder = bottomPlaceholder;
    this.btnAbRepeat = btnAbRepeat;
    this.btnBack = btnBack;
    this.btnBrightness = btnBrightness;
    this.btnCrop = btnCrop;
    this.btnFavourite = btnFavourite;
    this.btnLock = btnLock;
    this.btnNext = btnNext;
    this.btnNight = btnNight;
    this.btnPip = btnPip;
    this.btnPrev = btnPrev;
    this.btnRotate = btnRotate;
    this.btnScreenshot = btnScreenshot;
    this.btnShuffle = btnShuffle;
    this.btnSpeed = btnSpeed;
    this.btnVolume = btnVolume;
    this.customController = customController;
    this.exoDuration = exoDuration;
    this.exoFfwd = exoFfwd;
    this.exoPause = exoPause;
    this.exoPlay = exoPlay;
    this.exoPosition = exoPosition;
    this.exoProgressPlaceholder = exoProgressPlaceholder;
    this.exoRew = exoRew;
    this.hori = hori;
    this.navController = navController;
    this.rightPlaceholder = rightPlaceholder;
    this.toolbar = toolbar;
    this.topPlaceholder = topPlaceholder;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Narrows the ViewBinding return type to RelativeLayout, which holds because bind casts the
    // root to that type.
    return rootView;
  }

  @NonNull
  public static CustomPlaybackControllerExoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater builds no LayoutParams. The layout_ attributes on the root
    // element stay unapplied until the view is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomPlaybackControllerExoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attachToRoot false produces LayoutParams suited to the parent's type
    // without attaching. Attaching is left to the branch below.
    View root = inflater.inflate(R.layout.custom_playback_controller_exo, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent. The root is added before bind runs, so
      // it stays in the parent even if bind throws.
      parent.addView(root);
    }
    // A layout missing any required child fails here with the exception thrown by bind.
    return bind(root);
  }

  /**
   * Searches below rootView's children, not the whole window. rootView must be a RelativeLayout
   * for the cast further down, or the call fails with ClassCastException.
   */
  @NonNull
  public static CustomPlaybackControllerExoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step sets id before looking it up. After a break, id names the failing view, and the
    // code after the block reports it.
    missingId: {
      // Checks run in this order and stop at the first absent view. If both btn_lock and exo_play
      // are missing, only btn_lock is reported.
      id = R.id.bottom_container;
      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.bottom_placeholder;
      LinearLayout bottomPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (bottomPlaceholder == null) {
        break missingId;
      }

      id = R.id.btn_ab_repeat;
      ImageView btnAbRepeat = ViewBindings.findChildViewById(rootView, id);
      if (btnAbRepeat == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_brightness;
      ImageView btnBrightness = ViewBindings.findChildViewById(rootView, id);
      if (btnBrightness == null) {
        break missingId;
      }

      id = R.id.btn_crop;
      ImageView btnCrop = ViewBindings.findChildViewById(rootView, id);
      if (btnCrop == null) {
        break missingId;
      }

      id = R.id.btn_favourite;
      ImageView btnFavourite = ViewBindings.findChildViewById(rootView, id);
      if (btnFavourite == null) {
        break missingId;
      }

      id = R.id.btn_lock;
      ImageView btnLock = ViewBindings.findChildViewById(rootView, id);
      if (btnLock == null) {
        break missingId;
      }

      id = R.id.btn_next;
      ImageButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_night;
      ImageView btnNight = ViewBindings.findChildViewById(rootView, id);
      if (btnNight == null) {
        break missingId;
      }

      id = R.id.btn_pip;
      ImageView btnPip = ViewBindings.findChildViewById(rootView, id);
      if (btnPip == null) {
        break missingId;
      }

      id = R.id.btn_prev;
      ImageButton btnPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnPrev == null) {
        break missingId;
      }

      id = R.id.btn_rotate;
      ImageView btnRotate = ViewBindings.findChildViewById(rootView, id);
      if (btnRotate == null) {
        break missingId;
      }

      id = R.id.btn_screenshot;
      ImageView btnScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (btnScreenshot == null) {
        break missingId;
      }

      id = R.id.btn_shuffle;
      ImageView btnShuffle = ViewBindings.findChildViewById(rootView, id);
      if (btnShuffle == null) {
        break missingId;
      }

      id = R.id.btn_speed;
      ImageView btnSpeed = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeed == null) {
        break missingId;
      }

      id = R.id.btn_volume;
      ImageView btnVolume = ViewBindings.findChildViewById(rootView, id);
      if (btnVolume == null) {
        break missingId;
      }

      // Runs only after the first 17 lookups succeed, so a missing child among those is reported
      // ahead of a wrong root type.
      RelativeLayout customController = (RelativeLayout) rootView;

      id = R.id.exo_duration;
      TextView exoDuration = ViewBindings.findChildViewById(rootView, id);
      if (exoDuration == null) {
        break missingId;
      }

      // The four exo_ image buttons are required like every other id here. A layout without, for
      // example, exo_pause makes bind throw instead of leaving the field null.
      id = R.id.exo_ffwd;
      ImageButton exoFfwd = ViewBindings.findChildViewById(rootView, id);
      if (exoFfwd == null) {
        break missingId;
      }

      id = R.id.exo_pause;
      ImageButton exoPause = ViewBindings.findChildViewById(rootView, id);
      if (exoPause == null) {
        break missingId;
      }

      id = R.id.exo_play;
      ImageButton exoPlay = ViewBindings.findChildViewById(rootView, id);
      if (exoPlay == null) {
        break missingId;
      }

      id = R.id.exo_position;
      TextView exoPosition = ViewBindings.findChildViewById(rootView, id);
      if (exoPosition == null) {
        break missingId;
      }

      id = R.id.exo_progress_placeholder;
      SeekBar exoProgressPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (exoProgressPlaceholder == null) {
        break missingId;
      }

      id = R.id.exo_rew;
      ImageButton exoRew = ViewBindings.findChildViewById(rootView, id);
      if (exoRew == null) {
        break missingId;
      }

      // The last five lookups keep the same set-id, look-up, break pattern through tv_name.
      id = R.id.hori;
      HorizontalScrollView hori = ViewBindings.findChildViewById(rootView, id);
      if (hori == null) {
        break missingId;
      }

      id = R.id.nav_controller;
      LinearLayout navController = ViewBindings.findChildViewById(rootView, id);
      if (navController == null) {
        break missingId;
      }

      id = R.id.right_placeholder;
      LinearLayout rightPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (rightPlaceholder == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top_placeholder;
      LinearLayout topPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (topPlaceholder == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Reached only when all 30 lookups succeeded. rootView is passed both as the private root
      // and as customController.
      return new CustomPlaybackControllerExoBinding((RelativeLayout) rootView, bottomContainer,
          bottomPlaceholder, btnAbRepeat, btnBack, btnBrightness, btnCrop, btnFavourite, btnLock,
          btnNext, btnNight, btnPip, btnPrev, btnRotate, btnScreenshot, btnShuffle, btnSpeed,
          btnVolume, customController, exoDuration, exoFfwd, exoPause, exoPlay, exoPosition,
          exoProgressPlaceholder, exoRew, hori, navController, rightPlaceholder, toolbar,
          topPlaceholder, tvName);
    }
    // Only reached through a break. getResourceName gives the package:type/entry name, for example
    // "com.ixronor.videoplayer:id/exo_play". It throws Resources.NotFoundException for an id those
    // resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the first required view the layout lacks. Being a NullPointerException, it is told
    // apart from other null errors only by this message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
