/*
 * Wraps the fragment_bridge_setup_get_help layout in typed references to its ConstraintLayout root
 * and five children: a button, a text view, two image views and a frame layout. Either inflate
 * overload builds the tree from that layout and passes it to bind. bind finds each child by id and
 * returns an instance only when all five exist; otherwise it throws, naming the missing id. The
 * object only exposes final references and holds no other state.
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

public final class FragmentBridgeSetupGetHelpBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button bridgeGetHelpContinue;

  @NonNull
  public final TextView bridgeSetUpGetHelpContent;

  @NonNull
  public final ImageView bridgeSetupGetHelpBackgroundImage;

  @NonNull
  public final FrameLayout bridgeSetupGetHelpFrame;

  @NonNull
  public final ImageView bridgeSetupGetHelpProductImage;

  /**
   * Stores the views unchanged. The argument order matches the field order, so adding a view means
   * changing this signature and bind's constructor call together.
   */
  public FragmentBridgeSetupGetHelpBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button bridgeGetHelpContinue, @NonNull TextView bridgeSetUpGetHelpContent,
      @NonNull ImageView bridgeSetupGetHelpBackgroundImage,
      @NonNull FrameLayout bridgeSetupGetHelpFrame,
      @NonNull ImageView bridgeSetupGetHelpProductImage) {
    this.rootView = rootView;
    this.bridgeGetHelpContinue = bridgeGetHelpContinue;
    this.bridgeSetUpGetHelpContent = bridgeSetUpGetHelpContent;
    this.bridgeSetupGetHelpBackgroundImage = bridgeSetupGetHelpBackgroundImage;
    this.bridgeSetupGetHelpFrame = bridgeSetupGetHelpFrame;
    this.bridgeSetupGetHelpProductImage = bridgeSetupGetHelpProductImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBridgeSetupGetHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root is neither attached nor
    // given parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBridgeSetupGetHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bridge_setup_get_help, parent, false);
    if (attachToParent) {
      // Attaching only after inflation keeps the inflated layout, not parent, as the view passed
      // to bind. It needs parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Five lookups run in order: continue button, content text, background image, frame, product
   * image. If the frame is the first one absent, the first three succeed, the product image is
   * never searched, and the exception names bridge_setup_get_help_frame.
   */
  @NonNull
  public static FragmentBridgeSetupGetHelpBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bridge_get_help_continue;
      Button bridgeGetHelpContinue = ViewBindings.findChildViewById(rootView, id);
      if (bridgeGetHelpContinue == null) {
        break missingId;
      }

      id = R.id.bridge_set_up_get_help_content;
      TextView bridgeSetUpGetHelpContent = ViewBindings.findChildViewById(rootView, id);
      if (bridgeSetUpGetHelpContent == null) {
        break missingId;
      }

      id = R.id.bridge_setup_get_help_background_image;
      ImageView bridgeSetupGetHelpBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (bridgeSetupGetHelpBackgroundImage == null) {
        break missingId;
      }

      id = R.id.bridge_setup_get_help_frame;
      FrameLayout bridgeSetupGetHelpFrame = ViewBindings.findChildViewById(rootView, id);
      if (bridgeSetupGetHelpFrame == null) {
        break missingId;
      }

      id = R.id.bridge_setup_get_help_product_image;
      ImageView bridgeSetupGetHelpProductImage = ViewBindings.findChildViewById(rootView, id);
      if (bridgeSetupGetHelpProductImage == null) {
        break missingId;
      }

      // The cast comes after all five lookups, so a root of another type passes every lookup and
      // then throws ClassCastException.
      return new FragmentBridgeSetupGetHelpBinding((ConstraintLayout) rootView, bridgeGetHelpContinue,
          bridgeSetUpGetHelpContent, bridgeSetupGetHelpBackgroundImage, bridgeSetupGetHelpFrame,
          bridgeSetupGetHelpProductImage);
    }
    // The numeric id left by the failed lookup becomes its readable resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
