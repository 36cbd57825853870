/*
 * Holds the two text views of the cell_airbnb_keypad_holder layout under a ConstraintLayout root.
 * inflate creates the view tree and hands it to bind. bind fetches the house-name child and then
 * the name child by id, and returns a binding only if both exist. Otherwise it throws a
 * NullPointerException with the missing id's resource name.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class CellAirbnbKeypadHolderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView airbnbKeypadHouseName;

  @NonNull
  public final TextView airbnbKeypadName;

  public CellAirbnbKeypadHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView airbnbKeypadHouseName, @NonNull TextView airbnbKeypadName) {
    this.rootView = rootView;
    this.airbnbKeypadHouseName = airbnbKeypadHouseName;
    this.airbnbKeypadName = airbnbKeypadName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellAirbnbKeypadHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root is neither attached nor given
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellAirbnbKeypadHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_airbnb_keypad_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellAirbnbKeypadHolderBinding bind(@NonNull View rootView) {
    // Assigned before each lookup. After a break it holds the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.airbnb_keypad_house_name;
      TextView airbnbKeypadHouseName = ViewBindings.findChildViewById(rootView, id);
      if (airbnbKeypadHouseName == null) {
        break missingId;
      }

      id = R.id.airbnb_keypad_name;
      TextView airbnbKeypadName = ViewBindings.findChildViewById(rootView, id);
      if (airbnbKeypadName == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after both children
      // were found.
      return new CellAirbnbKeypadHolderBinding((ConstraintLayout) rootView, airbnbKeypadHouseName,
          airbnbKeypadName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
