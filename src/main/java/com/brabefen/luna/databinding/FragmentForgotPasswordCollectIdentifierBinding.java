/*
 * Binds the fragment_forgot_password_collect_identifier layout, whose root is a CoordinatorLayout,
 * to typed fields for its root and eleven further views: ten found by ID plus the root itself
 * under a second name. inflate creates the layout and passes its root to bind, and bind may also
 * be called on an already inflated root. bind checks the children one by one in declaration order
 * and throws naming the first one absent. Otherwise it passes everything to the constructor, so
 * each field is non-null on any instance.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentForgotPasswordCollectIdentifierBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Refers to the same object as rootView, since bind fills it by casting the root instead of
   * searching for a child.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayoutF;

  @NonNull
  public final ProgressBar identifierCollectSpinner;

  @NonNull
  public final EditText signupFlowEmailEntry;

  @NonNull
  public final TextView signupFlowMobileNumberPrompt;

  @NonNull
  public final FrameLayout signupFlowPhoneCollectionContinue;

  @NonNull
  public final RelativeLayout signupFlowPhoneContainer;

  @NonNull
  public final RelativeLayout signupFlowPhoneContainerCountryCodeContainer;

  @NonNull
  public final TextView signupFlowPhoneContainerCountryCodeText;

  /**
   * Typed as plain View, so whatever view class carries this ID satisfies the lookup.
   */
  @NonNull
  public final View signupFlowPhoneContainerDivider;

  @NonNull
  public final EditText signupFlowPhoneContainerPhoneEntry;

  @NonNull
  public final TextView signupFlowSwitchMode;

  public FragmentForgotPasswordCollectIdentifierBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayoutF, @NonNull ProgressBar identifierCollectSpinner,
      @NonNull EditText signupFlowEmailEntry, @NonNull TextView signupFlowMobileNumberPrompt,
      @NonNull FrameLayout signupFlowPhoneCollectionContinue,
      @NonNull RelativeLayout signupFlowPhoneContainer,
      @NonNull RelativeLayout signupFlowPhoneContainerCountryCodeContainer,
      @NonNull TextView signupFlowPhoneContainerCountryCodeText,
      @NonNull View signupFlowPhoneContainerDivider,
      @NonNull EditText signupFlowPhoneContainerPhoneEntry, @NonNull TextView signupFlowSwitchMode) {
    this.rootView = rootView;
    this.coordinatorLayoutF = coordinatorLayoutF;
    this.identifierCollectSpinner = identifierCollectSpinner;
    this.signupFlowEmailEntry = signupFlowEmailEntry;
    this.signupFlowMobileNumberPrompt = signupFlowMobileNumberPrompt;
    this.signupFlowPhoneCollectionContinue = signupFlowPhoneCollectionContinue;
    this.signupFlowPhoneContainer = signupFlowPhoneContainer;
    this.signupFlowPhoneContainerCountryCodeContainer = signupFlowPhoneContainerCountryCodeContainer;
    this.signupFlowPhoneContainerCountryCodeText = signupFlowPhoneContainerCountryCodeText;
    this.signupFlowPhoneContainerDivider = signupFlowPhoneContainerDivider;
    this.signupFlowPhoneContainerPhoneEntry = signupFlowPhoneContainerPhoneEntry;
    this.signupFlowSwitchMode = signupFlowSwitchMode;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgotPasswordCollectIdentifierBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent and no attach: the root is returned detached and inflated without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgotPasswordCollectIdentifierBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attaching, so the inflater returns the layout root that
    // bind expects instead of the parent; the parent argument still shapes the root's layout
    // params.
    View root = inflater.inflate(R.layout.fragment_forgot_password_collect_identifier, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgotPasswordCollectIdentifierBinding bind(@NonNull View rootView) {
    // Holds the ID currently being resolved; its value at a break identifies the missing view.
    int id;
    // Each failed lookup breaks out of this block to the error path, so the checks stop at the
    // first absent view and later IDs are never tried.
    missingId: {
      // Not a lookup, so it can never reach the missing-ID path; a root that is not a
      // CoordinatorLayout throws ClassCastException here before any child is checked.
      CoordinatorLayout coordinatorLayoutF = (CoordinatorLayout) rootView;

      id = R.id.identifier_collect_spinner;
      ProgressBar identifierCollectSpinner = ViewBindings.findChildViewById(rootView, id);
      if (identifierCollectSpinner == null) {
        break missingId;
      }

      id = R.id.signup_flow_email_entry;
      EditText signupFlowEmailEntry = ViewBindings.findChildViewById(rootView, id);
      if (signupFlowEmailEntry == null) {
        break missingId;
      }

      id = R.id.signup_flow_mobile_number_prompt;
      TextView signupFlowMobileNumberPrompt = ViewBindings.findChildViewById(rootView, id);
      if (signupFlowMobileNumberPrompt == null) {
        break missingId;
      }

      id = R.id.signup_flow_phone_collection_continue;
      FrameLayout signupFlowPhoneCollectionContinue = ViewBindings.findChildViewById(rootView, id);
      if (signupFlowPhoneCollectionContinue == null) {
        break missingId;
      }

      id = R.id.signup_flow_phone_container;
      RelativeLayout signupFlowPhoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (signupFlowPhoneContainer == null) {
        break missingId;
      }

      id = R.id.signup_flow_phone_container_country_code_container;
      RelativeLayout signupFlowPhoneContainerCountryCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (signupFlowPhoneContainerCountryCodeContainer == null) {
        break missingId;
      }

      id = R.id.signup_flow_phone_container_country_code_text;
      TextView signupFlowPhoneContainerCountryCodeText = ViewBindings.findChildViewById(rootView, id);
      if (signupFlowPhoneContainerCountryCodeText == null) {
        break missingId;
      }

      id = R.id.signup_flow_phone_container_divider;
      View signupFlowPhoneContainerDivider = ViewBindings.findChildViewById(rootView, id);
      if (signupFlowPhoneContainerDivider == null) {
        break missingId;
      }

      id = R.id.signup_flow_phone_container_phone_entry;
      EditText signupFlowPhoneContainerPhoneEntry = ViewBindings.findChildViewById(rootView, id);
      if (signupFlowPhoneContainerPhoneEntry == null) {
        break missingId;
      }

      id = R.id.signup_flow_switch_mode;
      TextView signupFlowSwitchMode = ViewBindings.findChildViewById(rootView, id);
      if (signupFlowSwitchMode == null) {
        break missingId;
      }

      // Reached only after all ten lookups found their views; rootView is cast again and also
      // passed as coordinatorLayoutF, so both fields hold the same object.
      return new FragmentForgotPasswordCollectIdentifierBinding((CoordinatorLayout) rootView,
          coordinatorLayoutF, identifierCollectSpinner, signupFlowEmailEntry,
          signupFlowMobileNumberPrompt, signupFlowPhoneCollectionContinue, signupFlowPhoneContainer,
          signupFlowPhoneContainerCountryCodeContainer, signupFlowPhoneContainerCountryCodeText,
          signupFlowPhoneContainerDivider, signupFlowPhoneContainerPhoneEntry, signupFlowSwitchMode);
    }
    // For example, if the spinner and email entry are found but the mobile number prompt is not,
    // id equals R.id.signup_flow_mobile_number_prompt and its resource name is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
