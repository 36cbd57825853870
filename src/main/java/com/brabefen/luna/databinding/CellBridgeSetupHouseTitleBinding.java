/*
 * Binds the cell_bridge_setup_house_title layout, whose root is one TextView and the only view
 * exposed; inflate creates it and bind wraps it, so getRoot is the only way to reach the text
 * view.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brabefen.luna.R;

public final class CellBridgeSetupHouseTitleBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  public CellBridgeSetupHouseTitleBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CellBridgeSetupHouseTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellBridgeSetupHouseTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the TextView itself; if attachToParent is true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.cell_bridge_setup_house_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellBridgeSetupHouseTitleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast fails with ClassCastException if the view is not a TextView.
    return new CellBridgeSetupHouseTitleBinding((TextView) rootView);
  }
}
