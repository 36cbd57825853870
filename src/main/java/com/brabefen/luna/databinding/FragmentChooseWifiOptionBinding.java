/*
 * Binds the fragment_choose_wifi_option layout: its root ConstraintLayout, four TextViews and four
 * plain View dividers become final fields. inflate builds the view tree and forwards its root to
 * bind. bind checks the eight children in a fixed order and constructs the binding only when all
 * of them are present. Otherwise it throws a NullPointerException naming the first missing id.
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

public final class FragmentChooseWifiOptionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView connectToExistBridge;

  /**
   * Typed as plain View, so any widget class carrying this id in the layout satisfies the lookup.
   */
  @NonNull
  public final View connectToExistBridgeDivider;

  @NonNull
  public final TextView setUpNewBridge;

  @NonNull
  public final View setUpNewWifiBridgeDivider;

  @NonNull
  public final View setUpWifiDivider;

  @NonNull
  public final TextView setupWifiChooseBridgeTips;

  @NonNull
  public final TextView useBuiltInWifi;

  @NonNull
  public final View useBuiltInWifiDivider;

  /**
   * Stores the references without checks; the guarantee that none is null comes from bind.
   */
  public FragmentChooseWifiOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView connectToExistBridge, @NonNull View connectToExistBridgeDivider,
      @NonNull TextView setUpNewBridge, @NonNull View setUpNewWifiBridgeDivider,
      @NonNull View setUpWifiDivider, @NonNull TextView setupWifiChooseBridgeTips,
      @NonNull TextView useBuiltInWifi, @NonNull View useBuiltInWifiDivider) {
    this.rootView = rootView;
    this.connectToExistBridge = connectToExistBridge;
    this.connectToExistBridgeDivider = connectToExistBridgeDivider;
    this.setUpNewBridge = setUpNewBridge;
    this.setUpNewWifiBridgeDivider = setUpNewWifiBridgeDivider;
    this.setUpWifiDivider = setUpWifiDivider;
    this.setupWifiChooseBridgeTips = setupWifiChooseBridgeTips;
    this.useBuiltInWifi = useBuiltInWifi;
    this.useBuiltInWifiDivider = useBuiltInWifiDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseWifiOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's layout attributes are not turned into layout params until the
    // caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseWifiOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false yields params suited to parent while still returning
    // the layout's own root, which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_choose_wifi_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseWifiOptionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this block with id still naming that view and skips
    // construction; the exception after the block runs only on that path.
    missingId: {
      id = R.id.connect_to_exist_bridge;
      TextView connectToExistBridge = ViewBindings.findChildViewById(rootView, id);
      if (connectToExistBridge == null) {
        break missingId;
      }

      id = R.id.connect_to_exist_bridge_divider;
      // Because the declared type is View, this lookup can fail only by absence, never by a class
      // mismatch.
      View connectToExistBridgeDivider = ViewBindings.findChildViewById(rootView, id);
      if (connectToExistBridgeDivider == null) {
        break missingId;
      }

      id = R.id.set_up_new_bridge;
      TextView setUpNewBridge = ViewBindings.findChildViewById(rootView, id);
      if (setUpNewBridge == null) {
        break missingId;
      }

      id = R.id.set_up_new_wifi_bridge_divider;
      View setUpNewWifiBridgeDivider = ViewBindings.findChildViewById(rootView, id);
      if (setUpNewWifiBridgeDivider == null) {
        break missingId;
      }

      id = R.id.set_up_wifi_divider;
      View setUpWifiDivider = ViewBindings.findChildViewById(rootView, id);
      if (setUpWifiDivider == null) {
        break missingId;
      }

      id = R.id.setup_wifi_choose_bridge_tips;
      // The tips view is typed TextView, so a view of another class under this id throws
      // ClassCastException here rather than reaching the missing-id message.
      TextView setupWifiChooseBridgeTips = ViewBindings.findChildViewById(rootView, id);
      if (setupWifiChooseBridgeTips == null) {
        break missingId;
      }

      id = R.id.use_built_in_wifi;
      TextView useBuiltInWifi = ViewBindings.findChildViewById(rootView, id);
      if (useBuiltInWifi == null) {
        break missingId;
      }

      id = R.id.use_built_in_wifi_divider;
      View useBuiltInWifiDivider = ViewBindings.findChildViewById(rootView, id);
      if (useBuiltInWifiDivider == null) {
        break missingId;
      }

      // The root is cast only here, after all eight lookups, so a root that is not a
      // ConstraintLayout surfaces as ClassCastException only once every child has been found.
      return new FragmentChooseWifiOptionBinding((ConstraintLayout) rootView, connectToExistBridge,
          connectToExistBridgeDivider, setUpNewBridge, setUpNewWifiBridgeDivider, setUpWifiDivider,
          setupWifiChooseBridgeTips, useBuiltInWifi, useBuiltInWifiDivider);
    }
    // getResourceName gives the package:type/entry form, so a missing divider is reported with a
    // name ending in id/use_built_in_wifi_divider.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is named, because checking stops at the first null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
