/*
 * Exposes the house-name and lock-name text views of the cell_airbnb_lock_holder layout through
 * final fields fixed at construction. The labeled block in bind runs both lookups, and any miss
 * breaks out to a single error path that reports the failing id. Success returns from inside the
 * block, so the code after it runs only on failure.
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

public final class CellAirbnbLockHolderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView airbnbLockHouseName;

  @NonNull
  public final TextView airbnbLockName;

  public CellAirbnbLockHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView airbnbLockHouseName, @NonNull TextView airbnbLockName) {
    this.rootView = rootView;
    this.airbnbLockHouseName = airbnbLockHouseName;
    this.airbnbLockName = airbnbLockName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellAirbnbLockHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellAirbnbLockHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by the addView below rather than by the inflater, so bind always
    // gets the inflated root. Passing true needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_airbnb_lock_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellAirbnbLockHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.airbnb_lock_house_name;
      TextView airbnbLockHouseName = ViewBindings.findChildViewById(rootView, id);
      if (airbnbLockHouseName == null) {
        break missingId;
      }

      id = R.id.airbnb_lock_name;
      // If a child with this id exists but is not a TextView, the generic lookup's result fails
      // the assignment with ClassCastException.
      TextView airbnbLockName = ViewBindings.findChildViewById(rootView, id);
      if (airbnbLockName == null) {
        break missingId;
      }

      return new CellAirbnbLockHolderBinding((ConstraintLayout) rootView, airbnbLockHouseName,
          airbnbLockName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
