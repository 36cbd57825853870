/*
 * Gives typed access to the six required views of the fragment_module_detected layout: three text
 * views, an image and two buttons. It resolves the same ids as FragmentMatrixModuleDetectedBinding
 * but inflates a different layout resource. Both inflate overloads feed the inflated root to bind.
 * bind checks each view by id, in declaration order, and either builds the immutable binding or
 * throws.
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

public final class FragmentModuleDetectedBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView moduleDetectedMessage;

  @NonNull
  public final TextView moduleDetectedMessageDescription;

  @NonNull
  public final TextView moduleDetectedSkipButtonAugTeal;

  @NonNull
  public final ImageView moduleResultImageView;

  @NonNull
  public final Button useModuleButton;

  @NonNull
  public final Button useOtherOptionsButton;

  /**
   * The constructor does no checking; bind is the path that makes every field refer to a view
   * actually found under the root.
   */
  public FragmentModuleDetectedBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView moduleDetectedMessage,
      @NonNull TextView moduleDetectedMessageDescription,
      @NonNull TextView moduleDetectedSkipButtonAugTeal, @NonNull ImageView moduleResultImageView,
      @NonNull Button useModuleButton, @NonNull Button useOtherOptionsButton) {
    this.rootView = rootView;
    this.moduleDetectedMessage = moduleDetectedMessage;
    this.moduleDetectedMessageDescription = moduleDetectedMessageDescription;
    this.moduleDetectedSkipButtonAugTeal = moduleDetectedSkipButtonAugTeal;
    this.moduleResultImageView = moduleResultImageView;
    this.useModuleButton = useModuleButton;
    this.useOtherOptionsButton = useOtherOptionsButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentModuleDetectedBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, leaving the root detached and without layout
    // params derived from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentModuleDetectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout root instead of the parent; attachment,
    // if asked for, is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_module_detected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentModuleDetectedBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first writes its id, then breaks out on null, so a failing run exits with id
    // naming the first missing view; views later in the order are not checked.
    missingId: {
      id = R.id.module_detected_message;
      TextView moduleDetectedMessage = ViewBindings.findChildViewById(rootView, id);
      if (moduleDetectedMessage == null) {
        break missingId;
      }

      id = R.id.module_detected_message_description;
      TextView moduleDetectedMessageDescription = ViewBindings.findChildViewById(rootView, id);
      if (moduleDetectedMessageDescription == null) {
        break missingId;
      }

      id = R.id.module_detected_skip_button_aug_teal;
      TextView moduleDetectedSkipButtonAugTeal = ViewBindings.findChildViewById(rootView, id);
      if (moduleDetectedSkipButtonAugTeal == null) {
        break missingId;
      }

      id = R.id.module_result_image_view;
      ImageView moduleResultImageView = ViewBindings.findChildViewById(rootView, id);
      if (moduleResultImageView == null) {
        break missingId;
      }

      id = R.id.use_module_button;
      Button useModuleButton = ViewBindings.findChildViewById(rootView, id);
      if (useModuleButton == null) {
        break missingId;
      }

      id = R.id.use_other_options_button;
      Button useOtherOptionsButton = ViewBindings.findChildViewById(rootView, id);
      if (useOtherOptionsButton == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed; otherwise a
      // ClassCastException is thrown even when all six children exist.
      return new FragmentModuleDetectedBinding((ConstraintLayout) rootView, moduleDetectedMessage,
          moduleDetectedMessageDescription, moduleDetectedSkipButtonAugTeal, moduleResultImageView,
          useModuleButton, useOtherOptionsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
