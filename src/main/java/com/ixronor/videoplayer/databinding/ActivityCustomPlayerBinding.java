/*
 * Holds the views of activity_custom_player under a ConstraintLayout root: a libVLC
 * VLCVideoLayout, two seek bars, text views, a progress bar, image buttons, cover layouts and two
 * nested bindings for included layouts. bind walks the ids in a fixed order. For the two container
 * ids, it first finds the included root as a plain View and then passes it to that layout's own
 * bind, so the inner views are checked at that point in the sequence. Any absent id, outer or
 * inner, throws a NullPointerException naming it, and no partly built holder is returned.
 */
package com.ixronor.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixronor.videoplayer.R;

import org.videolan.libvlc.util.VLCVideoLayout;

public final class ActivityCustomPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested holder rather than a view. Its getRoot() is the view found under
   * ab_repeat_layout_con, and its own fields expose the two buttons and the close image inside it.
   */
  @NonNull
  public final AbRepeatLayoutBinding abRepeatLayoutCon;

  @NonNull
  public final FrameLayout adContainerPlayerPause;

  @NonNull
  public final ImageView btnCloseAd;

  @NonNull
  public final ImageView btnUnlock;

  /**
   * Also a nested holder. Which views it exposes is set by CustomPlaybackControllerBinding.bind,
   * not by this class.
   */
  @NonNull
  public final CustomPlaybackControllerBinding controllerCon;

  @NonNull
  public final LinearLayout playerNightCover;

  @NonNull
  public final RelativeLayout playerPauseAdCover;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SeekBar seekbarBrightness;

  @NonNull
  public final SeekBar seekbarVolume;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView tvBrightness;

  @NonNull
  public final TextView tvSeeking;

  @NonNull
  public final TextView tvVolume;

  @NonNull
  public final VLCVideoLayout videoLayout;

  private ActivityCustomPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AbRepeatLayoutBinding abRepeatLayoutCon,
      @NonNull FrameLayout adContainerPlayerPause, @NonNull ImageView btnCloseAd,
      @NonNull ImageView btnUnlock, @NonNull CustomPlaybackControllerBinding controllerCon,
      @NonNull LinearLayout playerNightCover, @NonNull RelativeLayout playerPauseAdCover,
      @NonNull ProgressBar progressBar, @NonNull SeekBar seekbarBrightness,
      @NonNull SeekBar seekbarVolume, @NonNull TextView subtitleTextView,
      @NonNull TextView tvBrightness, @NonNull TextView tvSeeking, @NonNull TextView tvVolume,
      @NonNull VLCVideoLayout videoLayout) {
    this.rootView = rootView;
    this.abRepeatLayoutCon = abRepeatLayoutCon;
    this.adContainerPlayerPause = adContainerPlayerPause;
    this.btnCloseAd = btnCloseAd;
    this.btnUnlock = btnUnlock;
    this.controllerCon = controllerCon;
    this.playerNightCover = playerNightCover;
    this.playerPauseAdCover = playerPauseAdCover;
    this.progressBar = progressBar;
    this.seekbarBrightness = seekbarBrightness;
    this.seekbarVolume = seekbarVolume;
    this.subtitleTextView = subtitleTextView;
    this.tvBrightness = tvBrightness;
    this.tvSeeking = tvSeeking;
    this.tvVolume = tvVolume;
    this.videoLayout = videoLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the inflated root is returned for bind and is added
    // to parent by hand when attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_custom_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomPlayerBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.ab_repeat_layout_con;
      // Found as a plain View because the concrete type is checked by the included layout's
      // binding, which casts it itself.
      View abRepeatLayoutCon = ViewBindings.findChildViewById(rootView, id);
      if (abRepeatLayoutCon == null) {
        break missingId;
      }
      // AbRepeatLayoutBinding.bind casts this view to LinearLayout and checks btn_a, btn_b and
      // btn_close inside it. If one is absent, its own NullPointerException propagates from here,
      // naming the inner id. Later outer ids such as ad_container_player_pause are then never
      // checked.
      AbRepeatLayoutBinding binding_abRepeatLayoutCon = AbRepeatLayoutBinding.bind(abRepeatLayoutCon);

      id = R.id.ad_container_player_pause;
      FrameLayout adContainerPlayerPause = ViewBindings.findChildViewById(rootView, id);
      if (adContainerPlayerPause == null) {
        break missingId;
      }

      id = R.id.btn_close_ad;
      ImageView btnCloseAd = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseAd == null) {
        break missingId;
      }

      id = R.id.btn_unlock;
      ImageView btnUnlock = ViewBindings.findChildViewById(rootView, id);
      if (btnUnlock == null) {
        break missingId;
      }

      id = R.id.controller_con;
      // The controller container is looked up as a plain View as well. If it is missing, the break
      // reports controller_con, since id was set just before.
      View controllerCon = ViewBindings.findChildViewById(rootView, id);
      if (controllerCon == null) {
        break missingId;
      }
      // The controller's inner views are checked by CustomPlaybackControllerBinding.bind. Anything
      // that method throws ends this method at this step, before player_night_cover and the rest.
      CustomPlaybackControllerBinding binding_controllerCon = CustomPlaybackControllerBinding.bind(controllerCon);

      id = R.id.player_night_cover;
      LinearLayout playerNightCover = ViewBindings.findChildViewById(rootView, id);
      if (playerNightCover == null) {
        break missingId;
      }

      id = R.id.player_pause_ad_cover;
      RelativeLayout playerPauseAdCover = ViewBindings.findChildViewById(rootView, id);
      if (playerPauseAdCover == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.seekbar_brightness;
      SeekBar seekbarBrightness = ViewBindings.findChildViewById(rootView, id);
      if (seekbarBrightness == null) {
        break missingId;
      }

      id = R.id.seekbar_volume;
      SeekBar seekbarVolume = ViewBindings.findChildViewById(rootView, id);
      if (seekbarVolume == null) {
        break missingId;
      }

      id = R.id.subtitle_text_view;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.tv_brightness;
      TextView tvBrightness = ViewBindings.findChildViewById(rootView, id);
      if (tvBrightness == null) {
        break missingId;
      }

      id = R.id.tv_seeking;
      TextView tvSeeking = ViewBindings.findChildViewById(rootView, id);
      if (tvSeeking == null) {
        break missingId;
      }

      id = R.id.tv_volume;
      TextView tvVolume = ViewBindings.findChildViewById(rootView, id);
      if (tvVolume == null) {
        break missingId;
      }

      id = R.id.video_layout;
      // The last check. The element with id video_layout must be a VLCVideoLayout or a subclass,
      // or the typed assignment throws ClassCastException.
      VLCVideoLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      // The outer root must be a ConstraintLayout; otherwise this cast throws ClassCastException
      // after all child and nested lookups have passed.
      return new ActivityCustomPlayerBinding((ConstraintLayout) rootView, binding_abRepeatLayoutCon,
          adContainerPlayerPause, btnCloseAd, btnUnlock, binding_controllerCon, playerNightCover,
          playerPauseAdCover, progressBar, seekbarBrightness, seekbarVolume, subtitleTextView,
          tvBrightness, tvSeeking, tvVolume, videoLayout);
    }
    // Only outer ids reach here; a missing view inside an included layout is reported by that
    // layout's bind instead. getResourceName throws Resources.NotFoundException for an id it
    // cannot resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
