/*
 * Wraps the views of the activity_incompatible_phone_for_setup layout in one object with a typed
 * final field per view, so callers reach them without repeated lookups. Both inflate overloads
 * build the view tree and pass its root to bind. bind finds each required child by id, wraps the
 * header child in a HeaderActivityBinding and then constructs this holder. A missing child stops
 * binding with an exception naming its id, and the fields never change after the constructor sets
 * them.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ActivityIncompatiblePhoneForSetupBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button incompatibleDeviceCallSupport;

  /**
   * Holds the wrapper built from the header child view rather than the raw view, so the header is
   * reached through that binding.
   */
  @NonNull
  public final HeaderActivityBinding incompatibleDeviceHeader;

  @NonNull
  public final ImageView incompatibleDeviceImageView;

  @NonNull
  public final Button incompatibleDeviceRetrySetup;

  @NonNull
  public final TextView incompatibleDeviceTextview;

  @NonNull
  public final Button incompatibleDeviceViewCompatible;

  public ActivityIncompatiblePhoneForSetupBinding(@NonNull LinearLayout rootView,
      @NonNull Button incompatibleDeviceCallSupport,
      @NonNull HeaderActivityBinding incompatibleDeviceHeader,
      @NonNull ImageView incompatibleDeviceImageView, @NonNull Button incompatibleDeviceRetrySetup,
      @NonNull TextView incompatibleDeviceTextview,
      @NonNull Button incompatibleDeviceViewCompatible) {
    this.rootView = rootView;
    this.incompatibleDeviceCallSupport = incompatibleDeviceCallSupport;
    this.incompatibleDeviceHeader = incompatibleDeviceHeader;
    this.incompatibleDeviceImageView = incompatibleDeviceImageView;
    this.incompatibleDeviceRetrySetup = incompatibleDeviceRetrySetup;
    this.incompatibleDeviceTextview = incompatibleDeviceTextview;
    this.incompatibleDeviceViewCompatible = incompatibleDeviceViewCompatible;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIncompatiblePhoneForSetupBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the root gets no parent-supplied layout params and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIncompatiblePhoneForSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; parent only lets the inflater supply layout params for the
    // root. Adding the root by hand below keeps root as the layout's own LinearLayout, not the
    // parent, so bind receives the right view. parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_incompatible_phone_for_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIncompatiblePhoneForSetupBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the return and landing on the
    // throw. id still holds the id that failed, so the message names the first missing view in
    // this lookup order.
    missingId: {
      id = R.id.incompatible_device_call_support;
      Button incompatibleDeviceCallSupport = ViewBindings.findChildViewById(rootView, id);
      if (incompatibleDeviceCallSupport == null) {
        break missingId;
      }

      id = R.id.incompatible_device_header;
      View incompatibleDeviceHeader = ViewBindings.findChildViewById(rootView, id);
      if (incompatibleDeviceHeader == null) {
        break missingId;
      }
      // The header view is wrapped before the remaining lookups run, so any exception from this
      // nested bind propagates before the later ids are checked.
      HeaderActivityBinding binding_incompatibleDeviceHeader = HeaderActivityBinding.bind(incompatibleDeviceHeader);

      id = R.id.incompatible_device_imageView;
      ImageView incompatibleDeviceImageView = ViewBindings.findChildViewById(rootView, id);
      if (incompatibleDeviceImageView == null) {
        break missingId;
      }

      id = R.id.incompatible_device_retry_setup;
      Button incompatibleDeviceRetrySetup = ViewBindings.findChildViewById(rootView, id);
      if (incompatibleDeviceRetrySetup == null) {
        break missingId;
      }

      id = R.id.incompatible_device_textview;
      TextView incompatibleDeviceTextview = ViewBindings.findChildViewById(rootView, id);
      if (incompatibleDeviceTextview == null) {
        break missingId;
      }

      id = R.id.incompatible_device_view_compatible;
      Button incompatibleDeviceViewCompatible = ViewBindings.findChildViewById(rootView, id);
      if (incompatibleDeviceViewCompatible == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child is found, so a root of another
      // type fails here with a ClassCastException rather than a missing-id message.
      return new ActivityIncompatiblePhoneForSetupBinding((LinearLayout) rootView,
          incompatibleDeviceCallSupport, binding_incompatibleDeviceHeader,
          incompatibleDeviceImageView, incompatibleDeviceRetrySetup, incompatibleDeviceTextview,
          incompatibleDeviceViewCompatible);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
