/*
 * Binds layout activity_forgot_password, whose RelativeLayout root must hold six children:
 * action-bar views, a back-button ripple frame, a content container and a spinner. inflate turns
 * the layout into views and passes the root to bind. bind fetches the six ids in a fixed order
 * and, at the first one not found, throws a NullPointerException carrying that resource name. Once
 * bind returns, every field is final and non-null.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ActivityForgotPasswordBinding implements ViewBinding {
  /**
   * Same object that was passed to bind, typed as RelativeLayout; getRoot returns it.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * This action bar and the button, title and ripple found below are each bound separately, and
   * the lookup does not require the others to be nested inside it.
   */
  @NonNull
  public final RelativeLayout forgotPassFlowActionBar;

  @NonNull
  public final ImageView forgotPassFlowActionBarButton;

  @NonNull
  public final TextView forgotPassFlowActionBarTitle;

  @NonNull
  public final FrameLayout forgotPassFlowBackButtonRipple;

  @NonNull
  public final RelativeLayout forgotPassFlowContentContainer;

  @NonNull
  public final ProgressBar forgotPassFlowSpinner;

  /**
   * Stores the arguments as given; only bind checks that each view exists.
   */
  public ActivityForgotPasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout forgotPassFlowActionBar,
      @NonNull ImageView forgotPassFlowActionBarButton,
      @NonNull TextView forgotPassFlowActionBarTitle,
      @NonNull FrameLayout forgotPassFlowBackButtonRipple,
      @NonNull RelativeLayout forgotPassFlowContentContainer,
      @NonNull ProgressBar forgotPassFlowSpinner) {
    this.rootView = rootView;
    this.forgotPassFlowActionBar = forgotPassFlowActionBar;
    this.forgotPassFlowActionBarButton = forgotPassFlowActionBarButton;
    this.forgotPassFlowActionBarTitle = forgotPassFlowActionBarTitle;
    this.forgotPassFlowBackButtonRipple = forgotPassFlowBackButtonRipple;
    this.forgotPassFlowContentContainer = forgotPassFlowContentContainer;
    this.forgotPassFlowSpinner = forgotPassFlowSpinner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params at this point; when attachToParent is true it must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgotPasswordBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.forgot_pass_flow_action_bar;
      // The search runs over rootView's children and their subtrees, not over rootView itself.
      RelativeLayout forgotPassFlowActionBar = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassFlowActionBar == null) {
        break missingId;
      }

      id = R.id.forgot_pass_flow_action_bar_button;
      ImageView forgotPassFlowActionBarButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassFlowActionBarButton == null) {
        break missingId;
      }

      id = R.id.forgot_pass_flow_action_bar_title;
      TextView forgotPassFlowActionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassFlowActionBarTitle == null) {
        break missingId;
      }

      id = R.id.forgot_pass_flow_back_button_ripple;
      // The lookup returns a generic view type, so the cast to FrameLayout happens at this
      // assignment; an id declared on another kind of view throws ClassCastException here.
      FrameLayout forgotPassFlowBackButtonRipple = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassFlowBackButtonRipple == null) {
        break missingId;
      }

      id = R.id.forgot_pass_flow_content_container;
      RelativeLayout forgotPassFlowContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassFlowContentContainer == null) {
        break missingId;
      }

      id = R.id.forgot_pass_flow_spinner;
      ProgressBar forgotPassFlowSpinner = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassFlowSpinner == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed, so a root of the wrong type shows up
      // as ClassCastException, not as the missing-view error.
      return new ActivityForgotPasswordBinding((RelativeLayout) rootView,
          forgotPassFlowActionBar, forgotPassFlowActionBarButton, forgotPassFlowActionBarTitle,
          forgotPassFlowBackButtonRipple, forgotPassFlowContentContainer, forgotPassFlowSpinner);
    }
    // For example, "com.brabefen.luna:id/forgot_pass_flow_spinner" ends up in the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: with the title and the spinner both absent, the message names
    // forgot_pass_flow_action_bar_title, because lookups stop at the first miss.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
