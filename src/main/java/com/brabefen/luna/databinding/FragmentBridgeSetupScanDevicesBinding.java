/*
 * Gives code typed access to the seven required views of the fragment_bridge_setup_scan_devices
 * layout: a continue button, a progress bar, two texts, two images and a frame. inflate builds the
 * tree and hands it to bind, or bind wraps a tree created elsewhere. bind resolves each ID in a
 * fixed order, passes the results with the root into the constructor, and throws on the first view
 * it cannot find.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentBridgeSetupScanDevicesBinding implements ViewBinding {
  /**
   * This is the same view that was passed to bind, narrowed to ConstraintLayout there. getRoot
   * returns it unchanged.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView bridgeScanDevicesBackgroundImage;

  @NonNull
  public final Button bridgeScanDevicesContinue;

  @NonNull
  public final FrameLayout bridgeScanDevicesImageFrame;

  @NonNull
  public final ProgressBar bridgeScanDevicesLoading;

  @NonNull
  public final TextView bridgeScanDevicesLoadingText;

  @NonNull
  public final ImageView bridgeScanDevicesProductImage;

  @NonNull
  public final TextView bridgeScanDevicesTitle;

  /**
   * Assigns each final field exactly once. It does not check that the views are non-null or that
   * they belong to the same tree.
   */
  public FragmentBridgeSetupScanDevicesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bridgeScanDevicesBackgroundImage,
      @NonNull Button bridgeScanDevicesContinue,
      @NonNull FrameLayout bridgeScanDevicesImageFrame,
      @NonNull ProgressBar bridgeScanDevicesLoading, @NonNull TextView bridgeScanDevicesLoadingText,
      @NonNull ImageView bridgeScanDevicesProductImage, @NonNull TextView bridgeScanDevicesTitle) {
    this.rootView = rootView;
    this.bridgeScanDevicesBackgroundImage = bridgeScanDevicesBackgroundImage;
    this.bridgeScanDevicesContinue = bridgeScanDevicesContinue;
    this.bridgeScanDevicesImageFrame = bridgeScanDevicesImageFrame;
    this.bridgeScanDevicesLoading = bridgeScanDevicesLoading;
    this.bridgeScanDevicesLoadingText = bridgeScanDevicesLoadingText;
    this.bridgeScanDevicesProductImage = bridgeScanDevicesProductImage;
    this.bridgeScanDevicesTitle = bridgeScanDevicesTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBridgeSetupScanDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller decides later where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBridgeSetupScanDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater keeps the returned view the layout root. The parent, if any,
    // is used only for layout params until the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_bridge_setup_scan_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBridgeSetupScanDevicesBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup that finds nothing breaks out here, and the shared id variable carries the
    // failing ID to the error path. The order matters: if the continue button and the title are
    // both missing, the message names bridge_scan_devices_continue, since that check comes first.
    missingId: {
      id = R.id.bridge_scan_devices_background_image;
      // The search runs over the root's descendants only, and returns null when no view has this
      // ID.
      ImageView bridgeScanDevicesBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (bridgeScanDevicesBackgroundImage == null) {
        break missingId;
      }

      id = R.id.bridge_scan_devices_continue;
      Button bridgeScanDevicesContinue = ViewBindings.findChildViewById(rootView, id);
      if (bridgeScanDevicesContinue == null) {
        break missingId;
      }

      id = R.id.bridge_scan_devices_image_frame;
      FrameLayout bridgeScanDevicesImageFrame = ViewBindings.findChildViewById(rootView, id);
      if (bridgeScanDevicesImageFrame == null) {
        break missingId;
      }

      id = R.id.bridge_scan_devices_loading;
      ProgressBar bridgeScanDevicesLoading = ViewBindings.findChildViewById(rootView, id);
      if (bridgeScanDevicesLoading == null) {
        break missingId;
      }

      id = R.id.bridge_scan_devices_loading_text;
      TextView bridgeScanDevicesLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (bridgeScanDevicesLoadingText == null) {
        break missingId;
      }

      id = R.id.bridge_scan_devices_product_image;
      ImageView bridgeScanDevicesProductImage = ViewBindings.findChildViewById(rootView, id);
      if (bridgeScanDevicesProductImage == null) {
        break missingId;
      }

      id = R.id.bridge_scan_devices_title;
      TextView bridgeScanDevicesTitle = ViewBindings.findChildViewById(rootView, id);
      if (bridgeScanDevicesTitle == null) {
        break missingId;
      }

      // This is reached only when all seven views were found. The cast assumes the layout root is
      // a ConstraintLayout.
      return new FragmentBridgeSetupScanDevicesBinding((ConstraintLayout) rootView,
          bridgeScanDevicesBackgroundImage, bridgeScanDevicesContinue, bridgeScanDevicesImageFrame,
          bridgeScanDevicesLoading, bridgeScanDevicesLoadingText, bridgeScanDevicesProductImage,
          bridgeScanDevicesTitle);
    }
    // Converts the failing integer ID to its package:id/entry form for a readable exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
