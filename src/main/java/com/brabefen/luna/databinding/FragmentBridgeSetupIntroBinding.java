/*
 * Gives typed access to the seven named child views of the fragment_bridge_setup_intro layout, so
 * they are found once rather than on every use. Both inflate overloads build the view tree and
 * pass its root to bind, and bind can also wrap a tree inflated elsewhere. bind looks each view up
 * by ID in a fixed order and calls the constructor only when all of them exist. A missing view
 * throws a NullPointerException that names its resource, so a partly filled binding is never
 * returned.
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

public final class FragmentBridgeSetupIntroBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView bridgeSetupIntroBackgroundImage;

  @NonNull
  public final ProgressBar bridgeSetupIntroLoadingProgress;

  @NonNull
  public final TextView bridgeSetupIntroMessage;

  @NonNull
  public final Button bridgeSetupIntroPositive;

  @NonNull
  public final ImageView bridgeSetupIntroProductImage;

  @NonNull
  public final FrameLayout bridgeSetupIntroProductImageFrame;

  @NonNull
  public final TextView bridgeSetupIntroTitle;

  /**
   * Stores its arguments without checking them. Only bind guarantees that every view was really
   * found, so a direct caller must ensure that itself.
   */
  public FragmentBridgeSetupIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bridgeSetupIntroBackgroundImage,
      @NonNull ProgressBar bridgeSetupIntroLoadingProgress, @NonNull TextView bridgeSetupIntroMessage,
      @NonNull Button bridgeSetupIntroPositive, @NonNull ImageView bridgeSetupIntroProductImage,
      @NonNull FrameLayout bridgeSetupIntroProductImageFrame,
      @NonNull TextView bridgeSetupIntroTitle) {
    this.rootView = rootView;
    this.bridgeSetupIntroBackgroundImage = bridgeSetupIntroBackgroundImage;
    this.bridgeSetupIntroLoadingProgress = bridgeSetupIntroLoadingProgress;
    this.bridgeSetupIntroMessage = bridgeSetupIntroMessage;
    this.bridgeSetupIntroPositive = bridgeSetupIntroPositive;
    this.bridgeSetupIntroProductImage = bridgeSetupIntroProductImage;
    this.bridgeSetupIntroProductImageFrame = bridgeSetupIntroProductImageFrame;
    this.bridgeSetupIntroTitle = bridgeSetupIntroTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBridgeSetupIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBridgeSetupIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so LayoutInflater returns the layout's own root rather
    // than the parent. A given parent still supplies layout params, and attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.fragment_bridge_setup_intro, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBridgeSetupIntroBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block, skips the return, and leaves id holding
    // the ID that failed. Lookups run in field order, so only the first missing view is reported.
    // For example, with the background image present and the progress bar absent, id is
    // R.id.bridge_setup_intro_loading_progress.
    missingId: {
      id = R.id.bridge_setup_intro_background_image;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when nothing carries the ID.
      ImageView bridgeSetupIntroBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (bridgeSetupIntroBackgroundImage == null) {
        break missingId;
      }

      id = R.id.bridge_setup_intro_loading_progress;
      ProgressBar bridgeSetupIntroLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (bridgeSetupIntroLoadingProgress == null) {
        break missingId;
      }

      id = R.id.bridge_setup_intro_message;
      TextView bridgeSetupIntroMessage = ViewBindings.findChildViewById(rootView, id);
      if (bridgeSetupIntroMessage == null) {
        break missingId;
      }

      id = R.id.bridge_setup_intro_positive;
      Button bridgeSetupIntroPositive = ViewBindings.findChildViewById(rootView, id);
      if (bridgeSetupIntroPositive == null) {
        break missingId;
      }

      id = R.id.bridge_setup_intro_product_image;
      ImageView bridgeSetupIntroProductImage = ViewBindings.findChildViewById(rootView, id);
      if (bridgeSetupIntroProductImage == null) {
        break missingId;
      }

      id = R.id.bridge_setup_intro_product_image_frame;
      FrameLayout bridgeSetupIntroProductImageFrame = ViewBindings.findChildViewById(rootView, id);
      if (bridgeSetupIntroProductImageFrame == null) {
        break missingId;
      }

      id = R.id.bridge_setup_intro_title;
      TextView bridgeSetupIntroTitle = ViewBindings.findChildViewById(rootView, id);
      if (bridgeSetupIntroTitle == null) {
        break missingId;
      }

      // This is reached only after all seven lookups succeed. The cast throws ClassCastException
      // if the layout root is not a ConstraintLayout.
      return new FragmentBridgeSetupIntroBinding((ConstraintLayout) rootView,
          bridgeSetupIntroBackgroundImage, bridgeSetupIntroLoadingProgress, bridgeSetupIntroMessage,
          bridgeSetupIntroPositive, bridgeSetupIntroProductImage, bridgeSetupIntroProductImageFrame,
          bridgeSetupIntroTitle);
    }
    // getResourceName expands the numeric ID into its full package:id/entry name, so the message
    // names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
