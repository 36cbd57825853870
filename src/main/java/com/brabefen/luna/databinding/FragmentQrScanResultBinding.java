/*
 * Collects the seven child views of the fragment_qr_scan_result layout under a CoordinatorLayout
 * root: a title, a body and an error title as text, two image views, and two intro TextViews.
 * Callers get an instance from inflate, which builds the tree and passes it to bind, or from bind
 * directly on an existing tree. bind either returns a fully populated object or throws, naming the
 * first view it could not find.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentQrScanResultBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final TextView barcodeCodeIntroNegative;

  @NonNull
  public final TextView barcodeCodeIntroPositive;

  @NonNull
  public final TextView qrSetupErrorTitle;

  @NonNull
  public final AppCompatImageView qrSetupScannedDevice;

  @NonNull
  public final TextView qrSetupScannedDeviceBody;

  @NonNull
  public final AppCompatImageView qrSetupScannedDeviceError;

  @NonNull
  public final TextView qrSetupScannedDeviceTitle;

  /**
   * References are stored as given; nothing is copied or checked, so the binding shares its views
   * with the hierarchy it came from.
   */
  public FragmentQrScanResultBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView barcodeCodeIntroNegative, @NonNull TextView barcodeCodeIntroPositive,
      @NonNull TextView qrSetupErrorTitle, @NonNull AppCompatImageView qrSetupScannedDevice,
      @NonNull TextView qrSetupScannedDeviceBody,
      @NonNull AppCompatImageView qrSetupScannedDeviceError,
      @NonNull TextView qrSetupScannedDeviceTitle) {
    this.rootView = rootView;
    this.barcodeCodeIntroNegative = barcodeCodeIntroNegative;
    this.barcodeCodeIntroPositive = barcodeCodeIntroPositive;
    this.qrSetupErrorTitle = qrSetupErrorTitle;
    this.qrSetupScannedDevice = qrSetupScannedDevice;
    this.qrSetupScannedDeviceBody = qrSetupScannedDeviceBody;
    this.qrSetupScannedDeviceError = qrSetupScannedDeviceError;
    this.qrSetupScannedDeviceTitle = qrSetupScannedDeviceTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQrScanResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, so the root is created detached and
    // without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQrScanResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false; when attachToParent is true, addView below does the
    // attaching, and parent must then be non-null or it throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_qr_scan_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQrScanResultBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run from barcode_code_intro_negative to qr_setup_scanned_device_title; if the first
    // three succeed and qr_setup_scanned_device is missing, the break skips the remaining three
    // and the message names qr_setup_scanned_device.
    missingId: {
      id = R.id.barcode_code_intro_negative;
      TextView barcodeCodeIntroNegative = ViewBindings.findChildViewById(rootView, id);
      if (barcodeCodeIntroNegative == null) {
        break missingId;
      }

      id = R.id.barcode_code_intro_positive;
      TextView barcodeCodeIntroPositive = ViewBindings.findChildViewById(rootView, id);
      if (barcodeCodeIntroPositive == null) {
        break missingId;
      }

      id = R.id.qr_setup_error_title;
      TextView qrSetupErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (qrSetupErrorTitle == null) {
        break missingId;
      }

      id = R.id.qr_setup_scanned_device;
      // A view with this id that is not an AppCompatImageView fails with ClassCastException at
      // this assignment instead of reaching the missing-view message.
      AppCompatImageView qrSetupScannedDevice = ViewBindings.findChildViewById(rootView, id);
      if (qrSetupScannedDevice == null) {
        break missingId;
      }

      id = R.id.qr_setup_scanned_device_body;
      TextView qrSetupScannedDeviceBody = ViewBindings.findChildViewById(rootView, id);
      if (qrSetupScannedDeviceBody == null) {
        break missingId;
      }

      id = R.id.qr_setup_scanned_device_error;
      AppCompatImageView qrSetupScannedDeviceError = ViewBindings.findChildViewById(rootView, id);
      if (qrSetupScannedDeviceError == null) {
        break missingId;
      }

      id = R.id.qr_setup_scanned_device_title;
      TextView qrSetupScannedDeviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (qrSetupScannedDeviceTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned views; the CoordinatorLayout cast requires
      // the layout's top element to be that type.
      return new FragmentQrScanResultBinding((CoordinatorLayout) rootView,
          barcodeCodeIntroNegative, barcodeCodeIntroPositive, qrSetupErrorTitle,
          qrSetupScannedDevice, qrSetupScannedDeviceBody, qrSetupScannedDeviceError,
          qrSetupScannedDeviceTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
