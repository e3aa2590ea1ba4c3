/*
 * Binds the dialog_speed layout, rooted at a RelativeLayout, to five typed child references: a
 * Button, a LinearLayout, a SeekBar and two TextViews. Both inflate overloads inflate the layout
 * detached and hand the root to bind, which resolves each child by id and throws on the first one
 * it cannot find.
 */
package com.ixronor.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixronor.videoplayer.R;

public final class DialogSpeedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnReset;

  /**
   * Typed as LinearLayout, matching what bind looks up under R.id.seekBar4; the SeekBar is the
   * separate seekbar field.
   */
  @NonNull
  public final LinearLayout seekBar4;

  @NonNull
  public final SeekBar seekbar;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tvSpeed;

  private DialogSpeedBinding(@NonNull RelativeLayout rootView, @NonNull Button btnReset,
      @NonNull LinearLayout seekBar4, @NonNull SeekBar seekbar, @NonNull TextView tv,
      @NonNull TextView tvSpeed) {
    this.rootView = rootView;
    this.btnReset = btnReset;
    this.seekBar4 = seekBar4;
    this.seekbar = seekbar;
    this.tv = tv;
    this.tvSpeed = tvSpeed;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind receives the layout root and not parent. parent must be
    // non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSpeedBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block and report its id.
    int id;
    // Checks run in the order btn_reset, seekBar4, seekbar, tv, tv_speed. id always holds the view
    // being searched, so a break reports that view.
    missingId: {
      id = R.id.btn_reset;
      Button btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.seekBar4;
      LinearLayout seekBar4 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar4 == null) {
        break missingId;
      }

      id = R.id.seekbar;
      SeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      // Casting to RelativeLayout fails with ClassCastException if the layout's root is some other
      // type.
      return new DialogSpeedBinding((RelativeLayout) rootView, btnReset, seekBar4, seekbar, tv,
          tvSpeed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
