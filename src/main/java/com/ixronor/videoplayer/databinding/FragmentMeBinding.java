/*
 * Holds typed references to the views in the fragment_me layout, whose root is a ScrollView. The
 * inflate overloads build the view tree and hand it to bind. bind looks up thirteen required
 * children by ID in a fixed order and either returns a binding with every field set or throws
 * NullPointerException naming the first ID it could not find. Views are then reached through the
 * public fields and getRoot.
 */
package com.ixronor.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixronor.videoplayer.R;

public final class FragmentMeBinding implements ViewBinding {
  /**
   * The ScrollView passed to bind; it is kept private, so callers reach it only through getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public view field is set once in the private constructor, and bind calls that constructor
   * only after every lookup has succeeded. So no field of an instance is ever null.
   */
  @NonNull
  public final TextView btnAbout;

  @NonNull
  public final TextView btnFollowUs;

  @NonNull
  public final TextView btnLanguage;

  @NonNull
  public final LinearLayout btnMusicPlayer;

  @NonNull
  public final TextView btnPrivacy;

  @NonNull
  public final TextView btnRateUs;

  @NonNull
  public final LinearLayout btnRemoveAds;

  @NonNull
  public final LinearLayout btnSecureFolder;

  @NonNull
  public final TextView btnSettings;

  @NonNull
  public final TextView btnSettingsg;

  @NonNull
  public final TextView btnShareUs;

  @NonNull
  public final ConstraintLayout btnStatusSaver;

  @NonNull
  public final ImageView sc;

  /**
   * Private, so bind is the only way to get an instance; it stores the references it is given and
   * does no checks of its own.
   */
  private FragmentMeBinding(@NonNull ScrollView rootView, @NonNull TextView btnAbout,
      @NonNull TextView btnFollowUs, @NonNull TextView btnLanguage,
      @NonNull LinearLayout btnMusicPlayer, @NonNull TextView btnPrivacy,
      @NonNull TextView btnRateUs, @NonNull LinearLayout btnRemoveAds,
      @NonNull LinearLayout btnSecureFolder, @NonNull TextView btnSettings,
      @NonNull TextView btnSettingsg, @NonNull TextView btnShareUs,
      @NonNull ConstraintLayout btnStatusSaver, @NonNull ImageView sc) {
    this.rootView = rootView;
    this.btnAbout = btnAbout;
    this.btnFollowUs = btnFollowUs;
    this.btnLanguage = btnLanguage;
    this.btnMusicPlayer = btnMusicPlayer;
    this.btnPrivacy = btnPrivacy;
    this.btnRateUs = btnRateUs;
    this.btnRemoveAds = btnRemoveAds;
    this.btnSecureFolder = btnSecureFolder;
    this.btnSettings = btnSettings;
    this.btnSettingsg = btnSettingsg;
    this.btnShareUs = btnShareUs;
    this.btnStatusSaver = btnStatusSaver;
    this.sc = sc;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is never attached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given. The parent still supplies
    // layout params of its own type, and LayoutInflater then returns the layout's ScrollView
    // rather than the parent. That matters because bind casts what it receives to ScrollView.
    View root = inflater.inflate(R.layout.fragment_me, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and that path requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.btn_about;
      // findChildViewById searches the views below rootView, not rootView itself. The assignment
      // casts the result to TextView, so a view with this ID but another class fails with
      // ClassCastException instead of returning null.
      TextView btnAbout = ViewBindings.findChildViewById(rootView, id);
      if (btnAbout == null) {
        break missingId;
      }

      id = R.id.btn_follow_us;
      TextView btnFollowUs = ViewBindings.findChildViewById(rootView, id);
      if (btnFollowUs == null) {
        break missingId;
      }

      id = R.id.btn_language;
      TextView btnLanguage = ViewBindings.findChildViewById(rootView, id);
      if (btnLanguage == null) {
        break missingId;
      }

      id = R.id.btn_music_player;
      LinearLayout btnMusicPlayer = ViewBindings.findChildViewById(rootView, id);
      if (btnMusicPlayer == null) {
        break missingId;
      }

      id = R.id.btn_privacy;
      TextView btnPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacy == null) {
        break missingId;
      }

      id = R.id.btn_rate_us;
      TextView btnRateUs = ViewBindings.findChildViewById(rootView, id);
      if (btnRateUs == null) {
        break missingId;
      }

      id = R.id.btn_remove_ads;
      LinearLayout btnRemoveAds = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveAds == null) {
        break missingId;
      }

      id = R.id.btn_secure_folder;
      LinearLayout btnSecureFolder = ViewBindings.findChildViewById(rootView, id);
      if (btnSecureFolder == null) {
        break missingId;
      }

      id = R.id.btn_settings;
      TextView btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.btn_settingsg;
      TextView btnSettingsg = ViewBindings.findChildViewById(rootView, id);
      if (btnSettingsg == null) {
        break missingId;
      }

      id = R.id.btn_share_us;
      TextView btnShareUs = ViewBindings.findChildViewById(rootView, id);
      if (btnShareUs == null) {
        break missingId;
      }

      id = R.id.btn_status_saver;
      ConstraintLayout btnStatusSaver = ViewBindings.findChildViewById(rootView, id);
      if (btnStatusSaver == null) {
        break missingId;
      }

      id = R.id.sc;
      ImageView sc = ViewBindings.findChildViewById(rootView, id);
      if (sc == null) {
        break missingId;
      }

      // Runs only after all thirteen lookups pass; the cast then requires the root to be a
      // ScrollView and throws ClassCastException otherwise.
      return new FragmentMeBinding((ScrollView) rootView, btnAbout, btnFollowUs, btnLanguage,
          btnMusicPlayer, btnPrivacy, btnRateUs, btnRemoveAds, btnSecureFolder, btnSettings,
          btnSettingsg, btnShareUs, btnStatusSaver, sc);
    }
    // Example: if btn_about is found but btn_follow_us is not, the block is left with id equal to
    // R.id.btn_follow_us. getResourceName turns that number into its package:type/entry name,
    // which ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
