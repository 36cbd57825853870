/*
 * Binds the fragment_identifier_validate layout, whose CoordinatorLayout root contains a code
 * entry field, a progress bar, a FrameLayout used as a continue control, and several text views
 * for a countdown, a resend action and messages. Both inflate overloads build the tree and then go
 * through bind. bind checks the eight child ids in a fixed order and returns a holder only when
 * all of them are found. The root is exposed twice: as rootView, which getRoot returns, and as
 * coordinatorLayoutF, which bind fills with the same object.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentIdentifierValidateBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Refers to the same CoordinatorLayout instance as rootView; bind takes it from the root itself
   * rather than from an id lookup, so it can never be the missing view.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayoutF;

  @NonNull
  public final TextView countdownTime;

  @NonNull
  public final TextView resendCodeButton;

  @NonNull
  public final TextView signupFlowDidntRecieve;

  @NonNull
  public final ProgressBar signupFlowEmailValidateSpinner;

  @NonNull
  public final TextView signupFlowEmailValue;

  @NonNull
  public final EditText signupFlowEnterEmailCodeField;

  @NonNull
  public final TextView signupFlowMobileNumberSentCode;

  /**
   * Typed as a FrameLayout rather than a Button, so only View and ViewGroup members are available
   * on it without a further cast.
   */
  @NonNull
  public final FrameLayout signupFlowValidateEmailCodeContinueButton;

  public FragmentIdentifierValidateBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayoutF, @NonNull TextView countdownTime,
      @NonNull TextView resendCodeButton, @NonNull TextView signupFlowDidntRecieve,
      @NonNull ProgressBar signupFlowEmailValidateSpinner, @NonNull TextView signupFlowEmailValue,
      @NonNull EditText signupFlowEnterEmailCodeField,
      @NonNull TextView signupFlowMobileNumberSentCode,
      @NonNull FrameLayout signupFlowValidateEmailCodeContinueButton) {
    this.rootView = rootView;
    this.coordinatorLayoutF = coordinatorLayoutF;
    this.countdownTime = countdownTime;
    this.resendCodeButton = resendCodeButton;
    this.signupFlowDidntRecieve = signupFlowDidntRecieve;
    this.signupFlowEmailValidateSpinner = signupFlowEmailValidateSpinner;
    this.signupFlowEmailValue = signupFlowEmailValue;
    this.signupFlowEnterEmailCodeField = signupFlowEnterEmailCodeField;
    this.signupFlowMobileNumberSentCode = signupFlowMobileNumberSentCode;
    this.signupFlowValidateEmailCodeContinueButton = signupFlowValidateEmailCodeContinueButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIdentifierValidateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIdentifierValidateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root; attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_identifier_validate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIdentifierValidateBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup below sets id first, so a break leaves id on the first child that was not found;
    // later children are then never searched.
    missingId: {
      // The root is cast before any child is searched, so a root that is not a CoordinatorLayout
      // throws ClassCastException before a missing child could be reported.
      CoordinatorLayout coordinatorLayoutF = (CoordinatorLayout) rootView;

      id = R.id.countdown_time;
      TextView countdownTime = ViewBindings.findChildViewById(rootView, id);
      if (countdownTime == null) {
        break missingId;
      }

      id = R.id.resend_code_button;
      TextView resendCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (resendCodeButton == null) {
        break missingId;
      }

      id = R.id.signup_flow_didnt_recieve;
      TextView signupFlowDidntRecieve = ViewBindings.findChildViewById(rootView, id);
      if (signupFlowDidntRecieve == null) {
        break missingId;
      }

      id = R.id.signup_flow_email_validate_spinner;
      ProgressBar signupFlowEmailValidateSpinner = ViewBindings.findChildViewById(rootView, id);
      if (signupFlowEmailValidateSpinner == null) {
        break missingId;
      }

      id = R.id.signup_flow_email_value;
      TextView signupFlowEmailValue = ViewBindings.findChildViewById(rootView, id);
      if (signupFlowEmailValue == null) {
        break missingId;
      }

      id = R.id.signup_flow_enter_email_code_field;
      EditText signupFlowEnterEmailCodeField = ViewBindings.findChildViewById(rootView, id);
      if (signupFlowEnterEmailCodeField == null) {
        break missingId;
      }

      id = R.id.signup_flow_mobile_number_sent_code;
      TextView signupFlowMobileNumberSentCode = ViewBindings.findChildViewById(rootView, id);
      if (signupFlowMobileNumberSentCode == null) {
        break missingId;
      }

      // findChildViewById is generic, so the result is cast to FrameLayout at this assignment; a
      // view with this id but of another class throws ClassCastException rather than breaking to
      // the missing-id path.
      id = R.id.signup_flow_validate_email_code_continue_button;
      FrameLayout signupFlowValidateEmailCodeContinueButton =
          ViewBindings.findChildViewById(rootView, id);
      if (signupFlowValidateEmailCodeContinueButton == null) {
        break missingId;
      }

      // rootView is cast again here, so the first two constructor arguments are the same object.
      return new FragmentIdentifierValidateBinding((CoordinatorLayout) rootView,
          coordinatorLayoutF, countdownTime, resendCodeButton, signupFlowDidntRecieve,
          signupFlowEmailValidateSpinner, signupFlowEmailValue, signupFlowEnterEmailCodeField,
          signupFlowMobileNumberSentCode, signupFlowValidateEmailCodeContinueButton);
    }
    // For example, if the spinner is absent, id still holds
    // R.id.signup_flow_email_validate_spinner, and the exception message carries that resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
