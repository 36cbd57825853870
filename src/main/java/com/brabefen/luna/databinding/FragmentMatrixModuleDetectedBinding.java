/*
 * Gives typed access to the six required views of the fragment_matrix_module_detected layout.
 * Either inflate overload inflates the layout and passes its root to bind. bind can also be called
 * on a root that already exists. It looks up each child by id and either returns a fully filled,
 * immutable binding or throws. getRoot hands the layout root back for use as the fragment's view.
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

public final class FragmentMatrixModuleDetectedBinding implements ViewBinding {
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

  public FragmentMatrixModuleDetectedBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentMatrixModuleDetectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMatrixModuleDetectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachment off returns the layout root, which bind needs, rather than the
    // parent; a given parent still supplies layout params. When attachToParent is true, parent
    // must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_matrix_module_detected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMatrixModuleDetectedBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the lookup
    // that failed.
    int id;
    // Lookups run in a fixed order and the first null result breaks out, so only the first absent
    // view in this order is reported.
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

      // The cast assumes the layout root is a ConstraintLayout; any other root type ends in a
      // ClassCastException rather than the missing-view error.
      return new FragmentMatrixModuleDetectedBinding((ConstraintLayout) rootView,
          moduleDetectedMessage, moduleDetectedMessageDescription, moduleDetectedSkipButtonAugTeal,
          moduleResultImageView, useModuleButton, useOtherOptionsButton);
    }
    // getResourceName gives the package:type/entry form, so a missing use_module_button yields
    // "Missing required view with ID: com.brabefen.luna:id/use_module_button".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
