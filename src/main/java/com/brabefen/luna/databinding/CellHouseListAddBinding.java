/*
 * Binds the cell_house_list_add layout, a LinearLayout root holding a house-name TextView and an
 * AppCompatRadioButton, to typed final fields. Both inflate methods end in bind, which finds the
 * two children by id and throws if either is absent, so a returned binding always has both views.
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

public final class CellHouseListAddBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView cellHouseHouseName;

  @NonNull
  public final AppCompatRadioButton cellHouseIcon;

  public CellHouseListAddBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cellHouseHouseName, @NonNull AppCompatRadioButton cellHouseIcon) {
    this.rootView = rootView;
    this.cellHouseHouseName = cellHouseHouseName;
    this.cellHouseIcon = cellHouseIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellHouseListAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellHouseListAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; addView does it when asked, and then parent has to be
    // non-null.
    View root = inflater.inflate(R.layout.cell_house_list_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellHouseListAddBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The name TextView is checked first, so when both views are missing the error names
    // cell_house_house_name.
    missingId: {
      id = R.id.cell_house_house_name;
      TextView cellHouseHouseName = ViewBindings.findChildViewById(rootView, id);
      if (cellHouseHouseName == null) {
        break missingId;
      }

      id = R.id.cell_house_icon;
      AppCompatRadioButton cellHouseIcon = ViewBindings.findChildViewById(rootView, id);
      if (cellHouseIcon == null) {
        break missingId;
      }

      // The cast expects the layout root to be a LinearLayout.
      return new CellHouseListAddBinding((LinearLayout) rootView, cellHouseHouseName,
          cellHouseIcon);
    }
    // getResourceName turns the id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
