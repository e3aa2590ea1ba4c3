/*
 * Binds the activity_private_folder layout to fifteen descendants of its RelativeLayout root:
 * eight LinearLayouts, an ImageView, a second RelativeLayout and five TextViews. inflate builds
 * the views and calls bind. bind searches for each id in the order the fields are declared and
 * stops at the first one not found. The constructor is reached only when all fifteen lookups
 * succeed, so every public field is non-null once an instance exists.
 */
package com.ixronor.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixronor.videoplayer.R;

public final class ActivityPrivateFolderBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; the fifteen public fields are views found below it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout hh;

  @NonNull
  public final LinearLayout layoutAddAudio;

  @NonNull
  public final LinearLayout layoutAddImage;

  @NonNull
  public final LinearLayout layoutAddVideo;

  @NonNull
  public final LinearLayout layoutAudio;

  @NonNull
  public final LinearLayout layoutImage;

  @NonNull
  public final LinearLayout layoutVideo;

  @NonNull
  public final ImageView lok;

  @NonNull
  public final RelativeLayout rr;

  @NonNull
  public final LinearLayout tp;

  @NonNull
  public final TextView tvAudioCount;

  @NonNull
  public final TextView tvImageCount;

  @NonNull
  public final TextView tvVideoCount;

  @NonNull
  public final TextView warning;

  @NonNull
  public final TextView warning1;

  /**
   * Parameters follow the field order and the lookup order in bind. They are stored without checks
   * because bind has already rejected nulls.
   */
  private ActivityPrivateFolderBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout hh,
      @NonNull LinearLayout layoutAddAudio, @NonNull LinearLayout layoutAddImage,
      @NonNull LinearLayout layoutAddVideo, @NonNull LinearLayout layoutAudio,
      @NonNull LinearLayout layoutImage, @NonNull LinearLayout layoutVideo, @NonNull ImageView lok,
      @NonNull RelativeLayout rr, @NonNull LinearLayout tp, @NonNull TextView tvAudioCount,
      @NonNull TextView tvImageCount, @NonNull TextView tvVideoCount, @NonNull TextView warning,
      @NonNull TextView warning1) {
    this.rootView = rootView;
    this.hh = hh;
    this.layoutAddAudio = layoutAddAudio;
    this.layoutAddImage = layoutAddImage;
    this.layoutAddVideo = layoutAddVideo;
    this.layoutAudio = layoutAudio;
    this.layoutImage = layoutImage;
    this.layoutVideo = layoutVideo;
    this.lok = lok;
    this.rr = rr;
    this.tp = tp;
    this.tvAudioCount = tvAudioCount;
    this.tvImageCount = tvImageCount;
    this.tvVideoCount = tvVideoCount;
    this.warning = warning;
    this.warning1 = warning1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivateFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivateFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and then added to parent only when attachToParent is true, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_private_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivateFolderBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each of the fifteen lookups, so on a break it holds the first absent
    // id. Example: if hh and the three layoutAdd views are found but layout_audio is not, id is
    // R.id.layout_audio and the remaining ten views are never searched.
    missingId: {
      id = R.id.hh;
      LinearLayout hh = ViewBindings.findChildViewById(rootView, id);
      if (hh == null) {
        break missingId;
      }

      // Ids here mix camelCase, as in layoutAddAudio, with snake_case, as in layout_audio. Each
      // R.id constant must match the id used in the layout exactly, while the Java field names are
      // camelCase in both cases.
      id = R.id.layoutAddAudio;
      LinearLayout layoutAddAudio = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddAudio == null) {
        break missingId;
      }

      id = R.id.layoutAddImage;
      LinearLayout layoutAddImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddImage == null) {
        break missingId;
      }

      id = R.id.layoutAddVideo;
      LinearLayout layoutAddVideo = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddVideo == null) {
        break missingId;
      }

      id = R.id.layout_audio;
      LinearLayout layoutAudio = ViewBindings.findChildViewById(rootView, id);
      if (layoutAudio == null) {
        break missingId;
      }

      id = R.id.layout_image;
      LinearLayout layoutImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutImage == null) {
        break missingId;
      }

      id = R.id.layout_video;
      LinearLayout layoutVideo = ViewBindings.findChildViewById(rootView, id);
      if (layoutVideo == null) {
        break missingId;
      }

      id = R.id.lok;
      ImageView lok = ViewBindings.findChildViewById(rootView, id);
      if (lok == null) {
        break missingId;
      }

      id = R.id.rr;
      RelativeLayout rr = ViewBindings.findChildViewById(rootView, id);
      if (rr == null) {
        break missingId;
      }

      id = R.id.tp;
      LinearLayout tp = ViewBindings.findChildViewById(rootView, id);
      if (tp == null) {
        break missingId;
      }

      id = R.id.tv_audio_count;
      // The three count TextViews are searched after the section layouts. A layout lacking only
      // tv_video_count fails after twelve successful lookups.
      TextView tvAudioCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioCount == null) {
        break missingId;
      }

      id = R.id.tv_image_count;
      TextView tvImageCount = ViewBindings.findChildViewById(rootView, id);
      if (tvImageCount == null) {
        break missingId;
      }

      id = R.id.tv_video_count;
      TextView tvVideoCount = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoCount == null) {
        break missingId;
      }

      id = R.id.warning;
      TextView warning = ViewBindings.findChildViewById(rootView, id);
      if (warning == null) {
        break missingId;
      }

      id = R.id.warning1;
      TextView warning1 = ViewBindings.findChildViewById(rootView, id);
      if (warning1 == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast, otherwise ClassCastException is thrown.
      return new ActivityPrivateFolderBinding((RelativeLayout) rootView, hh, layoutAddAudio,
          layoutAddImage, layoutAddVideo, layoutAudio, layoutImage, layoutVideo, lok, rr, tp,
          tvAudioCount, tvImageCount, tvVideoCount, warning, warning1);
    }
    // Builds the message from whichever id stopped the block. For example, the name ends in
    // id/warning1 when only the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
