/*
 * Binds the credential validation layout: a CoordinatorLayout root holding a countdown, several
 * TextViews, a ProgressBar, two guidelines, a PinEntryView and an included action bar. Both
 * inflate overloads end in bind, which casts the root first and then checks eleven children in a
 * fixed order, stopping at the first one absent. The included action bar is wrapped in its own
 * ActionbarLightBinding as soon as it is found, before the remaining children are looked up. A
 * successfully built instance therefore has every field non-null.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.commons.libextensions.PinEntryView;

public final class ActivityCredentialValidateBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextView credentialCountdown;

  /**
   * Nested binding over the included action bar, not the bare view.
   */
  @NonNull
  public final ActionbarLightBinding credentialValidateActionBar;

  @NonNull
  public final TextView credentialValidateCredField;

  @NonNull
  public final TextView credentialValidateDidntRecieve;

  /**
   * The guidelines are required like every other child, so removing either from the layout makes
   * bind throw.
   */
  @NonNull
  public final Guideline credentialValidateEndGutter;

  @NonNull
  public final TextView credentialValidateMessage;

  @NonNull
  public final TextView credentialValidateResendButtonContainer;

  @NonNull
  public final ProgressBar credentialValidateSpinner;

  @NonNull
  public final Guideline credentialValidateStartGutter;

  @NonNull
  public final TextView credentialValidateSubmitButtonContainer;

  /**
   * Custom view type; a view under this id must be a PinEntryView or a subclass of it.
   */
  @NonNull
  public final PinEntryView credentialValidateTextfield;

  public ActivityCredentialValidateBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull TextView credentialCountdown,
      @NonNull ActionbarLightBinding credentialValidateActionBar,
      @NonNull TextView credentialValidateCredField,
      @NonNull TextView credentialValidateDidntRecieve,
      @NonNull Guideline credentialValidateEndGutter, @NonNull TextView credentialValidateMessage,
      @NonNull TextView credentialValidateResendButtonContainer,
      @NonNull ProgressBar credentialValidateSpinner,
      @NonNull Guideline credentialValidateStartGutter,
      @NonNull TextView credentialValidateSubmitButtonContainer,
      @NonNull PinEntryView credentialValidateTextfield) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.credentialCountdown = credentialCountdown;
    this.credentialValidateActionBar = credentialValidateActionBar;
    this.credentialValidateCredField = credentialValidateCredField;
    this.credentialValidateDidntRecieve = credentialValidateDidntRecieve;
    this.credentialValidateEndGutter = credentialValidateEndGutter;
    this.credentialValidateMessage = credentialValidateMessage;
    this.credentialValidateResendButtonContainer = credentialValidateResendButtonContainer;
    this.credentialValidateSpinner = credentialValidateSpinner;
    this.credentialValidateStartGutter = credentialValidateStartGutter;
    this.credentialValidateSubmitButtonContainer = credentialValidateSubmitButtonContainer;
    this.credentialValidateTextfield = credentialValidateTextfield;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCredentialValidateBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment: the caller receives the root alone, with its layout
    // parameters unresolved against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCredentialValidateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and attaches by hand, so the binding always wraps the layout root;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_credential_validate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCredentialValidateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root that is not a CoordinatorLayout throws
      // ClassCastException rather than the missing-view error; this one reference later goes to
      // the constructor twice, as rootView and as coordinatorLayout.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.credential_countdown;
      // The generic lookup result is cast at this assignment, so a view found under this id but
      // not a TextView throws ClassCastException instead of breaking out.
      TextView credentialCountdown = ViewBindings.findChildViewById(rootView, id);
      if (credentialCountdown == null) {
        break missingId;
      }

      id = R.id.credential_validate_action_bar;
      View credentialValidateActionBar = ViewBindings.findChildViewById(rootView, id);
      if (credentialValidateActionBar == null) {
        break missingId;
      }
      // Runs mid-sequence: anything thrown by the nested bind stops the remaining nine checks from
      // running.
      ActionbarLightBinding binding_credentialValidateActionBar = ActionbarLightBinding.bind(credentialValidateActionBar);

      id = R.id.credential_validate_cred_field;
      TextView credentialValidateCredField = ViewBindings.findChildViewById(rootView, id);
      if (credentialValidateCredField == null) {
        break missingId;
      }

      id = R.id.credential_validate_didnt_recieve;
      TextView credentialValidateDidntRecieve = ViewBindings.findChildViewById(rootView, id);
      if (credentialValidateDidntRecieve == null) {
        break missingId;
      }

      // Guidelines are looked up like ordinary children and must be present under their ids.
      id = R.id.credential_validate_end_gutter;
      Guideline credentialValidateEndGutter = ViewBindings.findChildViewById(rootView, id);
      if (credentialValidateEndGutter == null) {
        break missingId;
      }

      id = R.id.credential_validate_message;
      TextView credentialValidateMessage = ViewBindings.findChildViewById(rootView, id);
      if (credentialValidateMessage == null) {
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

      id = R.id.credential_validate_start_gutter;
      Guideline credentialValidateStartGutter = ViewBindings.findChildViewById(rootView, id);
      if (credentialValidateStartGutter == null) {
        break missingId;
      }

      id = R.id.credential_validate_submit_button_container;
      TextView credentialValidateSubmitButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (credentialValidateSubmitButtonContainer == null) {
        break missingId;
      }

      // Last check; passing it is the only way to reach the constructor.
      id = R.id.credential_validate_textfield;
      PinEntryView credentialValidateTextfield = ViewBindings.findChildViewById(rootView, id);
      if (credentialValidateTextfield == null) {
        break missingId;
      }

      return new ActivityCredentialValidateBinding((CoordinatorLayout) rootView, coordinatorLayout,
          credentialCountdown, binding_credentialValidateActionBar, credentialValidateCredField,
          credentialValidateDidntRecieve, credentialValidateEndGutter, credentialValidateMessage,
          credentialValidateResendButtonContainer, credentialValidateSpinner,
          credentialValidateStartGutter, credentialValidateSubmitButtonContainer,
          credentialValidateTextfield);
    }
    // For example, if every child but the PIN field is present, id holds
    // credential_validate_textfield here and the message names that entry; a missing countdown
    // would be reported first, before any other child is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
