/*
 * Binds a second credential validation layout: a CoordinatorLayout root with twelve required
 * children, among them the resend, submit and countdown TextViews, a ProgressBar, a PinEntryView,
 * an ImageView and two RelativeLayouts. Unlike the first variant it has no included layout, so
 * every field is a plain view. Both inflate overloads end in bind, which casts the root first and
 * then checks the children in a fixed order, stopping at the first one absent. A successfully
 * built instance has every field non-null.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.commons.libextensions.PinEntryView;

public final class ActivityCredentialValidateV2Binding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Same view as rootView; bind fills both from one cast of the root.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextView credentialValidateDidntRecieve;

  @NonNull
  public final TextView credentialValidateResendButtonContainer;

  @NonNull
  public final ProgressBar credentialValidateSpinner;

  @NonNull
  public final TextView credentialValidateSubmitButtonContainer;

  @NonNull
  public final PinEntryView credentialValidateTextfield;

  @NonNull
  public final TextView credentialValidateTopTip;

  @NonNull
  public final ImageView iconLeft;

  /**
   * Typed as RelativeLayout, so the view under this id must be a RelativeLayout or a subclass, or
   * bind fails with ClassCastException.
   */
  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final TextView textHeaderTitle;

  @NonNull
  public final TextView validationCountdown;

  @NonNull
  public final RelativeLayout validationSms;

  @NonNull
  public final TextView validationText;

  public ActivityCredentialValidateV2Binding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull TextView credentialValidateDidntRecieve,
      @NonNull TextView credentialValidateResendButtonContainer,
      @NonNull ProgressBar credentialValidateSpinner,
      @NonNull TextView credentialValidateSubmitButtonContainer,
      @NonNull PinEntryView credentialValidateTextfield,
      @NonNull TextView credentialValidateTopTip, @NonNull ImageView iconLeft,
      @NonNull RelativeLayout rlContainer, @NonNull TextView textHeaderTitle,
      @NonNull TextView validationCountdown, @NonNull RelativeLayout validationSms,
      @NonNull TextView validationText) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.credentialValidateDidntRecieve = credentialValidateDidntRecieve;
    this.credentialValidateResendButtonContainer = credentialValidateResendButtonContainer;
    this.credentialValidateSpinner = credentialValidateSpinner;
    this.credentialValidateSubmitButtonContainer = credentialValidateSubmitButtonContainer;
    this.credentialValidateTextfield = credentialValidateTextfield;
    this.credentialValidateTopTip = credentialValidateTopTip;
    this.iconLeft = iconLeft;
    this.rlContainer = rlContainer;
    this.textHeaderTitle = textHeaderTitle;
    this.validationCountdown = validationCountdown;
    this.validationSms = validationSms;
    this.validationText = validationText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCredentialValidateV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment, so the root comes back on its own with unresolved layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCredentialValidateV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here and the view is added by hand, so the binding wraps the layout
    // root; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_credential_validate_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCredentialValidateV2Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Cast before any lookup: a root that is not a CoordinatorLayout throws ClassCastException
      // before any missing view can be reported.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.credential_validate_didnt_recieve;
      TextView credentialValidateDidntRecieve = ViewBindings.findChildViewById(rootView, id);
      if (credentialValidateDidntRecieve == null) {
        break missingId;
      }

      id = R.id.credential_validate_resend_button_container;
      TextView credentialValidateResendButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (credentialValidateResendButtonContainer == null) {
        break missingId;
      }

      id = R.id.credential_validate_spinner;
      ProgressBar credentialValidateSpinner = ViewBindings.findChildViewById(rootView, id);
      if (credentialValidateSpinner == null) {
        break missingId;
      }

      id = R.id.credential_validate_submit_button_container;
      TextView credentialValidateSubmitButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (credentialValidateSubmitButtonContainer == null) {
        break missingId;
      }

      id = R.id.credential_validate_textfield;
      // The PIN field must be a PinEntryView or subclass; a view of another class under this id
      // throws at this assignment.
      PinEntryView credentialValidateTextfield = ViewBindings.findChildViewById(rootView, id);
      if (credentialValidateTextfield == null) {
        break missingId;
      }

      id = R.id.credential_validate_top_tip;
      TextView credentialValidateTopTip = ViewBindings.findChildViewById(rootView, id);
      if (credentialValidateTopTip == null) {
        break missingId;
      }

      // Every lookup result is cast to the declared type on assignment, so this id must hold an
      // ImageView.
      id = R.id.icon_left;
      ImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
      if (iconLeft == null) {
        break missingId;
      }

      id = R.id.rl_container;
      RelativeLayout rlContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlContainer == null) {
        break missingId;
      }

      id = R.id.text_header_title;
      TextView textHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (textHeaderTitle == null) {
        break missingId;
      }

      id = R.id.validation_countdown;
      TextView validationCountdown = ViewBindings.findChildViewById(rootView, id);
      if (validationCountdown == null) {
        break missingId;
      }

      id = R.id.validation_sms;
      RelativeLayout validationSms = ViewBindings.findChildViewById(rootView, id);
      if (validationSms == null) {
        break missingId;
      }

      // Last of the twelve checks; only here does bind go on to build the object.
      id = R.id.validation_text;
      TextView validationText = ViewBindings.findChildViewById(rootView, id);
      if (validationText == null) {
        break missingId;
      }

      return new ActivityCredentialValidateV2Binding((CoordinatorLayout) rootView,
          coordinatorLayout, credentialValidateDidntRecieve,
          credentialValidateResendButtonContainer, credentialValidateSpinner,
          credentialValidateSubmitButtonContainer, credentialValidateTextfield,
          credentialValidateTopTip, iconLeft, rlContainer, textHeaderTitle, validationCountdown,
          validationSms, validationText);
    }
    // For example, if icon_left is absent while the six children checked before it are present, id
    // names icon_left and the five later children are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
