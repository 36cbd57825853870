/*
 * Binds the cell_button_empty_house layout, whose root FrameLayout is the only view exposed.
 * inflate creates the view, and bind wraps it without searching for children, so any views inside
 * must be reached through getRoot.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brabefen.luna.R;

public final class CellButtonEmptyHouseBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public CellButtonEmptyHouseBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellButtonEmptyHouseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellButtonEmptyHouseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_button_empty_house, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellButtonEmptyHouseBinding bind(@NonNull View rootView) {
    // A null root fails here, with a message naming rootView, before the cast is made.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root whose class is not FrameLayout or one of its subclasses throws ClassCastException.
    return new CellButtonEmptyHouseBinding((FrameLayout) rootView);
  }
}
