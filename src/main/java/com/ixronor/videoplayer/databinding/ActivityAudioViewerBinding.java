/*
 * Holds the seven required views of activity_audio_viewer under a LinearLayout root. These are an
 * ImageView, a RoundCornersImageView from the roundimageview library, two LinearLayout groups, a
 * SeekBar and two TextViews. inflate creates the tree and hands it to bind, which checks ids in a
 * fixed order. bind throws on the first absent id, so a holder only exists when all seven were
 * found. Callers then use the public final fields directly.
 */
package com.ixronor.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixronor.videoplayer.R;
import com.nasibhaider.roundimageview.RoundCornersImageView;

public final class ActivityAudioViewerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView2;

  /**
   * The element with id iv_logo must be a RoundCornersImageView or a subclass; a plain ImageView
   * there makes bind throw ClassCastException on assignment.
   */
  @NonNull
  public final RoundCornersImageView ivLogo;

  @NonNull
  public final LinearLayout navControls;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final LinearLayout timeControls;

  private ActivityAudioViewerBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView2,
      @NonNull RoundCornersImageView ivLogo, @NonNull LinearLayout navControls,
      @NonNull SeekBar seekBar, @NonNull TextView textView, @NonNull TextView textView2,
      @NonNull LinearLayout timeControls) {
    this.rootView = rootView;
    this.imageView2 = imageView2;
    this.ivLogo = ivLogo;
    this.navControls = navControls;
    this.seekBar = seekBar;
    this.textView = textView;
    this.textView2 = textView2;
    this.timeControls = timeControls;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAudioViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudioViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets parent's layout params without being attached by the inflater. The explicit
    // addView happens only when attachToParent is true, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_audio_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAudioViewerBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      // imageView2 is checked first. If it and seekBar were both absent, the message names only
      // imageView2, because the break happens before id is set to seekBar.
      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      RoundCornersImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.nav_controls;
      LinearLayout navControls = ViewBindings.findChildViewById(rootView, id);
      if (navControls == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.time_controls;
      LinearLayout timeControls = ViewBindings.findChildViewById(rootView, id);
      if (timeControls == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Otherwise this cast throws ClassCastException even though
      // every child was found.
      return new ActivityAudioViewerBinding((LinearLayout) rootView, imageView2, ivLogo,
          navControls, seekBar, textView, textView2, timeControls);
    }
    // getResourceName gives the full package:type/name text for the id left set at the break, and
    // throws Resources.NotFoundException for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
