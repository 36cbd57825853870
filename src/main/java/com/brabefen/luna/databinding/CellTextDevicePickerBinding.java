/*
 * Binds the cell_text_device_picker layout, a ConstraintLayout with one required TextView, to a
 * typed field. inflate builds the tree and bind finds the text view by id, throwing
 * NullPointerException with the id's resource name if it is absent.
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

public final class CellTextDevicePickerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView devicePickerCellText;

  public CellTextDevicePickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView devicePickerCellText) {
    this.rootView = rootView;
    this.devicePickerCellText = devicePickerCellText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellTextDevicePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root carries no parent layout params until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellTextDevicePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the layout root is what reaches bind; attachToParent true
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.cell_text_device_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellTextDevicePickerBinding bind(@NonNull View rootView) {
    // One lookup is enough, so a missing view is reported right here using the id's resource name.
    int id = R.id.device_picker_cell_text;
    TextView devicePickerCellText = ViewBindings.findChildViewById(rootView, id);
    if (devicePickerCellText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a ConstraintLayout for this cast to succeed.
    return new CellTextDevicePickerBinding((ConstraintLayout) rootView, devicePickerCellText);
  }
}
