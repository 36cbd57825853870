/*
 * Gives the auto-unlock Wi-Fi settings screen typed access to its RelativeLayout root and eleven
 * child views, including the network list and the toolbar. The inflate methods create the layout
 * and pass its root to bind, which may also be used on an existing tree. bind checks each child in
 * a fixed order and either throws at the first missing id or returns a binding whose final fields
 * all point into that one tree.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ActivityAutoUnlockWifiSettingsBinding implements ViewBinding {
  /**
   * Root of the inflated tree, which bind casts to RelativeLayout once all eleven children are
   * found.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button addNetworkButton;

  @NonNull
  public final TextView addNetworkInstructions;

  @NonNull
  public final TextView currentNetworkTitle;

  @NonNull
  public final TextView detailsText;

  @NonNull
  public final View dividerFirst;

  @NonNull
  public final View dividerSecond;

  @NonNull
  public final TextView homeNetworks;

  @NonNull
  public final ImageView networkDropArrow;

  @NonNull
  public final TextView networkPicker;

  @NonNull
  public final RecyclerView networksRecyclerView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Assigns fields one to one. Several arguments share a type (five TextViews, two Views), so any
   * caller other than bind must keep this exact order.
   */
  public ActivityAutoUnlockWifiSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull Button addNetworkButton, @NonNull TextView addNetworkInstructions,
      @NonNull TextView currentNetworkTitle, @NonNull TextView detailsText,
      @NonNull View dividerFirst, @NonNull View dividerSecond, @NonNull TextView homeNetworks,
      @NonNull ImageView networkDropArrow, @NonNull TextView networkPicker,
      @NonNull RecyclerView networksRecyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addNetworkButton = addNetworkButton;
    this.addNetworkInstructions = addNetworkInstructions;
    this.currentNetworkTitle = currentNetworkTitle;
    this.detailsText = detailsText;
    this.dividerFirst = dividerFirst;
    this.dividerSecond = dividerSecond;
    this.homeNetworks = homeNetworks;
    this.networkDropArrow = networkDropArrow;
    this.networkPicker = networkPicker;
    this.networksRecyclerView = networksRecyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to the three-argument form with a null parent and no attaching, so the returned
   * root carries no parent-derived layout parameters.
   */
  @NonNull
  public static ActivityAutoUnlockWifiSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAutoUnlockWifiSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the layout root itself is returned. Attaching, when asked
    // for, happens on the next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_auto_unlock_wifi_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails with NullPointerException naming the first absent id in the order below. A layout with
   * several missing views therefore always reports the same one.
   */
  @NonNull
  public static ActivityAutoUnlockWifiSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the error.
    int id;
    // Each break jumps past the return to the throw, with id holding the last id looked up, which
    // is the one that was missing.
    missingId: {
      id = R.id.add_network_button;
      Button addNetworkButton = ViewBindings.findChildViewById(rootView, id);
      if (addNetworkButton == null) {
        break missingId;
      }

      id = R.id.addNetworkInstructions;
      TextView addNetworkInstructions = ViewBindings.findChildViewById(rootView, id);
      if (addNetworkInstructions == null) {
        break missingId;
      }

      id = R.id.currentNetworkTitle;
      TextView currentNetworkTitle = ViewBindings.findChildViewById(rootView, id);
      if (currentNetworkTitle == null) {
        break missingId;
      }

      id = R.id.details_text;
      TextView detailsText = ViewBindings.findChildViewById(rootView, id);
      if (detailsText == null) {
        break missingId;
      }

      id = R.id.divider_first;
      // Both dividers are typed as plain View, so only the presence of their ids matters, not
      // their class in the layout.
      View dividerFirst = ViewBindings.findChildViewById(rootView, id);
      if (dividerFirst == null) {
        break missingId;
      }

      id = R.id.divider_second;
      View dividerSecond = ViewBindings.findChildViewById(rootView, id);
      if (dividerSecond == null) {
        break missingId;
      }

      id = R.id.home_networks;
      TextView homeNetworks = ViewBindings.findChildViewById(rootView, id);
      if (homeNetworks == null) {
        break missingId;
      }

      id = R.id.networkDropArrow;
      ImageView networkDropArrow = ViewBindings.findChildViewById(rootView, id);
      if (networkDropArrow == null) {
        break missingId;
      }

      id = R.id.networkPicker;
      TextView networkPicker = ViewBindings.findChildViewById(rootView, id);
      if (networkPicker == null) {
        break missingId;
      }

      id = R.id.networksRecyclerView;
      // The list is only located here. No adapter or layout manager is set, so users of the
      // binding must configure it.
      RecyclerView networksRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (networksRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view. The cast assumes the layout root is
      // a RelativeLayout.
      return new ActivityAutoUnlockWifiSettingsBinding((RelativeLayout) rootView, addNetworkButton,
          addNetworkInstructions, currentNetworkTitle, detailsText, dividerFirst, dividerSecond,
          homeNetworks, networkDropArrow, networkPicker, networksRecyclerView, toolbar);
    }
    // The message joins the fixed prefix with a resource name such as package:id/details_text,
    // taken from the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
