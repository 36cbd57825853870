/*
 * Binds the views of a ConstraintLayout-rooted layout with one text body, an error image and two
 * buttons. inflate builds the tree and calls bind. bind checks the four children by id in a fixed
 * order and builds the binding only when all exist; otherwise it throws, naming the first id not
 * found.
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

public final class FragmentSerialNumberNotMatchedBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView factoryResetRequestBody;

  @NonNull
  public final ImageView factoryResetRequestErrorImage;

  @NonNull
  public final Button reEnterSn;

  @NonNull
  public final Button reStartDeviceSetup;

  public FragmentSerialNumberNotMatchedBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView factoryResetRequestBody,
      @NonNull ImageView factoryResetRequestErrorImage, @NonNull Button reEnterSn,
      @NonNull Button reStartDeviceSetup) {
    // Keeps the views exactly as bind found them; the annotations add no runtime check.
    this.rootView = rootView;
    this.factoryResetRequestBody = factoryResetRequestBody;
    this.factoryResetRequestErrorImage = factoryResetRequestErrorImage;
    this.reEnterSn = reEnterSn;
    this.reStartDeviceSetup = reStartDeviceSetup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSerialNumberNotMatchedBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the root is created detached, without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSerialNumberNotMatchedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root, then attached only when asked.
    // parent must be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_serial_number_not_matched, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSerialNumberNotMatchedBinding bind(@NonNull View rootView) {
    // Holds the id of the view being searched, which is the one reported if the search fails.
    int id;
    // The first null lookup breaks out, so later ids are never searched and the exception names
    // the earliest missing view.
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

      // The two buttons share a type, so their order in the constructor call decides which field
      // gets which view.
      id = R.id.re_enter_sn;
      Button reEnterSn = ViewBindings.findChildViewById(rootView, id);
      if (reEnterSn == null) {
        break missingId;
      }

      id = R.id.re_start_device_setup;
      Button reStartDeviceSetup = ViewBindings.findChildViewById(rootView, id);
      if (reStartDeviceSetup == null) {
        break missingId;
      }

      // The root is cast only here, after all four children are found, so a non-ConstraintLayout
      // root throws ClassCastException at this point.
      return new FragmentSerialNumberNotMatchedBinding((ConstraintLayout) rootView,
          factoryResetRequestBody, factoryResetRequestErrorImage, reEnterSn, reStartDeviceSetup);
    }
    // For example, if re_start_device_setup is absent, the exception message ends with that id's
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
