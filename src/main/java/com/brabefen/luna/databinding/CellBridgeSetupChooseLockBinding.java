/*
 * Wraps the cell_bridge_setup_choose_lock layout, whose root is a single MaterialRadioButton, in a
 * binding. inflate builds the view and passes it to bind, which casts it and returns it under two
 * field names that refer to the same button.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brabefen.luna.R;
import com.google.android.material.radiobutton.MaterialRadioButton;

public final class CellBridgeSetupChooseLockBinding implements ViewBinding {
  @NonNull
  public final MaterialRadioButton rootView;

  @NonNull
  public final MaterialRadioButton bridgeAvailableLockRadiobutton;

  public CellBridgeSetupChooseLockBinding(@NonNull MaterialRadioButton rootView,
      @NonNull MaterialRadioButton bridgeAvailableLockRadiobutton) {
    this.rootView = rootView;
    this.bridgeAvailableLockRadiobutton = bridgeAvailableLockRadiobutton;
  }

  @Override
  @NonNull
  public MaterialRadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static CellBridgeSetupChooseLockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellBridgeSetupChooseLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_bridge_setup_choose_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellBridgeSetupChooseLockBinding bind(@NonNull View rootView) {
    // Rejects a null root with a NullPointerException that names the parameter, before any cast is
    // made.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root has no children to search, so the radio button field is just the root cast again; a
    // root of another type throws ClassCastException.
    MaterialRadioButton bridgeAvailableLockRadiobutton = (MaterialRadioButton) rootView;

    return new CellBridgeSetupChooseLockBinding((MaterialRadioButton) rootView,
        bridgeAvailableLockRadiobutton);
  }
}
