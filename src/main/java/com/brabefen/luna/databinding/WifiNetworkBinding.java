/*
 * Holds typed references to the wifi_network layout's name label and two icons, which sit under a
 * ConstraintLayout root. Both inflate overloads build the view tree and pass it to bind. bind
 * looks up each child by ID before it calls the constructor, and getRoot returns the root for the
 * caller to place.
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

public final class WifiNetworkBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView networkCellName;

  @NonNull
  public final ImageView networkCellSecurity;

  @NonNull
  public final ImageView networkCellWifi;

  public WifiNetworkBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView networkCellName, @NonNull ImageView networkCellSecurity,
      @NonNull ImageView networkCellWifi) {
    this.rootView = rootView;
    this.networkCellName = networkCellName;
    this.networkCellSecurity = networkCellSecurity;
    this.networkCellWifi = networkCellWifi;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. The parent is still passed so that layout
    // params are resolved against it. The view is then attached by hand below, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.wifi_network, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiNetworkBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id keeps the ID of the lookup just tried, so a break names the view that was absent. For
    // example, if the label is found but the security icon is not, the message names
    // network_cell_security.
    missingId: {
      id = R.id.network_cell_name;
      TextView networkCellName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (networkCellName == null) {
        break missingId;
      }

      id = R.id.network_cell_security;
      ImageView networkCellSecurity = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (networkCellSecurity == null) {
        break missingId;
      }

      id = R.id.network_cell_wifi;
      ImageView networkCellWifi = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (networkCellWifi == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type fails here
      // with a ClassCastException.
      return new WifiNetworkBinding((ConstraintLayout) rootView, networkCellName,
          networkCellSecurity, networkCellWifi);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
