/*
 * Binds the cell_lock_pair_row layout, a RelativeLayout row holding an icon, a name and a Switch.
 * inflate creates the row and hands it to bind, which finds the three children by ID in a fixed
 * order. A binding is returned only when all three are present. lockPairingGeneral is the root
 * itself, taken by cast, and a missing child makes bind throw with that child's resource name.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class CellLockPairRowBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView cellLockPairIcon;

  @NonNull
  public final TextView cellLockPairName;

  @NonNull
  public final Switch cellLockPairSwitch;

  @NonNull
  public final RelativeLayout lockPairingGeneral;

  /**
   * Stores the views as given; bind passes the same RelativeLayout as both rootView and
   * lockPairingGeneral.
   */
  public CellLockPairRowBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView cellLockPairIcon, @NonNull TextView cellLockPairName,
      @NonNull Switch cellLockPairSwitch, @NonNull RelativeLayout lockPairingGeneral) {
    this.rootView = rootView;
    this.cellLockPairIcon = cellLockPairIcon;
    this.cellLockPairName = cellLockPairName;
    this.cellLockPairSwitch = cellLockPairSwitch;
    this.lockPairingGeneral = lockPairingGeneral;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellLockPairRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, since addView is called on it without a
   * check.
   */
  @NonNull
  public static CellLockPairRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_lock_pair_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellLockPairRowBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The order decides the error: with both icon and switch absent, the exception names
      // cell_lock_pair_icon and the switch is never searched for.
      id = R.id.cell_lock_pair_icon;
      ImageView cellLockPairIcon = ViewBindings.findChildViewById(rootView, id);
      if (cellLockPairIcon == null) {
        break missingId;
      }

      id = R.id.cell_lock_pair_name;
      TextView cellLockPairName = ViewBindings.findChildViewById(rootView, id);
      if (cellLockPairName == null) {
        break missingId;
      }

      id = R.id.cell_lock_pair_switch;
      // Declared as android.widget.Switch, not SwitchCompat as in the camera item binding, so the
      // view under this ID must be a Switch or a subclass of it.
      Switch cellLockPairSwitch = ViewBindings.findChildViewById(rootView, id);
      if (cellLockPairSwitch == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the root is reused here rather than searched
      // for.
      RelativeLayout lockPairingGeneral = (RelativeLayout) rootView;

      return new CellLockPairRowBinding((RelativeLayout) rootView, cellLockPairIcon,
          cellLockPairName, cellLockPairSwitch, lockPairingGeneral);
    }
    // id still holds the ID whose lookup failed, and getResourceName turns it into the name shown
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
