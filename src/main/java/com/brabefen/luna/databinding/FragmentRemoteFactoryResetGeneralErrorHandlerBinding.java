/*
 * Binds the fragment_remote_factory_reset_general_error_handler layout, a ConstraintLayout root
 * holding a body TextView, an error ImageView and a reStartDeviceSetup Button. inflate hands the
 * inflated root to bind, which looks up the three ids in order and either returns the filled
 * binding or throws naming the first id that is missing.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentRemoteFactoryResetGeneralErrorHandlerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView factoryResetRequestBody;

  @NonNull
  public final ImageView factoryResetRequestErrorImage;

  @NonNull
  public final Button reStartDeviceSetup;

  public FragmentRemoteFactoryResetGeneralErrorHandlerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView factoryResetRequestBody,
      @NonNull ImageView factoryResetRequestErrorImage, @NonNull Button reStartDeviceSetup) {
    this.rootView = rootView;
    this.factoryResetRequestBody = factoryResetRequestBody;
    this.factoryResetRequestErrorImage = factoryResetRequestErrorImage;
    this.reStartDeviceSetup = reStartDeviceSetup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemoteFactoryResetGeneralErrorHandlerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoteFactoryResetGeneralErrorHandlerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams, but attaching is done separately so the returned view is the
    // inflated root rather than parent.
    View root = inflater.inflate(R.layout.fragment_remote_factory_reset_general_error_handler, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemoteFactoryResetGeneralErrorHandlerBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the return and reaches the throw with id still set to the
    // lookup that failed; for example a missing button gives a resource name ending in
    // id/re_start_device_setup.
    missingId: {
      id = R.id.factory_reset_request_body;
      TextView factoryResetRequestBody = ViewBindings.findChildViewById(rootView, id);
      if (factoryResetRequestBody == null) {
        break missingId;
      }

      id = R.id.factory_reset_request_error_image;
      ImageView factoryResetRequestErrorImage = ViewBindings.findChildViewById(rootView, id);
      if (factoryResetRequestErrorImage == null) {
        break missingId;
      }

      id = R.id.re_start_device_setup;
      Button reStartDeviceSetup = ViewBindings.findChildViewById(rootView, id);
      if (reStartDeviceSetup == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all three children are found, so a missing
      // child is reported before a wrong root type.
      return new FragmentRemoteFactoryResetGeneralErrorHandlerBinding((ConstraintLayout) rootView,
          factoryResetRequestBody, factoryResetRequestErrorImage, reStartDeviceSetup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
