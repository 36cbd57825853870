/*
 * Exposes the fragment_bridge_setup_install_instruction layout as typed references: a
 * ConstraintLayout root plus six children, namely two buttons, a text view, two image views and a
 * frame layout. Inflation through either inflate overload ends in bind, which checks the six ids
 * one after another. bind builds the instance only if none is missing, and it also accepts a tree
 * inflated elsewhere. Nothing is stored besides the final view references, and the class does not
 * alter the views.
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

public final class FragmentBridgeSetupInstallInstructionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button bridgeInstallInstructionsBtn;

  @NonNull
  public final Button bridgeInstallInstructionsContinue;

  @NonNull
  public final TextView bridgeInstallInstructionsMessagePrimary;

  @NonNull
  public final ImageView installInstructionsBackgroundImage;

  @NonNull
  public final ImageView installInstructionsImage;

  @NonNull
  public final FrameLayout installInstructionsImageFrame;

  /**
   * Public and unchecked: it stores whatever views it receives. The guarantee that all six
   * children were found under rootView holds only for instances made by bind.
   */
  public FragmentBridgeSetupInstallInstructionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button bridgeInstallInstructionsBtn,
      @NonNull Button bridgeInstallInstructionsContinue,
      @NonNull TextView bridgeInstallInstructionsMessagePrimary,
      @NonNull ImageView installInstructionsBackgroundImage,
      @NonNull ImageView installInstructionsImage,
      @NonNull FrameLayout installInstructionsImageFrame) {
    this.rootView = rootView;
    this.bridgeInstallInstructionsBtn = bridgeInstallInstructionsBtn;
    this.bridgeInstallInstructionsContinue = bridgeInstallInstructionsContinue;
    this.bridgeInstallInstructionsMessagePrimary = bridgeInstallInstructionsMessagePrimary;
    this.installInstructionsBackgroundImage = installInstructionsBackgroundImage;
    this.installInstructionsImage = installInstructionsImage;
    this.installInstructionsImageFrame = installInstructionsImageFrame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout on every call, the one bind cast from its argument.
    return rootView;
  }

  @NonNull
  public static FragmentBridgeSetupInstallInstructionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Use this when no container is known yet: the root stays detached and is handed to bind as it
    // is.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBridgeSetupInstallInstructionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false still lets the root's layout_ attributes become
    // LayoutParams of parent's type. Attachment is left to the check below.
    View root = inflater.inflate(R.layout.fragment_bridge_setup_install_instruction, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true. Otherwise this call throws
      // NullPointerException after inflation but before bind.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first failing lookup in the fixed order decides the message. If install_instructions_image
   * and install_instructions_image_frame are both absent, the first four lookups succeed and only
   * install_instructions_image is named.
   */
  @NonNull
  public static FragmentBridgeSetupInstallInstructionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The block is left either by the return or by a break right after a lookup returned null. So
    // the code after it always has the failed id in hand to report.
    missingId: {
      id = R.id.bridge_install_instructions_btn;
      Button bridgeInstallInstructionsBtn = ViewBindings.findChildViewById(rootView, id);
      if (bridgeInstallInstructionsBtn == null) {
        break missingId;
      }

      id = R.id.bridge_install_instructions_continue;
      Button bridgeInstallInstructionsContinue = ViewBindings.findChildViewById(rootView, id);
      if (bridgeInstallInstructionsContinue == null) {
        break missingId;
      }

      id = R.id.bridge_install_instructions_message_primary;
      TextView bridgeInstallInstructionsMessagePrimary = ViewBindings.findChildViewById(rootView, id);
      if (bridgeInstallInstructionsMessagePrimary == null) {
        break missingId;
      }

      id = R.id.install_instructions_background_image;
      ImageView installInstructionsBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (installInstructionsBackgroundImage == null) {
        break missingId;
      }

      id = R.id.install_instructions_image;
      ImageView installInstructionsImage = ViewBindings.findChildViewById(rootView, id);
      if (installInstructionsImage == null) {
        break missingId;
      }

      id = R.id.install_instructions_image_frame;
      FrameLayout installInstructionsImageFrame = ViewBindings.findChildViewById(rootView, id);
      if (installInstructionsImageFrame == null) {
        break missingId;
      }

      // Reached only when all six locals are non-null. The root cast can still throw
      // ClassCastException if the layout's top view is not a ConstraintLayout.
      return new FragmentBridgeSetupInstallInstructionBinding((ConstraintLayout) rootView,
          bridgeInstallInstructionsBtn, bridgeInstallInstructionsContinue,
          bridgeInstallInstructionsMessagePrimary, installInstructionsBackgroundImage,
          installInstructionsImage, installInstructionsImageFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Missing children surface as NullPointerException, with the fixed prefix followed by a
    // package-qualified name such as one ending in id/install_instructions_image.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
