/*
 * Holds typed references to the thirteen required views of the activity_activate layout under a
 * LinearLayout root: text views, one Button, an AppCompatTextView, an ImageView, and Linear and
 * Relative layouts. inflate creates the tree and delegates to bind. bind checks each id in a fixed
 * sequence. It either returns a holder with all thirteen fields set or throws, naming the first id
 * it could not find. After bind, the holder does no further lookups.
 */
package com.ixronor.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixronor.videoplayer.R;

public final class ActivityActivateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  /**
   * Declared as a LinearLayout, not a Button. The typed local in bind makes the element with this
   * id have to be a LinearLayout; otherwise that assignment throws ClassCastException.
   */
  @NonNull
  public final LinearLayout btnThanks;

  @NonNull
  public final Button btnYearly25;

  /**
   * Typed as AppCompatTextView rather than TextView, so the element with this id must be that
   * class or a subclass, or bind throws ClassCastException at the lookup.
   */
  @NonNull
  public final AppCompatTextView lifeTimeSubscription;

  @NonNull
  public final TextView monthlyPrice;

  @NonNull
  public final RelativeLayout monthlySubscription;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final TextView tvNotice2;

  @NonNull
  public final TextView tvPromotion;

  @NonNull
  public final LinearLayout tvPromotionl;

  @NonNull
  public final TextView yearlyPrice;

  @NonNull
  public final RelativeLayout yearlySubscription;

  private ActivityActivateBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
      @NonNull LinearLayout btnThanks, @NonNull Button btnYearly25,
      @NonNull AppCompatTextView lifeTimeSubscription, @NonNull TextView monthlyPrice,
      @NonNull RelativeLayout monthlySubscription, @NonNull TextView textView3,
      @NonNull TextView tvNotice, @NonNull TextView tvNotice2, @NonNull TextView tvPromotion,
      @NonNull LinearLayout tvPromotionl, @NonNull TextView yearlyPrice,
      @NonNull RelativeLayout yearlySubscription) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnThanks = btnThanks;
    this.btnYearly25 = btnYearly25;
    this.lifeTimeSubscription = lifeTimeSubscription;
    this.monthlyPrice = monthlyPrice;
    this.monthlySubscription = monthlySubscription;
    this.textView3 = textView3;
    this.tvNotice = tvNotice;
    this.tvNotice2 = tvNotice2;
    this.tvPromotion = tvPromotion;
    this.tvPromotionl = tvPromotionl;
    this.yearlyPrice = yearlyPrice;
    this.yearlySubscription = yearlySubscription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActivateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params from parent but returns the inflated
    // root, which bind needs. When attachToParent is true, the root is added by hand, so parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.activity_activate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActivateBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    // Order decides what is reported. If btn_close and tv_notice were both absent, id still holds
    // btn_close at the break, so only that name appears. Once it is restored, the next run reports
    // tv_notice.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_thanks;
      LinearLayout btnThanks = ViewBindings.findChildViewById(rootView, id);
      if (btnThanks == null) {
        break missingId;
      }

      id = R.id.btn_yearly25;
      Button btnYearly25 = ViewBindings.findChildViewById(rootView, id);
      if (btnYearly25 == null) {
        break missingId;
      }

      id = R.id.lifeTimeSubscription;
      AppCompatTextView lifeTimeSubscription = ViewBindings.findChildViewById(rootView, id);
      if (lifeTimeSubscription == null) {
        break missingId;
      }

      id = R.id.monthlyPrice;
      TextView monthlyPrice = ViewBindings.findChildViewById(rootView, id);
      if (monthlyPrice == null) {
        break missingId;
      }

      id = R.id.monthlySubscription;
      RelativeLayout monthlySubscription = ViewBindings.findChildViewById(rootView, id);
      if (monthlySubscription == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.tv_notice;
      TextView tvNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice == null) {
        break missingId;
      }

      id = R.id.tv_notice2;
      TextView tvNotice2 = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice2 == null) {
        break missingId;
      }

      id = R.id.tv_promotion;
      TextView tvPromotion = ViewBindings.findChildViewById(rootView, id);
      if (tvPromotion == null) {
        break missingId;
      }

      id = R.id.tv_promotionl;
      LinearLayout tvPromotionl = ViewBindings.findChildViewById(rootView, id);
      if (tvPromotionl == null) {
        break missingId;
      }

      id = R.id.yearlyPrice;
      TextView yearlyPrice = ViewBindings.findChildViewById(rootView, id);
      if (yearlyPrice == null) {
        break missingId;
      }

      id = R.id.yearlySubscription;
      RelativeLayout yearlySubscription = ViewBindings.findChildViewById(rootView, id);
      if (yearlySubscription == null) {
        break missingId;
      }

      // The root cast assumes the top element is a LinearLayout. Any other root type throws
      // ClassCastException here rather than the missing-view NullPointerException.
      return new ActivityActivateBinding((LinearLayout) rootView, btnClose, btnThanks, btnYearly25,
          lifeTimeSubscription, monthlyPrice, monthlySubscription, textView3, tvNotice, tvNotice2,
          tvPromotion, tvPromotionl, yearlyPrice, yearlySubscription);
    }
    // getResourceName turns the int id into its package:type/name form for the message. It throws
    // Resources.NotFoundException if the id is not in the app's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
