/*
 * Binds the network URL dialog layout: the URL field with its play and close buttons. inflate
 * creates the layout without attaching and passes the root to bind. bind looks up close, play and
 * the text field in that order. It returns a binding or throws a NullPointerException naming the
 * first id it could not find.
 */
package com.ixronor.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixronor.videoplayer.R;

/**
 * Holds the views of R.layout.dialog_network_url. All fields are non-null once bind returns.
 */
public final class DialogNetworkUrlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button btnPlay;

  @NonNull
  public final EditText editUrl;

  private DialogNetworkUrlBinding(@NonNull LinearLayout rootView, @NonNull Button btnClose,
      @NonNull Button btnPlay, @NonNull EditText editUrl) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnPlay = btnPlay;
    this.editUrl = editUrl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNetworkUrlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNetworkUrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflate, so the returned view is the LinearLayout root that bind
    // expects; attaching is done afterwards by hand.
    View root = inflater.inflate(R.layout.dialog_network_url, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNetworkUrlBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block and report its id.
    int id;
    missingId: {
      id = R.id.btn_close;
      // findChildViewById looks through the descendants of rootView, so the buttons may sit in
      // nested containers.
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_play;
      Button btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.edit_url;
      EditText editUrl = ViewBindings.findChildViewById(rootView, id);
      if (editUrl == null) {
        break missingId;
      }

      // The cast holds only while the layout's root element is a LinearLayout.
      return new DialogNetworkUrlBinding((LinearLayout) rootView, btnClose, btnPlay, editUrl);
    }
    // getResourceName turns the numeric id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
