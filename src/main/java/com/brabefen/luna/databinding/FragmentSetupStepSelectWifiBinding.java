/*
 * Gives typed access to the five views of a setup step layout: two texts, an image and two action
 * buttons. Both inflate methods inflate the layout and pass the root to bind. bind returns a
 * holder only when all five ids are found; otherwise it throws, naming the first missing one.
 * Fields are final and fixed at construction.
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

public final class FragmentSetupStepSelectWifiBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView contentDescriptionText;

  @NonNull
  public final TextView contentTitleText;

  @NonNull
  public final Button primaryAction;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final Button secondaryAction;

  /**
   * Stores the views without checks; bind is what ensures they belong to the layout.
   */
  public FragmentSetupStepSelectWifiBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contentDescriptionText, @NonNull TextView contentTitleText,
      @NonNull Button primaryAction, @NonNull ImageView productImage,
      @NonNull Button secondaryAction) {
    this.rootView = rootView;
    this.contentDescriptionText = contentDescriptionText;
    this.contentTitleText = contentTitleText;
    this.primaryAction = primaryAction;
    this.productImage = productImage;
    this.secondaryAction = secondaryAction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetupStepSelectWifiBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without layout parameters from a container, and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetupStepSelectWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the parent only shapes the layout parameters. The addView
    // below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_setup_step_select_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetupStepSelectWifiBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported below.
    int id;
    // The first null lookup leaves this block with id naming that view. If only product_image is
    // absent, id is R.id.product_image and secondaryAction is never searched.
    missingId: {
      id = R.id.content_description_text;
      TextView contentDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (contentDescriptionText == null) {
        break missingId;
      }

      id = R.id.content_title_text;
      TextView contentTitleText = ViewBindings.findChildViewById(rootView, id);
      if (contentTitleText == null) {
        break missingId;
      }

      id = R.id.primaryAction;
      Button primaryAction = ViewBindings.findChildViewById(rootView, id);
      if (primaryAction == null) {
        break missingId;
      }

      id = R.id.product_image;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.secondaryAction;
      Button secondaryAction = ViewBindings.findChildViewById(rootView, id);
      if (secondaryAction == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed, so a root of another type throws a
      // ClassCastException instead of the missing-view message.
      return new FragmentSetupStepSelectWifiBinding((ConstraintLayout) rootView,
          contentDescriptionText, contentTitleText, primaryAction, productImage, secondaryAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
