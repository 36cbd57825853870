/*
 * Binds the cell_airbnb_select_keypad_holder layout: a CheckBox, a name TextView and an ImageView
 * under a ConstraintLayout root. Both inflate overloads funnel into bind, which can also wrap a
 * root inflated elsewhere. bind checks the checkbox, then the name, then the image. The first
 * absent id is reported by a NullPointerException, so a returned binding has all three views.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class CellAirbnbSelectKeypadHolderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox airbnbKeypadCheckbox;

  @NonNull
  public final TextView airbnbSelectKeypadName;

  @NonNull
  public final ImageView keypadRequirements;

  public CellAirbnbSelectKeypadHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox airbnbKeypadCheckbox, @NonNull TextView airbnbSelectKeypadName,
      @NonNull ImageView keypadRequirements) {
    this.rootView = rootView;
    this.airbnbKeypadCheckbox = airbnbKeypadCheckbox;
    this.airbnbSelectKeypadName = airbnbSelectKeypadName;
    this.keypadRequirements = keypadRequirements;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellAirbnbSelectKeypadHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellAirbnbSelectKeypadHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses parent for layout params but not for attachment, so the value passed to bind
    // is the new root. With attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.cell_airbnb_select_keypad_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellAirbnbSelectKeypadHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.airbnb_keypad_checkbox;
      CheckBox airbnbKeypadCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (airbnbKeypadCheckbox == null) {
        break missingId;
      }

      id = R.id.airbnb_select_keypad_name;
      TextView airbnbSelectKeypadName = ViewBindings.findChildViewById(rootView, id);
      if (airbnbSelectKeypadName == null) {
        break missingId;
      }

      // This is the last lookup; reaching the constructor below means all three ids were found.
      id = R.id.keypad_requirements;
      ImageView keypadRequirements = ViewBindings.findChildViewById(rootView, id);
      if (keypadRequirements == null) {
        break missingId;
      }

      return new CellAirbnbSelectKeypadHolderBinding((ConstraintLayout) rootView,
          airbnbKeypadCheckbox, airbnbSelectKeypadName, keypadRequirements);
    }
    // For example, a layout lacking keypad_requirements reaches here with id set to that id, and
    // the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
