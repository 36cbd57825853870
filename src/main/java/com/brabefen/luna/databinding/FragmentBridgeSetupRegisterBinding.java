/*
 * Holds direct references to the five required views of the fragment_bridge_setup_register layout,
 * set once and never reassigned. inflate creates the tree and delegates to bind. bind finds each
 * view by ID in declaration order and constructs the binding only when all of them are present,
 * otherwise it reports the first missing one.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentBridgeSetupRegisterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView bridgeSetupRegisterBackgroundImage;

  @NonNull
  public final FrameLayout bridgeSetupRegisterImageFrame;

  @NonNull
  public final TextView bridgeSetupRegisterLoadingText;

  @NonNull
  public final ImageView bridgeSetupRegisterProductImage;

  @NonNull
  public final TextView bridgeSetupRegisterTitle;

  /**
   * Performs no validation. The non-null guarantee on each field holds only when the binding is
   * built through bind.
   */
  public FragmentBridgeSetupRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bridgeSetupRegisterBackgroundImage,
      @NonNull FrameLayout bridgeSetupRegisterImageFrame,
      @NonNull TextView bridgeSetupRegisterLoadingText, @NonNull ImageView bridgeSetupRegisterProductImage,
      @NonNull TextView bridgeSetupRegisterTitle) {
    this.rootView = rootView;
    this.bridgeSetupRegisterBackgroundImage = bridgeSetupRegisterBackgroundImage;
    this.bridgeSetupRegisterImageFrame = bridgeSetupRegisterImageFrame;
    this.bridgeSetupRegisterLoadingText = bridgeSetupRegisterLoadingText;
    this.bridgeSetupRegisterProductImage = bridgeSetupRegisterProductImage;
    this.bridgeSetupRegisterTitle = bridgeSetupRegisterTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBridgeSetupRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBridgeSetupRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false regardless of attachToParent, so the inflater returns this
    // layout's root and never the parent.
    View root = inflater.inflate(R.layout.fragment_bridge_setup_register, parent, false);
    // If attachToParent is true with a null parent, this call throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBridgeSetupRegisterBinding bind(@NonNull View rootView) {
    int id;
    // Any lookup that yields null leaves this block early, skipping the constructor call. id then
    // names the failed view. If only the loading text is missing, the message names
    // bridge_setup_register_loading_text.
    missingId: {
      id = R.id.bridge_setup_register_background_image;
      // The lookup covers views nested below the root but never the root view itself.
      ImageView bridgeSetupRegisterBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (bridgeSetupRegisterBackgroundImage == null) {
        break missingId;
      }

      id = R.id.bridge_setup_register_image_frame;
      FrameLayout bridgeSetupRegisterImageFrame = ViewBindings.findChildViewById(rootView, id);
      if (bridgeSetupRegisterImageFrame == null) {
        break missingId;
      }

      id = R.id.bridge_setup_register_loading_text;
      TextView bridgeSetupRegisterLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (bridgeSetupRegisterLoadingText == null) {
        break missingId;
      }

      id = R.id.bridge_setup_register_product_image;
      ImageView bridgeSetupRegisterProductImage = ViewBindings.findChildViewById(rootView, id);
      if (bridgeSetupRegisterProductImage == null) {
        break missingId;
      }

      id = R.id.bridge_setup_register_title;
      TextView bridgeSetupRegisterTitle = ViewBindings.findChildViewById(rootView, id);
      if (bridgeSetupRegisterTitle == null) {
        break missingId;
      }

      // This runs only once all five lookups have returned non-null views.
      return new FragmentBridgeSetupRegisterBinding((ConstraintLayout) rootView,
          bridgeSetupRegisterBackgroundImage, bridgeSetupRegisterImageFrame,
          bridgeSetupRegisterLoadingText, bridgeSetupRegisterProductImage, bridgeSetupRegisterTitle);
    }
    // The message carries the full resource name of the failing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
