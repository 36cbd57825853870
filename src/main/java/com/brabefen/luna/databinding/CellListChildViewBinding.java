/*
 * Binds the cell_list_child_view layout, a LinearLayout root with a text view and an
 * AppCompatRadioButton, to typed final fields. Each inflate call hands the new tree to bind, which
 * requires both children to be present and otherwise throws a NullPointerException naming the
 * missing one.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class CellListChildViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView childText;

  @NonNull
  public final AppCompatRadioButton lockPairCellRadioIcon;

  /**
   * Assigns the views directly; only bind checks that they were found.
   */
  public CellListChildViewBinding(@NonNull LinearLayout rootView, @NonNull TextView childText,
      @NonNull AppCompatRadioButton lockPairCellRadioIcon) {
    this.rootView = rootView;
    this.childText = childText;
    this.lockPairCellRadioIcon = lockPairCellRadioIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellListChildViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellListChildViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params; attaching is left to addView and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.cell_list_child_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellListChildViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // child_text is looked up first, so if both are absent the message names it and
    // lock_pair_cell_radio_icon is not searched.
    missingId: {
      id = R.id.child_text;
      TextView childText = ViewBindings.findChildViewById(rootView, id);
      if (childText == null) {
        break missingId;
      }

      id = R.id.lock_pair_cell_radio_icon;
      AppCompatRadioButton lockPairCellRadioIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockPairCellRadioIcon == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so it has to match the layout's root element.
      return new CellListChildViewBinding((LinearLayout) rootView, childText, lockPairCellRadioIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
