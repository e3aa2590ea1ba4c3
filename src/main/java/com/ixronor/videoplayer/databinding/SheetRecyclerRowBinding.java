/*
 * Binds a sheet_recycler_row item: a RelativeLayout root with a CheckBox, a title TextView and a
 * thumbnail ImageView. inflate loads the layout and passes the root to bind. bind finds the three
 * children by id in a set order and returns a binding only when all three exist; otherwise it
 * throws, naming the first missing id.
 */
package com.ixronor.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixronor.videoplayer.R;

public final class SheetRecyclerRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as CheckBox rather than a plain View, so callers can read and set its checked state
   * directly.
   */
  @NonNull
  public final CheckBox sheetCheckbox;

  @NonNull
  public final TextView sheetRowTitle;

  @NonNull
  public final ImageView thumbView;

  private SheetRecyclerRowBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox sheetCheckbox, @NonNull TextView sheetRowTitle,
      @NonNull ImageView thumbView) {
    this.rootView = rootView;
    this.sheetCheckbox = sheetCheckbox;
    this.sheetRowTitle = sheetRowTitle;
    this.thumbView = thumbView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetRecyclerRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetRecyclerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sheet_recycler_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetRecyclerRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is updated before each search. If sheet_row_title alone is absent, the first check
      // passes, the second breaks, and the error names sheet_row_title.
      id = R.id.sheet_checkbox;
      CheckBox sheetCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (sheetCheckbox == null) {
        break missingId;
      }

      id = R.id.sheet_row_title;
      TextView sheetRowTitle = ViewBindings.findChildViewById(rootView, id);
      if (sheetRowTitle == null) {
        break missingId;
      }

      id = R.id.thumb_view;
      ImageView thumbView = ViewBindings.findChildViewById(rootView, id);
      if (thumbView == null) {
        break missingId;
      }

      // The cast to RelativeLayout matches the root field type; a different root type throws
      // ClassCastException.
      return new SheetRecyclerRowBinding((RelativeLayout) rootView, sheetCheckbox, sheetRowTitle,
          thumbView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
