/*
 * Holds typed references to the views of the dialog_sleep_timer layout, whose root is a
 * ScrollView. Callers either inflate the layout through one of the inflate overloads, which both
 * end in bind, or pass an already inflated root to bind directly. bind looks up nine child views
 * by id and builds the instance only when all of them are found; otherwise it throws with the
 * resource name of the first missing id. Every field is final and set once in the private
 * constructor, so the references stay fixed for the life of the object.
 */
package com.ixronor.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixronor.videoplayer.R;

public final class DialogSleepTimerBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as ScrollView rather than as
   * a plain View.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnCancelTimer;

  @NonNull
  public final ImageView btnDecreaseTime;

  @NonNull
  public final ImageView btnIncreaseTime;

  @NonNull
  public final Button btnSetTimer;

  @NonNull
  public final EditText edMinutes;

  @NonNull
  public final EditText edSeconds;

  @NonNull
  public final LinearLayout timeContainer;

  @NonNull
  public final TextView tvSleepingTime;

  @NonNull
  public final TextView tvTimer;

  /**
   * Only bind calls this, and it has already checked every argument for null before doing so.
   */
  private DialogSleepTimerBinding(@NonNull ScrollView rootView, @NonNull Button btnCancelTimer,
      @NonNull ImageView btnDecreaseTime, @NonNull ImageView btnIncreaseTime,
      @NonNull Button btnSetTimer, @NonNull EditText edMinutes, @NonNull EditText edSeconds,
      @NonNull LinearLayout timeContainer, @NonNull TextView tvSleepingTime,
      @NonNull TextView tvTimer) {
    this.rootView = rootView;
    this.btnCancelTimer = btnCancelTimer;
    this.btnDecreaseTime = btnDecreaseTime;
    this.btnIncreaseTime = btnIncreaseTime;
    this.btnSetTimer = btnSetTimer;
    this.edMinutes = edMinutes;
    this.edSeconds = edSeconds;
    this.timeContainer = timeContainer;
    this.tvSleepingTime = tvSleepingTime;
    this.tvTimer = tvTimer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSleepTimerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a parent and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSleepTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards makes the returned view
    // the layout's own root; if inflate attached it, the parent would be returned instead. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_sleep_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSleepTimerBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block and report its id.
    int id;
    // Each lookup writes its id into id before searching, so after any break id names the view
    // that was not found. The lookups run in this fixed order: if ed_minutes and tv_timer are both
    // absent, only ed_minutes is reported.
    missingId: {
      id = R.id.btn_cancel_timer;
      // findChildViewById searches only the descendants of rootView and returns null when nothing
      // with that id exists.
      Button btnCancelTimer = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelTimer == null) {
        break missingId;
      }

      id = R.id.btn_decrease_time;
      ImageView btnDecreaseTime = ViewBindings.findChildViewById(rootView, id);
      if (btnDecreaseTime == null) {
        break missingId;
      }

      id = R.id.btn_increase_time;
      ImageView btnIncreaseTime = ViewBindings.findChildViewById(rootView, id);
      if (btnIncreaseTime == null) {
        break missingId;
      }

      id = R.id.btn_set_timer;
      Button btnSetTimer = ViewBindings.findChildViewById(rootView, id);
      if (btnSetTimer == null) {
        break missingId;
      }

      id = R.id.ed_minutes;
      EditText edMinutes = ViewBindings.findChildViewById(rootView, id);
      if (edMinutes == null) {
        break missingId;
      }

      id = R.id.ed_seconds;
      EditText edSeconds = ViewBindings.findChildViewById(rootView, id);
      if (edSeconds == null) {
        break missingId;
      }

      id = R.id.time_container;
      LinearLayout timeContainer = ViewBindings.findChildViewById(rootView, id);
      if (timeContainer == null) {
        break missingId;
      }

      id = R.id.tv_sleeping_time;
      TextView tvSleepingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepingTime == null) {
        break missingId;
      }

      id = R.id.tv_timer;
      TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ScrollView, even when all nine
      // children were found.
      return new DialogSleepTimerBinding((ScrollView) rootView, btnCancelTimer, btnDecreaseTime,
          btnIncreaseTime, btnSetTimer, edMinutes, edSeconds, timeContainer, tvSleepingTime,
          tvTimer);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
