/*
 * Gives typed access to the six child views of the fragment_bridge_factory_reset layout plus its
 * ConstraintLayout root. inflate builds the tree from the layout resource and passes the root to
 * bind, which finds each child by id before calling the constructor. If any lookup fails, bind
 * throws instead of returning a partly filled binding, so every field is non-null.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.ui.widgets.RippleFrameLayout;

public final class FragmentBridgeFactoryResetBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView bridgeFactoryResetImage;

  @NonNull
  public final RippleFrameLayout bridgeFactoryResetImageFrame;

  @NonNull
  public final TextView bridgeFactoryResetMessage;

  @NonNull
  public final RippleFrameLayout bridgeFactoryResetPositive;

  @NonNull
  public final TextView bridgeFactoryResetPositiveButton;

  @NonNull
  public final ProgressBar bridgeFactoryResetProgressbar;

  /**
   * Assigns each argument to its field unchecked; bind is the path that guarantees each one is a
   * real, non-null view.
   */
  public FragmentBridgeFactoryResetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bridgeFactoryResetImage,
      @NonNull RippleFrameLayout bridgeFactoryResetImageFrame,
      @NonNull TextView bridgeFactoryResetMessage,
      @NonNull RippleFrameLayout bridgeFactoryResetPositive,
      @NonNull TextView bridgeFactoryResetPositiveButton,
      @NonNull ProgressBar bridgeFactoryResetProgressbar) {
    this.rootView = rootView;
    this.bridgeFactoryResetImage = bridgeFactoryResetImage;
    this.bridgeFactoryResetImageFrame = bridgeFactoryResetImageFrame;
    this.bridgeFactoryResetMessage = bridgeFactoryResetMessage;
    this.bridgeFactoryResetPositive = bridgeFactoryResetPositive;
    this.bridgeFactoryResetPositiveButton = bridgeFactoryResetPositiveButton;
    this.bridgeFactoryResetProgressbar = bridgeFactoryResetProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBridgeFactoryResetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller adds getRoot() to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBridgeFactoryResetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; it happens below through addView, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_bridge_factory_reset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBridgeFactoryResetBinding bind(@NonNull View rootView) {
    // Records which lookup is running so the failure path can report it after leaving the block.
    int id;
    // Any missing view breaks out here, bypassing the return and reaching the exception below.
    missingId: {
      // Views are checked in this order and the first absent one wins; if the image frame is
      // missing, the message, positive views and progress bar are never looked up.
      id = R.id.bridge_factory_reset_image;
      ImageView bridgeFactoryResetImage = ViewBindings.findChildViewById(rootView, id);
      if (bridgeFactoryResetImage == null) {
        break missingId;
      }

      id = R.id.bridge_factory_reset_image_frame;
      RippleFrameLayout bridgeFactoryResetImageFrame = ViewBindings.findChildViewById(rootView, id);
      if (bridgeFactoryResetImageFrame == null) {
        break missingId;
      }

      id = R.id.bridge_factory_reset_message;
      TextView bridgeFactoryResetMessage = ViewBindings.findChildViewById(rootView, id);
      if (bridgeFactoryResetMessage == null) {
        break missingId;
      }

      id = R.id.bridge_factory_reset_positive;
      RippleFrameLayout bridgeFactoryResetPositive = ViewBindings.findChildViewById(rootView, id);
      if (bridgeFactoryResetPositive == null) {
        break missingId;
      }

      id = R.id.bridge_factory_reset_positive_button;
      TextView bridgeFactoryResetPositiveButton = ViewBindings.findChildViewById(rootView, id);
      if (bridgeFactoryResetPositiveButton == null) {
        break missingId;
      }

      id = R.id.bridge_factory_reset_progressbar;
      ProgressBar bridgeFactoryResetProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (bridgeFactoryResetProgressbar == null) {
        break missingId;
      }

      // The root passed to bind has to be a ConstraintLayout, or this cast throws a
      // ClassCastException.
      return new FragmentBridgeFactoryResetBinding((ConstraintLayout) rootView,
          bridgeFactoryResetImage, bridgeFactoryResetImageFrame, bridgeFactoryResetMessage,
          bridgeFactoryResetPositive, bridgeFactoryResetPositiveButton,
          bridgeFactoryResetProgressbar);
    }
    // The resource name, not the raw integer, goes into the message so the failing view can be
    // identified from the log.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
