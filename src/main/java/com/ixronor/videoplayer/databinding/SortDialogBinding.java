/*
 * Binds the sort_dialog layout: a ConstraintLayout root holding two LinearLayouts named upper and
 * lower, a divider view, a refresh button, two RadioGroups and six RadioButtons. Both inflate
 * overloads load the layout and pass the root to bind. bind resolves the twelve children by id in
 * alphabetical order of field name and builds the binding only when every lookup succeeds. The
 * first missing id stops the search and is reported by name in a NullPointerException, so the
 * remaining ids are never checked.
 */
package com.ixronor.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixronor.videoplayer.R;

public final class SortDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnRefreshLists;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout lower;

  /**
   * Each RadioGroup allows at most one checked RadioButton among its own children, so the two
   * groups hold separate selections.
   */
  @NonNull
  public final RadioGroup radioGroupSort;

  @NonNull
  public final RadioGroup radioGroupSortstyle;

  /**
   * The six RadioButtons are held individually as well as through their groups, so callers can
   * check or query one without searching a group.
   */
  @NonNull
  public final RadioButton rbByAscending;

  @NonNull
  public final RadioButton rbByDate;

  @NonNull
  public final RadioButton rbByDescending;

  @NonNull
  public final RadioButton rbByLength;

  @NonNull
  public final RadioButton rbByName;

  @NonNull
  public final RadioButton rbBySize;

  @NonNull
  public final LinearLayout upper;

  private SortDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnRefreshLists,
      @NonNull View divider, @NonNull LinearLayout lower, @NonNull RadioGroup radioGroupSort,
      @NonNull RadioGroup radioGroupSortstyle, @NonNull RadioButton rbByAscending,
      @NonNull RadioButton rbByDate, @NonNull RadioButton rbByDescending,
      @NonNull RadioButton rbByLength, @NonNull RadioButton rbByName,
      @NonNull RadioButton rbBySize, @NonNull LinearLayout upper) {
    this.rootView = rootView;
    this.btnRefreshLists = btnRefreshLists;
    this.divider = divider;
    this.lower = lower;
    this.radioGroupSort = radioGroupSort;
    this.radioGroupSortstyle = radioGroupSortstyle;
    this.rbByAscending = rbByAscending;
    this.rbByDate = rbByDate;
    this.rbByDescending = rbByDescending;
    this.rbByLength = rbByLength;
    this.rbByName = rbByName;
    this.rbBySize = rbBySize;
    this.upper = upper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SortDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SortDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, so bind receives the ConstraintLayout itself. With
    // attachToParent true, the root is added to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.sort_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SortDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each step reassigns id before its search, so a break leaves id on the failed lookup. For
      // example, if rb_by_date is missing, btn_refresh_lists through rb_by_ascending pass, the
      // seventh check breaks, and the message names rb_by_date.
      id = R.id.btn_refresh_lists;
      Button btnRefreshLists = ViewBindings.findChildViewById(rootView, id);
      if (btnRefreshLists == null) {
        break missingId;
      }

      id = R.id.divider;
      // findChildViewById takes its return type from the assignment target, so each result is
      // typed to the declared variable without an explicit cast.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.lower;
      LinearLayout lower = ViewBindings.findChildViewById(rootView, id);
      if (lower == null) {
        break missingId;
      }

      id = R.id.radio_group_sort;
      RadioGroup radioGroupSort = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupSort == null) {
        break missingId;
      }

      id = R.id.radio_group_sortstyle;
      RadioGroup radioGroupSortstyle = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupSortstyle == null) {
        break missingId;
      }

      id = R.id.rb_by_ascending;
      RadioButton rbByAscending = ViewBindings.findChildViewById(rootView, id);
      if (rbByAscending == null) {
        break missingId;
      }

      id = R.id.rb_by_date;
      RadioButton rbByDate = ViewBindings.findChildViewById(rootView, id);
      if (rbByDate == null) {
        break missingId;
      }

      id = R.id.rb_by_descending;
      RadioButton rbByDescending = ViewBindings.findChildViewById(rootView, id);
      if (rbByDescending == null) {
        break missingId;
      }

      id = R.id.rb_by_length;
      RadioButton rbByLength = ViewBindings.findChildViewById(rootView, id);
      if (rbByLength == null) {
        break missingId;
      }

      id = R.id.rb_by_name;
      RadioButton rbByName = ViewBindings.findChildViewById(rootView, id);
      if (rbByName == null) {
        break missingId;
      }

      id = R.id.rb_by_size;
      RadioButton rbBySize = ViewBindings.findChildViewById(rootView, id);
      if (rbBySize == null) {
        break missingId;
      }

      id = R.id.upper;
      LinearLayout upper = ViewBindings.findChildViewById(rootView, id);
      if (upper == null) {
        break missingId;
      }

      // All twelve children are non-null here; the root cast requires a ConstraintLayout top view.
      return new SortDialogBinding((ConstraintLayout) rootView, btnRefreshLists, divider, lower,
          radioGroupSort, radioGroupSortstyle, rbByAscending, rbByDate, rbByDescending, rbByLength,
          rbByName, rbBySize, upper);
    }
    // getResourceName gives the package:type/entry name for id, such as one ending in
    // id/rb_by_date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
