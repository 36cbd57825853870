/*
 * Wraps an inflated fragment_venus_wifi_provision layout and exposes eight of its child views as
 * final fields, so callers reach them without their own lookups. Both inflate methods build the
 * view tree and pass its root to bind. bind looks up each required id beneath that root in a fixed
 * order. It stops at the first id it cannot find and reports it by resource name, and builds the
 * holder only when all eight are present. The root must be a ConstraintLayout, and getRoot returns
 * that same object.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

/**
 * Keeps no state beyond the views handed to its constructor; each field is set once there and
 * never reassigned.
 */
public final class FragmentVenusWifiProvisionBinding implements ViewBinding {
  /**
   * Set from the view bind was given, cast to ConstraintLayout, so it is the very tree that was
   * searched and the object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView venusDeviceImage;

  @NonNull
  public final TextView venusWifiContent;

  @NonNull
  public final LinearLayout venusWifiSetupButtonContainer;

  @NonNull
  public final Button venusWifiSetupButtonNeutral;

  @NonNull
  public final Button venusWifiSetupButtonPrimary;

  @NonNull
  public final Button venusWifiSetupButtonTertiary;

  @NonNull
  public final LinearLayout venusWifiSetupProgressContainer;

  @NonNull
  public final TextView venusWifiSetupProgressText;

  /**
   * Stores the views exactly as passed and checks nothing; only bind guarantees each argument was
   * actually found, so calling this directly skips the missing-view check.
   */
  public FragmentVenusWifiProvisionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView venusDeviceImage, @NonNull TextView venusWifiContent,
      @NonNull LinearLayout venusWifiSetupButtonContainer, @NonNull Button venusWifiSetupButtonNeutral,
      @NonNull Button venusWifiSetupButtonPrimary, @NonNull Button venusWifiSetupButtonTertiary,
      @NonNull LinearLayout venusWifiSetupProgressContainer,
      @NonNull TextView venusWifiSetupProgressText) {
    this.rootView = rootView;
    this.venusDeviceImage = venusDeviceImage;
    this.venusWifiContent = venusWifiContent;
    this.venusWifiSetupButtonContainer = venusWifiSetupButtonContainer;
    this.venusWifiSetupButtonNeutral = venusWifiSetupButtonNeutral;
    this.venusWifiSetupButtonPrimary = venusWifiSetupButtonPrimary;
    this.venusWifiSetupButtonTertiary = venusWifiSetupButtonTertiary;
    this.venusWifiSetupProgressContainer = venusWifiSetupProgressContainer;
    this.venusWifiSetupProgressText = venusWifiSetupProgressText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVenusWifiProvisionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the returned root is detached and gets no layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVenusWifiProvisionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand afterward, so bind receives the
    // layout root itself rather than the parent it was added to.
    View root = inflater.inflate(R.layout.fragment_venus_wifi_provision, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVenusWifiProvisionBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Each step writes id before searching, so after a break id names exactly the view that was
    // absent; with several views missing, only the first in this order is reported.
    missingId: {
      id = R.id.venus_device_image;
      ImageView venusDeviceImage = ViewBindings.findChildViewById(rootView, id);
      if (venusDeviceImage == null) {
        break missingId;
      }

      id = R.id.venus_wifi_content;
      TextView venusWifiContent = ViewBindings.findChildViewById(rootView, id);
      if (venusWifiContent == null) {
        break missingId;
      }

      id = R.id.venus_wifi_setup_button_container;
      LinearLayout venusWifiSetupButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (venusWifiSetupButtonContainer == null) {
        break missingId;
      }

      id = R.id.venus_wifi_setup_button_neutral;
      Button venusWifiSetupButtonNeutral = ViewBindings.findChildViewById(rootView, id);
      if (venusWifiSetupButtonNeutral == null) {
        break missingId;
      }

      id = R.id.venus_wifi_setup_button_primary;
      Button venusWifiSetupButtonPrimary = ViewBindings.findChildViewById(rootView, id);
      if (venusWifiSetupButtonPrimary == null) {
        break missingId;
      }

      id = R.id.venus_wifi_setup_button_tertiary;
      Button venusWifiSetupButtonTertiary = ViewBindings.findChildViewById(rootView, id);
      if (venusWifiSetupButtonTertiary == null) {
        break missingId;
      }

      id = R.id.venus_wifi_setup_progress_container;
      LinearLayout venusWifiSetupProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (venusWifiSetupProgressContainer == null) {
        break missingId;
      }

      id = R.id.venus_wifi_setup_progress_text;
      TextView venusWifiSetupProgressText = ViewBindings.findChildViewById(rootView, id);
      if (venusWifiSetupProgressText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when all
      // eight children were found.
      return new FragmentVenusWifiProvisionBinding((ConstraintLayout) rootView, venusDeviceImage,
          venusWifiContent, venusWifiSetupButtonContainer, venusWifiSetupButtonNeutral,
          venusWifiSetupButtonPrimary, venusWifiSetupButtonTertiary,
          venusWifiSetupProgressContainer, venusWifiSetupProgressText);
    }
    // Reached only through a break. Example: if venus_wifi_content is missing, id still holds
    // R.id.venus_wifi_content, and getResourceName turns it into the full package:type/entry name
    // that ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
