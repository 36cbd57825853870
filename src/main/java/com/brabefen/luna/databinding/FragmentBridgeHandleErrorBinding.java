/*
 * Gives typed access to the views of the fragment_bridge_handle_error layout: images, a title and
 * message, three buttons, a frame and a guideline. inflate builds the tree from the layout
 * resource and passes its root to bind. bind resolves the ten children by id in a fixed order and
 * only then calls the constructor, so a binding never holds a null view. A missing child is
 * reported as a NullPointerException that names the failing id.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentBridgeHandleErrorBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView bridgeHandleErrorBackgroundImage;

  @NonNull
  public final Button bridgeHandleErrorGetHelp;

  @NonNull
  public final ImageView bridgeHandleErrorImage;

  @NonNull
  public final Button bridgeHandleErrorLearnMore;

  @NonNull
  public final TextView bridgeHandleErrorMessage;

  @NonNull
  public final ImageView bridgeHandleErrorProductImage;

  @NonNull
  public final FrameLayout bridgeHandleErrorProductImageFrame;

  @NonNull
  public final TextView bridgeHandleErrorTitle;

  @NonNull
  public final Button exitBridgeSetup;

  @NonNull
  public final Guideline layoutGuide;

  /**
   * Copies each reference into its final field as given; the non-null guarantee comes from bind,
   * not from this constructor.
   */
  public FragmentBridgeHandleErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bridgeHandleErrorBackgroundImage,
      @NonNull Button bridgeHandleErrorGetHelp, @NonNull ImageView bridgeHandleErrorImage,
      @NonNull Button bridgeHandleErrorLearnMore, @NonNull TextView bridgeHandleErrorMessage,
      @NonNull ImageView bridgeHandleErrorProductImage,
      @NonNull FrameLayout bridgeHandleErrorProductImageFrame,
      @NonNull TextView bridgeHandleErrorTitle, @NonNull Button exitBridgeSetup,
      @NonNull Guideline layoutGuide) {
    this.rootView = rootView;
    this.bridgeHandleErrorBackgroundImage = bridgeHandleErrorBackgroundImage;
    this.bridgeHandleErrorGetHelp = bridgeHandleErrorGetHelp;
    this.bridgeHandleErrorImage = bridgeHandleErrorImage;
    this.bridgeHandleErrorLearnMore = bridgeHandleErrorLearnMore;
    this.bridgeHandleErrorMessage = bridgeHandleErrorMessage;
    this.bridgeHandleErrorProductImage = bridgeHandleErrorProductImage;
    this.bridgeHandleErrorProductImageFrame = bridgeHandleErrorProductImageFrame;
    this.bridgeHandleErrorTitle = bridgeHandleErrorTitle;
    this.exitBridgeSetup = exitBridgeSetup;
    this.layoutGuide = layoutGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBridgeHandleErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with a null parent and no attaching, leaving it to the caller
    // to place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBridgeHandleErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's own attach is always off; when attachToParent is set, the root is added to
    // parent below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_bridge_handle_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens only after any attach, so a missing child throws with the root already added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentBridgeHandleErrorBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup alive past the block so the throw below can name it.
    int id;
    // The label lets each null check leave early; only a run in which all ten lookups succeed
    // reaches the return inside.
    missingId: {
      // Checks stop at the first null; for instance, if get_help is absent the loop of checks ends
      // there and the eight later ids are not searched.
      id = R.id.bridge_handle_error_background_image;
      ImageView bridgeHandleErrorBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (bridgeHandleErrorBackgroundImage == null) {
        break missingId;
      }

      id = R.id.bridge_handle_error_get_help;
      Button bridgeHandleErrorGetHelp = ViewBindings.findChildViewById(rootView, id);
      if (bridgeHandleErrorGetHelp == null) {
        break missingId;
      }

      id = R.id.bridge_handle_error_image;
      ImageView bridgeHandleErrorImage = ViewBindings.findChildViewById(rootView, id);
      if (bridgeHandleErrorImage == null) {
        break missingId;
      }

      id = R.id.bridge_handle_error_learn_more;
      Button bridgeHandleErrorLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (bridgeHandleErrorLearnMore == null) {
        break missingId;
      }

      id = R.id.bridge_handle_error_message;
      TextView bridgeHandleErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (bridgeHandleErrorMessage == null) {
        break missingId;
      }

      id = R.id.bridge_handle_error_product_image;
      ImageView bridgeHandleErrorProductImage = ViewBindings.findChildViewById(rootView, id);
      if (bridgeHandleErrorProductImage == null) {
        break missingId;
      }

      id = R.id.bridge_handle_error_product_image_frame;
      FrameLayout bridgeHandleErrorProductImageFrame = ViewBindings.findChildViewById(rootView, id);
      if (bridgeHandleErrorProductImageFrame == null) {
        break missingId;
      }

      id = R.id.bridge_handle_error_title;
      TextView bridgeHandleErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (bridgeHandleErrorTitle == null) {
        break missingId;
      }

      id = R.id.exit_bridge_setup;
      Button exitBridgeSetup = ViewBindings.findChildViewById(rootView, id);
      if (exitBridgeSetup == null) {
        break missingId;
      }

      id = R.id.layout_guide;
      Guideline layoutGuide = ViewBindings.findChildViewById(rootView, id);
      if (layoutGuide == null) {
        break missingId;
      }

      // Succeeds only when the view passed to bind is a ConstraintLayout; any other root type
      // throws a ClassCastException here.
      return new FragmentBridgeHandleErrorBinding((ConstraintLayout) rootView,
          bridgeHandleErrorBackgroundImage, bridgeHandleErrorGetHelp, bridgeHandleErrorImage,
          bridgeHandleErrorLearnMore, bridgeHandleErrorMessage, bridgeHandleErrorProductImage,
          bridgeHandleErrorProductImageFrame, bridgeHandleErrorTitle, exitBridgeSetup, layoutGuide);
    }
    // Reached only by a break, so id always holds the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
