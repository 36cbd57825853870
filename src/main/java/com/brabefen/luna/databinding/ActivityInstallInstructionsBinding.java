/*
 * Collects the ten child views of the activity_install_instructions layout into one object whose
 * final fields are set once in the constructor. These include a nested action-bar binding, a
 * WebView and several buttons and text views. The inflate methods build the tree and pass its root
 * to bind, which looks up each id in a fixed order and wraps the header_action_bar view in an
 * ActionbarLightBinding. Only after all lookups succeed does bind cast the root to
 * ConstraintLayout and construct the holder. The first id that cannot be found ends binding with a
 * NullPointerException naming it.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ActivityInstallInstructionsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Stores the wrapper produced by ActionbarLightBinding.bind, not the raw header view.
   */
  @NonNull
  public final ActionbarLightBinding headerActionBar;

  @NonNull
  public final Button installInstructionsBtn;

  /**
   * Found by id among the root's descendants, so it is held apart from rootView even though both
   * are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout installInstructionsConstraint;

  @NonNull
  public final Button installInstructionsContinueBtn;

  @NonNull
  public final ConstraintLayout installInstructionsGatemanConstraint;

  @NonNull
  public final WebView installInstructionsGatemanWeb;

  @NonNull
  public final ImageView installInstructionsImage;

  @NonNull
  public final TextView installInstructionsMessagePrimary;

  @NonNull
  public final TextView installInstructionsMessageSecondary;

  @NonNull
  public final Button precautionInstructionsBtn;

  public ActivityInstallInstructionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionbarLightBinding headerActionBar, @NonNull Button installInstructionsBtn,
      @NonNull ConstraintLayout installInstructionsConstraint,
      @NonNull Button installInstructionsContinueBtn,
      @NonNull ConstraintLayout installInstructionsGatemanConstraint,
      @NonNull WebView installInstructionsGatemanWeb, @NonNull ImageView installInstructionsImage,
      @NonNull TextView installInstructionsMessagePrimary,
      @NonNull TextView installInstructionsMessageSecondary,
      @NonNull Button precautionInstructionsBtn) {
    this.rootView = rootView;
    this.headerActionBar = headerActionBar;
    this.installInstructionsBtn = installInstructionsBtn;
    this.installInstructionsConstraint = installInstructionsConstraint;
    this.installInstructionsContinueBtn = installInstructionsContinueBtn;
    this.installInstructionsGatemanConstraint = installInstructionsGatemanConstraint;
    this.installInstructionsGatemanWeb = installInstructionsGatemanWeb;
    this.installInstructionsImage = installInstructionsImage;
    this.installInstructionsMessagePrimary = installInstructionsMessagePrimary;
    this.installInstructionsMessageSecondary = installInstructionsMessageSecondary;
    this.precautionInstructionsBtn = precautionInstructionsBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInstallInstructionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent to supply layout params; the caller attaches the returned root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInstallInstructionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout root itself. When
    // attachToParent is true, the root is added afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_install_instructions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInstallInstructionsBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of this block to the throw, with id left at the failing id.
    // header_action_bar is checked first and precaution_instructions_btn last, so a layout missing
    // several views reports only the earliest one in this order.
    missingId: {
      id = R.id.header_action_bar;
      View headerActionBar = ViewBindings.findChildViewById(rootView, id);
      if (headerActionBar == null) {
        break missingId;
      }
      // Runs before any later id is looked up, so an exception from this nested bind propagates
      // ahead of a missing-id error for the views below.
      ActionbarLightBinding binding_headerActionBar = ActionbarLightBinding.bind(headerActionBar);

      id = R.id.install_instructions_btn;
      Button installInstructionsBtn = ViewBindings.findChildViewById(rootView, id);
      if (installInstructionsBtn == null) {
        break missingId;
      }

      id = R.id.install_instructions_constraint;
      ConstraintLayout installInstructionsConstraint = ViewBindings.findChildViewById(rootView, id);
      if (installInstructionsConstraint == null) {
        break missingId;
      }

      id = R.id.install_instructions_continue_btn;
      Button installInstructionsContinueBtn = ViewBindings.findChildViewById(rootView, id);
      if (installInstructionsContinueBtn == null) {
        break missingId;
      }

      id = R.id.install_instructions_gateman_constraint;
      ConstraintLayout installInstructionsGatemanConstraint = ViewBindings.findChildViewById(rootView, id);
      if (installInstructionsGatemanConstraint == null) {
        break missingId;
      }

      id = R.id.install_instructions_gateman_web;
      // The WebView is only located and stored; nothing is loaded into it or configured here.
      WebView installInstructionsGatemanWeb = ViewBindings.findChildViewById(rootView, id);
      if (installInstructionsGatemanWeb == null) {
        break missingId;
      }

      id = R.id.install_instructions_image;
      ImageView installInstructionsImage = ViewBindings.findChildViewById(rootView, id);
      if (installInstructionsImage == null) {
        break missingId;
      }

      id = R.id.install_instructions_message_primary;
      TextView installInstructionsMessagePrimary = ViewBindings.findChildViewById(rootView, id);
      if (installInstructionsMessagePrimary == null) {
        break missingId;
      }

      id = R.id.install_instructions_message_secondary;
      TextView installInstructionsMessageSecondary = ViewBindings.findChildViewById(rootView, id);
      if (installInstructionsMessageSecondary == null) {
        break missingId;
      }

      id = R.id.precaution_instructions_btn;
      Button precautionInstructionsBtn = ViewBindings.findChildViewById(rootView, id);
      if (precautionInstructionsBtn == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes only after all ten lookups succeed, so a root of
      // another type throws ClassCastException here.
      return new ActivityInstallInstructionsBinding((ConstraintLayout) rootView,
          binding_headerActionBar, installInstructionsBtn, installInstructionsConstraint,
          installInstructionsContinueBtn, installInstructionsGatemanConstraint,
          installInstructionsGatemanWeb, installInstructionsImage, installInstructionsMessagePrimary,
          installInstructionsMessageSecondary, precautionInstructionsBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message uses the full resource name in package:type/entry form, for example "Missing
    // required view with ID: com.brabefen.luna:id/precaution_instructions_btn".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
