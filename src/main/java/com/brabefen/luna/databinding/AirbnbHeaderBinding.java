/*
 * Binds the small R.layout.header_with_divider-style layout R.layout.airbnb_header, a
 * ConstraintLayout holding a header TextView and a divider view. inflate builds the tree and
 * passes it to bind. bind requires both ids, returns a binding when both are found, and otherwise
 * throws naming the first one absent.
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

public final class AirbnbHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView airbnbHeaderText;

  @NonNull
  public final View selectLockDivider;

  public AirbnbHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView airbnbHeaderText, @NonNull View selectLockDivider) {
    this.rootView = rootView;
    this.airbnbHeaderText = airbnbHeaderText;
    this.selectLockDivider = selectLockDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AirbnbHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AirbnbHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root. Attaching happens below only when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.airbnb_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AirbnbHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.airbnb_header_text;
      // If airbnb_header_text is missing, bind stops here and never looks up the divider.
      TextView airbnbHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (airbnbHeaderText == null) {
        break missingId;
      }

      id = R.id.select_lock_divider;
      View selectLockDivider = ViewBindings.findChildViewById(rootView, id);
      if (selectLockDivider == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new AirbnbHeaderBinding((ConstraintLayout) rootView, airbnbHeaderText,
          selectLockDivider);
    }
    // Turns the saved id into its package:type/entry name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
