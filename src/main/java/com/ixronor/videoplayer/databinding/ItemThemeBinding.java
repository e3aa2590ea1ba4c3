/*
 * Wraps the item_theme layout so callers get its icon, name text and selection marker as typed
 * fields instead of repeated id lookups. Both inflate overloads end in bind, which checks all
 * three children before building the binding, so a binding never exists with a null field.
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

public final class ItemThemeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivTheme;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final LinearLayout vSelected;

  private ItemThemeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivTheme,
      @NonNull TextView tvName, @NonNull LinearLayout vSelected) {
    this.rootView = rootView;
    this.ivTheme = ivTheme;
    this.tvName = tvName;
    this.vSelected = vSelected;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only to supply layout params, with attach false; the add
    // happens below, so attachToParent true with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.item_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemThemeBinding bind(@NonNull View rootView) {
    // The first required child that is missing breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.iv_theme;
      ImageView ivTheme = ViewBindings.findChildViewById(rootView, id);
      if (ivTheme == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.v_selected;
      LinearLayout vSelected = ViewBindings.findChildViewById(rootView, id);
      if (vSelected == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root type throws
      // ClassCastException here instead of a missing-view error.
      return new ItemThemeBinding((RelativeLayout) rootView, ivTheme, tvName, vSelected);
    }
    // For example, if iv_theme is found but tv_name is not, id still holds R.id.tv_name and the
    // message ends in id/tv_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
