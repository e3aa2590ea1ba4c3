/*
 * Holds a typed reference to the tv_battery TextView in the clock layout, whose root is a
 * LinearLayout. inflate builds the layout and passes its root to bind. bind finds the single child
 * by id and throws a NullPointerException naming that id when it is missing.
 */
package com.ixronor.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixronor.videoplayer.R;

public final class ClockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBattery;

  private ClockBinding(@NonNull LinearLayout rootView, @NonNull TextView tvBattery) {
    this.rootView = rootView;
    this.tvBattery = tvBattery;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies only layout params here; if attachToParent is true, parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.clock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClockBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, reaching the code after this block always means tv_battery was not
    // found.
    missingId: {
      id = R.id.tv_battery;
      TextView tvBattery = ViewBindings.findChildViewById(rootView, id);
      if (tvBattery == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, or this cast throws a ClassCastException.
      return new ClockBinding((LinearLayout) rootView, tvBattery);
    }
    // The message carries the full resource name of tv_battery, not its numeric value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
