/*
 * Binds layout activity_dual_lock_operation_error to typed fields for three TextViews, an
 * AppCompatImageView and a nested header binding, all under a ConstraintLayout root. inflate
 * builds the view tree and hands it to bind, which checks each child id in turn and stops at the
 * first one absent, reporting it through a NullPointerException with the resource name. The header
 * is wrapped in HeaderDualLockActivityBinding as soon as its view is found, so the header is bound
 * before the last text view is checked.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ActivityDualLockOperationErrorBinding implements ViewBinding {
  /**
   * Root of the inflated tree, typed as ConstraintLayout; getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView dualLockOperationErrorButton;

  @NonNull
  public final AppCompatImageView dualLockOperationErrorImage;

  @NonNull
  public final TextView dualLockOperationErrorTitle;

  /**
   * Wraps the header_action_bar subtree in its own binding, so that subtree's children are reached
   * through this object.
   */
  @NonNull
  public final HeaderDualLockActivityBinding headerActionBar;

  @NonNull
  public final TextView registerDualLockErrorMessage;

  /**
   * Assigns the arguments without checks; bind is the path that ensures each view was found.
   */
  public ActivityDualLockOperationErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dualLockOperationErrorButton,
      @NonNull AppCompatImageView dualLockOperationErrorImage,
      @NonNull TextView dualLockOperationErrorTitle,
      @NonNull HeaderDualLockActivityBinding headerActionBar,
      @NonNull TextView registerDualLockErrorMessage) {
    this.rootView = rootView;
    this.dualLockOperationErrorButton = dualLockOperationErrorButton;
    this.dualLockOperationErrorImage = dualLockOperationErrorImage;
    this.dualLockOperationErrorTitle = dualLockOperationErrorTitle;
    this.headerActionBar = headerActionBar;
    this.registerDualLockErrorMessage = registerDualLockErrorMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDualLockOperationErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDualLockOperationErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching happens below and needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_dual_lock_operation_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDualLockOperationErrorBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.dual_lock_operation_error_button;
      // The search covers rootView's children and their subtrees but not rootView itself.
      TextView dualLockOperationErrorButton = ViewBindings.findChildViewById(rootView, id);
      if (dualLockOperationErrorButton == null) {
        break missingId;
      }

      id = R.id.dual_lock_operation_error_image;
      AppCompatImageView dualLockOperationErrorImage = ViewBindings.findChildViewById(rootView, id);
      if (dualLockOperationErrorImage == null) {
        break missingId;
      }

      id = R.id.dual_lock_operation_error_title;
      TextView dualLockOperationErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (dualLockOperationErrorTitle == null) {
        break missingId;
      }

      id = R.id.header_action_bar;
      View headerActionBar = ViewBindings.findChildViewById(rootView, id);
      if (headerActionBar == null) {
        break missingId;
      }
      // Because the header is bound here, before register_dual_lock_error_message is checked, an
      // exception from the header subtree surfaces first, even when that later view is also
      // missing.
      HeaderDualLockActivityBinding binding_headerActionBar = HeaderDualLockActivityBinding
          .bind(headerActionBar);

      id = R.id.register_dual_lock_error_message;
      TextView registerDualLockErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (registerDualLockErrorMessage == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a wrong root type shows up as
      // ClassCastException rather than as the missing-view error.
      return new ActivityDualLockOperationErrorBinding((ConstraintLayout) rootView,
          dualLockOperationErrorButton, dualLockOperationErrorImage, dualLockOperationErrorTitle,
          binding_headerActionBar, registerDualLockErrorMessage);
    }
    // An example message ends with "com.brabefen.luna:id/header_action_bar".
    String missingId = rootView.getResources().getResourceName(id);
    // If both dual_lock_operation_error_image and register_dual_lock_error_message are absent,
    // only the image id is named, since the checks stop at the first miss.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
