/*
 * Wraps the item_youtube_video layout, exposing its card, logo and share images, and its channel
 * and title text as typed fields. inflate builds the tree and defers to bind. bind finds each id'd
 * child in alphabetical order and throws on the first absent one. The public rootView is the same
 * RelativeLayout as the private root, so both name one view.
 */
package com.ixronor.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixronor.videoplayer.R;

public final class ItemYoutubeVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivShare;

  /**
   * Same object as root: bind casts the passed view rather than searching for a child, so
   * getRoot() and rootView are identical.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView tvChannel;

  @NonNull
  public final TextView tvTitle;

  private ItemYoutubeVideoBinding(@NonNull RelativeLayout root, @NonNull CardView card,
      @NonNull ImageView ivLogo, @NonNull ImageView ivShare, @NonNull RelativeLayout rootView,
      @NonNull TextView tvChannel, @NonNull TextView tvTitle) {
    this.root = root;
    this.card = card;
    this.ivLogo = ivLogo;
    this.ivShare = ivShare;
    this.rootView = rootView;
    this.tvChannel = tvChannel;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemYoutubeVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemYoutubeVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, with attach false; the addView below needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_youtube_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemYoutubeVideoBinding bind(@NonNull View rootView) {
    // The first required child that is missing breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException at this cast, before
      // tv_channel and tv_title are looked up.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      id = R.id.tv_channel;
      TextView tvChannel = ViewBindings.findChildViewById(rootView, id);
      if (tvChannel == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The same root reference fills both root and rootView through the cast and rootView_.
      return new ItemYoutubeVideoBinding((RelativeLayout) rootView, card, ivLogo, ivShare, rootView_,
          tvChannel, tvTitle);
    }
    // For example, with card, iv_logo and iv_share found but tv_channel missing, id is
    // R.id.tv_channel and the message ends in id/tv_channel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
