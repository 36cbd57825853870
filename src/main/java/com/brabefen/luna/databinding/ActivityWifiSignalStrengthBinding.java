/*
 * Wraps the views of one inflated screen layout in typed, final fields, so callers reach them
 * without their own id lookups. Both inflate methods build the tree from
 * R.layout.activity_wifi_signal_strength and pass its root to bind. bind finds each required child
 * by id, in a fixed order, and then either returns a filled instance or throws, naming the first
 * id it could not find. The header child is kept as a nested ActionbarLightBinding instead of a
 * plain view. An instance holds no other state, and the constructor sets every field once.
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

public final class ActivityWifiSignalStrengthBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ActionbarLightBinding header;

  @NonNull
  public final TextView networkBandwidthHeader;

  @NonNull
  public final TextView networkBandwidthValue;

  @NonNull
  public final TextView networkHeader;

  @NonNull
  public final TextView networkValue;

  @NonNull
  public final TextView routerMacAddressHeader;

  @NonNull
  public final TextView routerMacAddressValue;

  @NonNull
  public final TextView wifiSignalHeader;

  @NonNull
  public final TextView wifiSignalStrengthRssiExplanation;

  @NonNull
  public final TextView wifiSignalStrengthStatusDescription;

  @NonNull
  public final TextView wifiSignalStrengthStatusHeader;

  @NonNull
  public final ImageView wifiSignalStrengthStatusIcon;

  @NonNull
  public final TextView wifiSignalStrengthTroubleshoot;

  @NonNull
  public final TextView wifiSignalValue;

  /**
   * Stores the views as given, with no checks. Only bind guarantees that each one was found, so
   * anyone calling this constructor directly takes on that duty.
   */
  public ActivityWifiSignalStrengthBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionbarLightBinding header, @NonNull TextView networkBandwidthHeader,
      @NonNull TextView networkBandwidthValue, @NonNull TextView networkHeader,
      @NonNull TextView networkValue, @NonNull TextView routerMacAddressHeader,
      @NonNull TextView routerMacAddressValue, @NonNull TextView wifiSignalHeader,
      @NonNull TextView wifiSignalStrengthRssiExplanation,
      @NonNull TextView wifiSignalStrengthStatusDescription,
      @NonNull TextView wifiSignalStrengthStatusHeader,
      @NonNull ImageView wifiSignalStrengthStatusIcon,
      @NonNull TextView wifiSignalStrengthTroubleshoot, @NonNull TextView wifiSignalValue) {
    this.rootView = rootView;
    this.header = header;
    this.networkBandwidthHeader = networkBandwidthHeader;
    this.networkBandwidthValue = networkBandwidthValue;
    this.networkHeader = networkHeader;
    this.networkValue = networkValue;
    this.routerMacAddressHeader = routerMacAddressHeader;
    this.routerMacAddressValue = routerMacAddressValue;
    this.wifiSignalHeader = wifiSignalHeader;
    this.wifiSignalStrengthRssiExplanation = wifiSignalStrengthRssiExplanation;
    this.wifiSignalStrengthStatusDescription = wifiSignalStrengthStatusDescription;
    this.wifiSignalStrengthStatusHeader = wifiSignalStrengthStatusHeader;
    this.wifiSignalStrengthStatusIcon = wifiSignalStrengthStatusIcon;
    this.wifiSignalStrengthTroubleshoot = wifiSignalStrengthTroubleshoot;
    this.wifiSignalValue = wifiSignalValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWifiSignalStrengthBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere. The caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWifiSignalStrengthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater. The parent, when given, only supplies layout params for
    // the root, and attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_wifi_signal_strength, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and then parent must be non-null, or this line
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWifiSignalStrengthBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // For example, if network_value is absent, the first four lookups succeed, id then holds
    // R.id.network_value, and the message names that view.
    missingId: {
      id = R.id.header;
      // findChildViewById searches the views below rootView, not rootView itself. If rootView is
      // not a ViewGroup, the lookup returns null and bind fails at this first id.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The nested bind runs here, before the remaining ids are looked up, so whatever that call
      // does with the header's own children happens at this point.
      ActionbarLightBinding binding_header = ActionbarLightBinding.bind(header);

      id = R.id.network_bandwidth_header;
      TextView networkBandwidthHeader = ViewBindings.findChildViewById(rootView, id);
      if (networkBandwidthHeader == null) {
        break missingId;
      }

      id = R.id.network_bandwidth_value;
      TextView networkBandwidthValue = ViewBindings.findChildViewById(rootView, id);
      if (networkBandwidthValue == null) {
        break missingId;
      }

      id = R.id.network_header;
      TextView networkHeader = ViewBindings.findChildViewById(rootView, id);
      if (networkHeader == null) {
        break missingId;
      }

      id = R.id.network_value;
      TextView networkValue = ViewBindings.findChildViewById(rootView, id);
      if (networkValue == null) {
        break missingId;
      }

      id = R.id.router_mac_address_header;
      TextView routerMacAddressHeader = ViewBindings.findChildViewById(rootView, id);
      if (routerMacAddressHeader == null) {
        break missingId;
      }

      id = R.id.router_mac_address_value;
      TextView routerMacAddressValue = ViewBindings.findChildViewById(rootView, id);
      if (routerMacAddressValue == null) {
        break missingId;
      }

      id = R.id.wifi_signal_header;
      TextView wifiSignalHeader = ViewBindings.findChildViewById(rootView, id);
      if (wifiSignalHeader == null) {
        break missingId;
      }

      id = R.id.wifi_signal_strength_rssi_explanation;
      TextView wifiSignalStrengthRssiExplanation = ViewBindings.findChildViewById(rootView, id);
      if (wifiSignalStrengthRssiExplanation == null) {
        break missingId;
      }

      id = R.id.wifi_signal_strength_status_description;
      TextView wifiSignalStrengthStatusDescription = ViewBindings.findChildViewById(rootView, id);
      if (wifiSignalStrengthStatusDescription == null) {
        break missingId;
      }

      id = R.id.wifi_signal_strength_status_header;
      TextView wifiSignalStrengthStatusHeader = ViewBindings.findChildViewById(rootView, id);
      if (wifiSignalStrengthStatusHeader == null) {
        break missingId;
      }

      id = R.id.wifi_signal_strength_status_icon;
      // The result is cast to the declared type. A view of another class under this id therefore
      // fails with ClassCastException, not with the missing-view error.
      ImageView wifiSignalStrengthStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (wifiSignalStrengthStatusIcon == null) {
        break missingId;
      }

      id = R.id.wifi_signal_strength_troubleshoot;
      TextView wifiSignalStrengthTroubleshoot = ViewBindings.findChildViewById(rootView, id);
      if (wifiSignalStrengthTroubleshoot == null) {
        break missingId;
      }

      id = R.id.wifi_signal_value;
      TextView wifiSignalValue = ViewBindings.findChildViewById(rootView, id);
      if (wifiSignalValue == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed. The cast assumes the layout's root is a
      // ConstraintLayout and throws ClassCastException if it is not.
      return new ActivityWifiSignalStrengthBinding((ConstraintLayout) rootView, binding_header,
          networkBandwidthHeader, networkBandwidthValue, networkHeader, networkValue,
          routerMacAddressHeader, routerMacAddressValue, wifiSignalHeader,
          wifiSignalStrengthRssiExplanation, wifiSignalStrengthStatusDescription,
          wifiSignalStrengthStatusHeader, wifiSignalStrengthStatusIcon,
          wifiSignalStrengthTroubleshoot, wifiSignalValue);
    }
    // Converts the saved numeric id into its full resource name, in package:type/entry form, so
    // the message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
