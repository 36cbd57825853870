/*
 * Gives typed access to the name text and three ImageViews of the cell_network layout, whose root
 * is a ConstraintLayout. An inflate call creates the layout and passes it to bind, or bind wraps
 * an existing view directly. bind resolves each child by id in declaration order and fails on the
 * first one that is absent. The resulting instance holds only final references, fixed for its
 * lifetime.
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

public final class CellNetworkBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView networkCellName;

  @NonNull
  public final ImageView networkCellSecurity;

  @NonNull
  public final ImageView networkCellSelectedIcon;

  @NonNull
  public final ImageView networkCellWifi;

  public CellNetworkBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView networkCellName, @NonNull ImageView networkCellSecurity,
      @NonNull ImageView networkCellSelectedIcon, @NonNull ImageView networkCellWifi) {
    this.rootView = rootView;
    this.networkCellName = networkCellName;
    this.networkCellSecurity = networkCellSecurity;
    this.networkCellSelectedIcon = networkCellSelectedIcon;
    this.networkCellWifi = networkCellWifi;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the new view rather than parent. parent
    // still supplies layout params, and the view is attached below only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.cell_network, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellNetworkBinding bind(@NonNull View rootView) {
    // Every required child must exist; otherwise the missing id is reported.
    int id;
    missingId: {
      id = R.id.network_cell_name;
      // findChildViewById searches the views under rootView but not rootView itself. It returns
      // null when the id is absent, and that null drives the break below.
      TextView networkCellName = ViewBindings.findChildViewById(rootView, id);
      if (networkCellName == null) {
        break missingId;
      }

      id = R.id.network_cell_security;
      ImageView networkCellSecurity = ViewBindings.findChildViewById(rootView, id);
      if (networkCellSecurity == null) {
        break missingId;
      }

      id = R.id.network_cell_selected_icon;
      ImageView networkCellSelectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (networkCellSelectedIcon == null) {
        break missingId;
      }

      id = R.id.network_cell_wifi;
      ImageView networkCellWifi = ViewBindings.findChildViewById(rootView, id);
      if (networkCellWifi == null) {
        break missingId;
      }

      // This is reached only when all four lookups succeed. The cast requires the layout's root to
      // be a ConstraintLayout, otherwise ClassCastException is thrown.
      return new CellNetworkBinding((ConstraintLayout) rootView, networkCellName,
          networkCellSecurity, networkCellSelectedIcon, networkCellWifi);
    }
    // id holds the id of the lookup that failed. For example, if the name is found but
    // network_cell_security is not, the loop stops there and the message carries that id's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
