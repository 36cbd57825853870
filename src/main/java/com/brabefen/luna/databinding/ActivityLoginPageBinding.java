/*
 * Holds typed references to the views of the login page layout, so callers reach each widget
 * through a field instead of repeated id lookups. Both inflate overloads inflate
 * R.layout.activity_login_page and pass the root to bind. bind looks up every required child by id
 * in a fixed order and hands them all to the constructor. If any lookup returns null, bind stops
 * at that view and throws a NullPointerException naming its resource id, so a binding is either
 * complete or never created. The header view is not kept as a raw view; it is wrapped in its own
 * ActionbarDarkWrapBinding.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Instances cannot change after construction, because every field is final and is set once by the
 * constructor.
 */
public final class ActivityLoginPageBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the bound view to CoordinatorLayout, so a layout whose top
   * element has another type fails with a ClassCastException before any child lookup runs.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Same object as rootView: bind derives both from one cast of the root view, so the layout root
   * is reachable under two names.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ImageView ivWechatLogin;

  /**
   * This field and the Guideline fields are ConstraintLayout helpers that position other views.
   * They still go through the same required lookup, so removing one from the layout makes bind
   * throw.
   */
  @NonNull
  public final Barrier loginBarrier;

  /**
   * Outer TextInputLayout. loginEmailInner is found separately by its own id, so both ids must be
   * present in the layout.
   */
  @NonNull
  public final TextInputLayout loginEmail;

  @NonNull
  public final TextInputEditText loginEmailInner;

  @NonNull
  public final Guideline loginEndGutter;

  @NonNull
  public final TextView loginEula;

  @NonNull
  public final TextView loginForgotPassContainer;

  /**
   * Holds the nested binding that bind builds from the view with id login_header, not the View
   * itself.
   */
  @NonNull
  public final ActionbarDarkWrapBinding loginHeader;

  @NonNull
  public final ImageView loginHeaderImage;

  @NonNull
  public final TextView loginLostPhoneContainer;

  @NonNull
  public final TextInputLayout loginPasswordContainer;

  @NonNull
  public final TextInputEditText loginPasswordField;

  @NonNull
  public final LinearLayout loginPhoneContainer;

  @NonNull
  public final View loginPhoneContainerBottom;

  @NonNull
  public final LinearLayout loginPhoneContainerCountryCodeContainer;

  @NonNull
  public final TextView loginPhoneContainerCountryCodeText;

  @NonNull
  public final View loginPhoneContainerDivider;

  @NonNull
  public final EditText loginPhoneContainerPhoneEntry;

  @NonNull
  public final ProgressBar loginSpinner;

  @NonNull
  public final Guideline loginStartGutter;

  @NonNull
  public final TextView loginSubmitButtonContainer;

  @NonNull
  public final TextView loginSwitchCredential;

  @NonNull
  public final Guideline loginTopGutter;

  @NonNull
  public final ComposeView permissionComposeView;

  @NonNull
  public final CheckBox privacyPolicyCheckBox;

  public ActivityLoginPageBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull ImageView ivWechatLogin,
      @NonNull Barrier loginBarrier, @NonNull TextInputLayout loginEmail,
      @NonNull TextInputEditText loginEmailInner, @NonNull Guideline loginEndGutter,
      @NonNull TextView loginEula, @NonNull TextView loginForgotPassContainer,
      @NonNull ActionbarDarkWrapBinding loginHeader, @NonNull ImageView loginHeaderImage,
      @NonNull TextView loginLostPhoneContainer, @NonNull TextInputLayout loginPasswordContainer,
      @NonNull TextInputEditText loginPasswordField, @NonNull LinearLayout loginPhoneContainer,
      @NonNull View loginPhoneContainerBottom,
      @NonNull LinearLayout loginPhoneContainerCountryCodeContainer,
      @NonNull TextView loginPhoneContainerCountryCodeText, @NonNull View loginPhoneContainerDivider,
      @NonNull EditText loginPhoneContainerPhoneEntry, @NonNull ProgressBar loginSpinner,
      @NonNull Guideline loginStartGutter, @NonNull TextView loginSubmitButtonContainer,
      @NonNull TextView loginSwitchCredential, @NonNull Guideline loginTopGutter,
      @NonNull ComposeView permissionComposeView, @NonNull CheckBox privacyPolicyCheckBox) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.ivWechatLogin = ivWechatLogin;
    this.loginBarrier = loginBarrier;
    this.loginEmail = loginEmail;
    this.loginEmailInner = loginEmailInner;
    this.loginEndGutter = loginEndGutter;
    this.loginEula = loginEula;
    this.loginForgotPassContainer = loginForgotPassContainer;
    this.loginHeader = loginHeader;
    this.loginHeaderImage = loginHeaderImage;
    this.loginLostPhoneContainer = loginLostPhoneContainer;
    this.loginPasswordContainer = loginPasswordContainer;
    this.loginPasswordField = loginPasswordField;
    this.loginPhoneContainer = loginPhoneContainer;
    this.loginPhoneContainerBottom = loginPhoneContainerBottom;
    this.loginPhoneContainerCountryCodeContainer = loginPhoneContainerCountryCodeContainer;
    this.loginPhoneContainerCountryCodeText = loginPhoneContainerCountryCodeText;
    this.loginPhoneContainerDivider = loginPhoneContainerDivider;
    this.loginPhoneContainerPhoneEntry = loginPhoneContainerPhoneEntry;
    this.loginSpinner = loginSpinner;
    this.loginStartGutter = loginStartGutter;
    this.loginSubmitButtonContainer = loginSubmitButtonContainer;
    this.loginSwitchCredential = loginSwitchCredential;
    this.loginTopGutter = loginTopGutter;
    this.permissionComposeView = permissionComposeView;
    this.privacyPolicyCheckBox = privacyPolicyCheckBox;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container. Use the
   * three-argument form when the view will live in a known ViewGroup.
   */
  @NonNull
  public static ActivityLoginPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching. The parent only supplies layout
    // params during inflation; whether the view is added is decided just below.
    View root = inflater.inflate(R.layout.activity_login_page, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // All lookups happen inside bind, so a layout missing any required id fails at inflation time
    // rather than when a field is first used.
    return bind(root);
  }

  /**
   * Works on any already inflated tree. Lookups run in field order and the first miss aborts the
   * whole bind, so views after it are never checked.
   */
  @NonNull
  public static ActivityLoginPageBinding bind(@NonNull View rootView) {
    // Breaking out of the labeled block reports the id of the first missing view.
    int id;
    missingId: {
      // Casting first means a root of the wrong type throws ClassCastException even when every
      // child view is present.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.iv_wechat_login;
      // findChildViewById searches the children below rootView, so an id placed on the root
      // element itself is not found. The result type is inferred from the variable, so a view of
      // another class under this id fails with a ClassCastException at this assignment.
      ImageView ivWechatLogin = ViewBindings.findChildViewById(rootView, id);
      if (ivWechatLogin == null) {
        break missingId;
      }

      id = R.id.login_barrier;
      Barrier loginBarrier = ViewBindings.findChildViewById(rootView, id);
      if (loginBarrier == null) {
        break missingId;
      }

      id = R.id.login_email;
      TextInputLayout loginEmail = ViewBindings.findChildViewById(rootView, id);
      if (loginEmail == null) {
        break missingId;
      }

      id = R.id.login_email_inner;
      TextInputEditText loginEmailInner = ViewBindings.findChildViewById(rootView, id);
      if (loginEmailInner == null) {
        break missingId;
      }

      id = R.id.login_end_gutter;
      Guideline loginEndGutter = ViewBindings.findChildViewById(rootView, id);
      if (loginEndGutter == null) {
        break missingId;
      }

      id = R.id.login_eula;
      TextView loginEula = ViewBindings.findChildViewById(rootView, id);
      if (loginEula == null) {
        break missingId;
      }

      id = R.id.login_forgot_pass_container;
      TextView loginForgotPassContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginForgotPassContainer == null) {
        break missingId;
      }

      id = R.id.login_header;
      // Looked up as a plain View because it is only handed on to build the nested binding on the
      // next step.
      View loginHeader = ViewBindings.findChildViewById(rootView, id);
      if (loginHeader == null) {
        break missingId;
      }
      // The nested binding is created as soon as the header view is found, before the remaining
      // lookups continue.
      ActionbarDarkWrapBinding binding_loginHeader = ActionbarDarkWrapBinding.bind(loginHeader);

      id = R.id.login_header_image;
      ImageView loginHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (loginHeaderImage == null) {
        break missingId;
      }

      id = R.id.login_lost_phone_container;
      TextView loginLostPhoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginLostPhoneContainer == null) {
        break missingId;
      }

      id = R.id.login_password_container;
      TextInputLayout loginPasswordContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginPasswordContainer == null) {
        break missingId;
      }

      id = R.id.login_password_field;
      TextInputEditText loginPasswordField = ViewBindings.findChildViewById(rootView, id);
      if (loginPasswordField == null) {
        break missingId;
      }

      id = R.id.login_phone_container;
      LinearLayout loginPhoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginPhoneContainer == null) {
        break missingId;
      }

      id = R.id.login_phone_container_bottom;
      View loginPhoneContainerBottom = ViewBindings.findChildViewById(rootView, id);
      if (loginPhoneContainerBottom == null) {
        break missingId;
      }

      id = R.id.login_phone_container_country_code_container;
      LinearLayout loginPhoneContainerCountryCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginPhoneContainerCountryCodeContainer == null) {
        break missingId;
      }

      id = R.id.login_phone_container_country_code_text;
      TextView loginPhoneContainerCountryCodeText = ViewBindings.findChildViewById(rootView, id);
      if (loginPhoneContainerCountryCodeText == null) {
        break missingId;
      }

      id = R.id.login_phone_container_divider;
      View loginPhoneContainerDivider = ViewBindings.findChildViewById(rootView, id);
      if (loginPhoneContainerDivider == null) {
        break missingId;
      }

      id = R.id.login_phone_container_phone_entry;
      EditText loginPhoneContainerPhoneEntry = ViewBindings.findChildViewById(rootView, id);
      if (loginPhoneContainerPhoneEntry == null) {
        break missingId;
      }

      id = R.id.login_spinner;
      ProgressBar loginSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loginSpinner == null) {
        break missingId;
      }

      id = R.id.login_start_gutter;
      Guideline loginStartGutter = ViewBindings.findChildViewById(rootView, id);
      if (loginStartGutter == null) {
        break missingId;
      }

      id = R.id.login_submit_button_container;
      TextView loginSubmitButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginSubmitButtonContainer == null) {
        break missingId;
      }

      id = R.id.login_switch_credential;
      TextView loginSwitchCredential = ViewBindings.findChildViewById(rootView, id);
      if (loginSwitchCredential == null) {
        break missingId;
      }

      id = R.id.login_top_gutter;
      Guideline loginTopGutter = ViewBindings.findChildViewById(rootView, id);
      if (loginTopGutter == null) {
        break missingId;
      }

      id = R.id.permission_compose_view;
      ComposeView permissionComposeView = ViewBindings.findChildViewById(rootView, id);
      if (permissionComposeView == null) {
        break missingId;
      }

      id = R.id.privacy_policy_check_box;
      CheckBox privacyPolicyCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyCheckBox == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast again instead of reusing
      // coordinatorLayout, which gives two fields pointing at the same object.
      return new ActivityLoginPageBinding((CoordinatorLayout) rootView, coordinatorLayout,
          ivWechatLogin, loginBarrier, loginEmail, loginEmailInner, loginEndGutter, loginEula,
          loginForgotPassContainer, binding_loginHeader, loginHeaderImage, loginLostPhoneContainer,
          loginPasswordContainer, loginPasswordField, loginPhoneContainer, loginPhoneContainerBottom,
          loginPhoneContainerCountryCodeContainer, loginPhoneContainerCountryCodeText,
          loginPhoneContainerDivider, loginPhoneContainerPhoneEntry, loginSpinner, loginStartGutter,
          loginSubmitButtonContainer, loginSwitchCredential, loginTopGutter, permissionComposeView,
          privacyPolicyCheckBox);
    }
    // id still holds the value assigned just before the failing lookup. getResourceName turns it
    // into "package:type/entry" form, for example "com.brabefen.luna:id/login_eula".
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if only login_spinner is missing, every lookup before it succeeds and id is left at
    // R.id.login_spinner. The exception then reads "Missing required view with ID:
    // com.brabefen.luna:id/login_spinner", and the views after it are never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
