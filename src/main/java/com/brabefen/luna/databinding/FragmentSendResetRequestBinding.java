/*
 * Binds the views of a ConstraintLayout-rooted layout made of two buttons, two text bodies and an
 * image. inflate builds the tree and passes it to bind. bind searches for the five children by id
 * in a fixed order and returns a binding only when all are found; otherwise it throws and names
 * the first absent id.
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

public final class FragmentSendResetRequestBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextView factoryResetRequestBody;

  @NonNull
  public final TextView factoryResetRequestBodyOtherOwner;

  @NonNull
  public final ImageView factoryResetRequestLockImage;

  @NonNull
  public final Button learnMoreButton;

  public FragmentSendResetRequestBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button continueButton, @NonNull TextView factoryResetRequestBody,
      @NonNull TextView factoryResetRequestBodyOtherOwner,
      @NonNull ImageView factoryResetRequestLockImage, @NonNull Button learnMoreButton) {
    // Stores each argument as given; the @NonNull annotations are not enforced at runtime.
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.factoryResetRequestBody = factoryResetRequestBody;
    this.factoryResetRequestBodyOtherOwner = factoryResetRequestBodyOtherOwner;
    this.factoryResetRequestLockImage = factoryResetRequestLockImage;
    this.learnMoreButton = learnMoreButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSendResetRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the view is created detached and without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSendResetRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then attached by hand if asked, so the root passed to bind is always the
    // layout's own root. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_send_reset_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSendResetRequestBinding bind(@NonNull View rootView) {
    // Unlike a root cast at the top, the root here is cast only when the binding is built. A root
    // of the wrong type therefore surfaces as ClassCastException only after all five children are
    // found.
    int id;
    // id is set before each search so that, after a break, it names the first missing view. Later
    // lookups do not run.
    missingId: {
      id = R.id.continue_button;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.factory_reset_request_body;
      TextView factoryResetRequestBody = ViewBindings.findChildViewById(rootView, id);
      if (factoryResetRequestBody == null) {
        break missingId;
      }

      // Both bodies are TextViews, so their order here and in the constructor call must match the
      // field they fill.
      id = R.id.factory_reset_request_body_other_owner;
      TextView factoryResetRequestBodyOtherOwner = ViewBindings.findChildViewById(rootView, id);
      if (factoryResetRequestBodyOtherOwner == null) {
        break missingId;
      }

      id = R.id.factory_reset_request_lock_image;
      ImageView factoryResetRequestLockImage = ViewBindings.findChildViewById(rootView, id);
      if (factoryResetRequestLockImage == null) {
        break missingId;
      }

      id = R.id.learn_more_button;
      Button learnMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreButton == null) {
        break missingId;
      }

      // Reached only if no lookup broke out; the cast to ConstraintLayout happens here.
      return new FragmentSendResetRequestBinding((ConstraintLayout) rootView, continueButton,
          factoryResetRequestBody, factoryResetRequestBodyOtherOwner, factoryResetRequestLockImage,
          learnMoreButton);
    }
    // getResourceName turns the numeric id into its full resource name. For example, a missing
    // learn_more_button is reported by that name rather than by a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
