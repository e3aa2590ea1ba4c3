/*
 * Binds the views of the custom_playback_controller layout to typed, final fields, so callers
 * reach each control without their own findViewById calls. Both inflate overloads turn the layout
 * into a view tree and hand its root to bind. bind looks up 29 required child ids in a fixed
 * order, treats the root itself as customController, and returns one immutable object holding all
 * the references. If any required id is absent, no object is built and bind throws with the
 * resource name of the first missing id.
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
 * Instances can only be made through bind, directly or through inflate, so every field refers to a
 * view that was found in the same inflated tree.
 */
public final class CustomPlaybackControllerBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It holds the same object as customController.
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
  public final ImageButton btnFf;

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
  public final ImageButton btnRw;

  @NonNull
  public final ImageView btnScreenshot;

  @NonNull
  public final ImageView btnShuffle;

  @NonNull
  public final ImageView btnSpeed;

  @NonNull
  public final ImageButton btnToggle;

  @NonNull
  public final ImageView btnVolume;

  /**
   * Not looked up by id: bind fills it with rootView itself, so it always equals getRoot().
   */
  @NonNull
  public final RelativeLayout customController;

  @NonNull
  public final TextView exoDuration;

  @NonNull
  public final TextView exoPosition;

  @NonNull
  public final SeekBar exoProgressPlaceholder;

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
   * Private and called only at the end of bind, after every lookup has returned a non-null view,
   * which is what backs the NonNull marks on the fields.
   */
  private CustomPlaybackControllerBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomContainer, @NonNull LinearLayout bottomPlaceholder,
      @NonNull ImageView btnAbRepeat, @NonNull ImageView btnBack, @NonNull ImageView btnBrightness,
      @NonNull ImageView btnCrop, @NonNull ImageView btnFavourite, @NonNull ImageButton btnFf,
      @NonNull ImageView btnLock, @NonNull ImageButton btnNext, @NonNull ImageView btnNight,
      @NonNull ImageView btnPip, @NonNull ImageButton btnPrev, @NonNull ImageView btnRotate,
      @NonNull ImageButton btnRw, @NonNull ImageView btnScreenshot, @NonNull ImageView btnShuffle,
      @NonNull ImageView btnSpeed, @NonNull ImageButton btnToggle, @NonNull ImageView btnVolume,
      @NonNull RelativeLayout customController, @NonNull TextView exoDuration,
      @NonNull TextView exoPosition, @NonNull SeekBar exoProgressPlaceholder,
      @NonNull HorizontalScrollView hori, @NonNull LinearLayout navController,
      @NonNull LinearLayout rightPlaceholder, @NonNull Toolbar toolbar,
      @NonNull LinearLayout topPlaceholder, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.bottomPlaceholder = bottomPlaceholder;
    this.btnAbRepeat = btnAbRepeat;
    this.btnBack = btnBack;
    this.btnBrightness = btnBrightness;
    this.btnCrop = btnCrop;
    this.btnFavourite = btnFavourite;
    this.btnFf = btnFf;
    this.btnLock = btnLock;
    this.btnNext = btnNext;
    this.btnNight = btnNight;
    this.btnPip = btnPip;
    this.btnPrev = btnPrev;
    this.btnRotate = btnRotate;
    this.btnRw = btnRw;
    this.btnScreenshot = btnScreenshot;
    this.btnShuffle = btnShuffle;
    this.btnSpeed = btnSpeed;
    this.btnToggle = btnToggle;
    this.btnVolume = btnVolume;
    this.customController = customController;
    this.exoDuration = exoDuration;
    this.exoPosition = exoPosition;
    this.exoProgressPlaceholder = exoProgressPlaceholder;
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
    // Satisfies ViewBinding with the narrower RelativeLayout type, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static CustomPlaybackControllerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no ViewGroup from which to build LayoutParams. The layout_
    // attributes on the layout's root element are therefore not applied until the view is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomPlaybackControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams that match the
    // parent's type without adding the view. Attaching is done separately just below.
    View root = inflater.inflate(R.layout.custom_playback_controller, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true. The view is added before bind
      // runs, so if bind then throws, the root stays attached to the parent.
      parent.addView(root);
    }
    // Any missing required child surfaces here as the exception that bind throws, not from inflate
    // itself.
    return bind(root);
  }

  /**
   * Lookups search below rootView's children rather than the whole window. The cast further down
   * needs rootView to be a RelativeLayout, and a view of another type fails with
   * ClassCastException.
   */
  @NonNull
  public static CustomPlaybackControllerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step sets id before its lookup. When a break leaves the block, id still holds the id
    // that failed, and the code after the block turns that id into the error message.
    missingId: {
      // The order of checks decides which id is reported. If both btn_back and tv_name are absent,
      // the break happens at btn_back and tv_name is never looked up.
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

      id = R.id.btn_ff;
      ImageButton btnFf = ViewBindings.findChildViewById(rootView, id);
      if (btnFf == null) {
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

      id = R.id.btn_rw;
      ImageButton btnRw = ViewBindings.findChildViewById(rootView, id);
      if (btnRw == null) {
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

      id = R.id.btn_toggle;
      ImageButton btnToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnToggle == null) {
        break missingId;
      }

      id = R.id.btn_volume;
      ImageView btnVolume = ViewBindings.findChildViewById(rootView, id);
      if (btnVolume == null) {
        break missingId;
      }

      // Runs only after the first 20 lookups succeed, so a missing child among those is reported
      // before a wrong root type could raise ClassCastException.
      RelativeLayout customController = (RelativeLayout) rootView;

      // From here the remaining nine lookups follow the same set-id, look-up, break pattern.
      id = R.id.exo_duration;
      TextView exoDuration = ViewBindings.findChildViewById(rootView, id);
      if (exoDuration == null) {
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

      // Reached only when all 29 lookups succeeded. rootView is passed twice, once as the private
      // root and once as customController.
      return new CustomPlaybackControllerBinding((RelativeLayout) rootView, bottomContainer,
          bottomPlaceholder, btnAbRepeat, btnBack, btnBrightness, btnCrop, btnFavourite, btnFf,
          btnLock, btnNext, btnNight, btnPip, btnPrev, btnRotate, btnRw, btnScreenshot, btnShuffle,
          btnSpeed, btnToggle, btnVolume, customController, exoDuration, exoPosition,
          exoProgressPlaceholder, hori, navController, rightPlaceholder, toolbar, topPlaceholder,
          tvName);
    }
    // Only reached through a break. getResourceName returns the package:type/entry form, for
    // example "com.ixronor.videoplayer:id/tv_name". It throws Resources.NotFoundException if the
    // id is unknown to those resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a layout that lacks a view this binding requires. Because this is a
    // NullPointerException, callers catching it cannot tell it apart from other null errors except
    // by its message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
