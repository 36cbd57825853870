/*
 * Binds the cell_choose_bridge_option layout for one bridge row: a serial text and a selection
 * image inside a ConstraintLayout root. bind casts the root, then finds the two children by id and
 * throws naming the first one that is missing. inflate builds the layout and routes it through
 * bind.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class CellChooseBridgeOptionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Same object as rootView, taken from the root cast in bind.
   */
  @NonNull
  public final ConstraintLayout bridgeItem;

  @NonNull
  public final TextView bridgeSerial;

  @NonNull
  public final ImageView selected;

  public CellChooseBridgeOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bridgeItem, @NonNull TextView bridgeSerial,
      @NonNull ImageView selected) {
    this.rootView = rootView;
    this.bridgeItem = bridgeItem;
    this.bridgeSerial = bridgeSerial;
    this.selected = selected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellChooseBridgeOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellChooseBridgeOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_choose_bridge_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellChooseBridgeOptionBinding bind(@NonNull View rootView) {
    // The cast happens before any lookup, so a root of the wrong type fails with
    // ClassCastException before the children are checked.
    ConstraintLayout bridgeItem = (ConstraintLayout) rootView;

    int id;
    missingId: {
      // bridge_serial is checked first, so if both children are absent the error names
      // bridge_serial.
      id = R.id.bridge_serial;
      TextView bridgeSerial = ViewBindings.findChildViewById(rootView, id);
      if (bridgeSerial == null) {
        break missingId;
      }

      id = R.id.selected;
      ImageView selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      return new CellChooseBridgeOptionBinding((ConstraintLayout) rootView, bridgeItem, bridgeSerial,
          selected);
    }
    // Reached only after a break, while id still holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
