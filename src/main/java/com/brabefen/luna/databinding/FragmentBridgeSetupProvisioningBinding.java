/*
 * Binds the fragment_bridge_setup_provisioning layout to five typed, final view fields: a continue
 * button, a title, two images and an image frame. Callers inflate through either inflate overload,
 * or pass an existing tree to bind. Both paths end in the same bind lookup, which checks each ID
 * in turn and builds the binding only when every view exists. Otherwise it throws with the name of
 * the first missing view.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentBridgeSetupProvisioningBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button bridgeProvisioningContinue;

  @NonNull
  public final TextView bridgeSetUpProvisioningTitle;

  @NonNull
  public final ImageView bridgeSetupProvisioningBackgroundImage;

  @NonNull
  public final ImageView bridgeSetupProvisioningProductImage;

  @NonNull
  public final FrameLayout bridgeSetupProvisioningProductImageFrame;

  public FragmentBridgeSetupProvisioningBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button bridgeProvisioningContinue, @NonNull TextView bridgeSetUpProvisioningTitle,
      @NonNull ImageView bridgeSetupProvisioningBackgroundImage,
      @NonNull ImageView bridgeSetupProvisioningProductImage,
      @NonNull FrameLayout bridgeSetupProvisioningProductImageFrame) {
    this.rootView = rootView;
    this.bridgeProvisioningContinue = bridgeProvisioningContinue;
    this.bridgeSetUpProvisioningTitle = bridgeSetUpProvisioningTitle;
    this.bridgeSetupProvisioningBackgroundImage = bridgeSetupProvisioningBackgroundImage;
    this.bridgeSetupProvisioningProductImage = bridgeSetupProvisioningProductImage;
    this.bridgeSetupProvisioningProductImageFrame = bridgeSetupProvisioningProductImageFrame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBridgeSetupProvisioningBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the layout's root layout_ attributes have no container to resolve
    // against, and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBridgeSetupProvisioningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding the view afterwards means the returned root is always the
    // layout itself. When parent is passed, its layout params are still applied.
    View root = inflater.inflate(R.layout.fragment_bridge_setup_provisioning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBridgeSetupProvisioningBinding bind(@NonNull View rootView) {
    int id;
    // The label lets any null lookup jump straight to the error path with id still set. The
    // continue button is checked first, so if it and the title are both absent, only
    // bridge_provisioning_continue is named.
    missingId: {
      id = R.id.bridge_provisioning_continue;
      // The generic lookup is cast to the declared type. A view of another class under this ID
      // therefore fails with ClassCastException rather than returning null.
      Button bridgeProvisioningContinue = ViewBindings.findChildViewById(rootView, id);
      if (bridgeProvisioningContinue == null) {
        break missingId;
      }

      id = R.id.bridge_set_up_provisioning_title;
      TextView bridgeSetUpProvisioningTitle = ViewBindings.findChildViewById(rootView, id);
      if (bridgeSetUpProvisioningTitle == null) {
        break missingId;
      }

      id = R.id.bridge_setup_provisioning_background_image;
      ImageView bridgeSetupProvisioningBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (bridgeSetupProvisioningBackgroundImage == null) {
        break missingId;
      }

      id = R.id.bridge_setup_provisioning_product_image;
      ImageView bridgeSetupProvisioningProductImage = ViewBindings.findChildViewById(rootView, id);
      if (bridgeSetupProvisioningProductImage == null) {
        break missingId;
      }

      id = R.id.bridge_setup_provisioning_product_image_frame;
      FrameLayout bridgeSetupProvisioningProductImageFrame = ViewBindings.findChildViewById(rootView, id);
      if (bridgeSetupProvisioningProductImageFrame == null) {
        break missingId;
      }

      // All five views were found by this point. The root is cast to ConstraintLayout, which the
      // getRoot override relies on.
      return new FragmentBridgeSetupProvisioningBinding((ConstraintLayout) rootView,
          bridgeProvisioningContinue, bridgeSetUpProvisioningTitle,
          bridgeSetupProvisioningBackgroundImage, bridgeSetupProvisioningProductImage,
          bridgeSetupProvisioningProductImageFrame);
    }
    // The numeric ID of the failed lookup is turned into its resource name so the exception
    // message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
