/*
 * Gives typed access to the checkbox and name text of the cell_airbnb_select_lock_holder layout.
 * bind finds airbnbLockCheckbox, then airbnbSelectLockName, under the root, and builds the binding
 * only when both exist. A missing one ends in a NullPointerException naming its id. inflate adds
 * the inflation step in front of bind and optional attachment to a parent.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class CellAirbnbSelectLockHolderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox airbnbLockCheckbox;

  @NonNull
  public final TextView airbnbSelectLockName;

  public CellAirbnbSelectLockHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox airbnbLockCheckbox, @NonNull TextView airbnbSelectLockName) {
    this.rootView = rootView;
    this.airbnbLockCheckbox = airbnbLockCheckbox;
    this.airbnbSelectLockName = airbnbSelectLockName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellAirbnbSelectLockHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_ attributes produce no params, so whoever adds the view to
    // a container must set them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellAirbnbSelectLockHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_airbnb_select_lock_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellAirbnbSelectLockHolderBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup so the failure path knows which view was absent.
    int id;
    missingId: {
      id = R.id.airbnb_lock_checkbox;
      CheckBox airbnbLockCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (airbnbLockCheckbox == null) {
        break missingId;
      }

      id = R.id.airbnb_select_lock_name;
      TextView airbnbSelectLockName = ViewBindings.findChildViewById(rootView, id);
      if (airbnbSelectLockName == null) {
        break missingId;
      }

      // The cast ties this binding to a ConstraintLayout root. Any other root class throws
      // ClassCastException.
      return new CellAirbnbSelectLockHolderBinding((ConstraintLayout) rootView, airbnbLockCheckbox,
          airbnbSelectLockName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
