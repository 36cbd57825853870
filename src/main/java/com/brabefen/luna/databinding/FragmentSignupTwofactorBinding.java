/*
 * Holds typed references to the views of the two-factor signup layout, so callers read fields
 * instead of repeating id lookups. inflate inflates R.layout.fragment_signup_twofactor and passes
 * the root to bind; bind can also be called directly on a tree that is already inflated. bind
 * resolves fourteen views under the root in a fixed order. It either returns a binding with every
 * field set or throws on the first view it cannot find. The root must be a CoordinatorLayout, and
 * that one object fills both rootView and coordinatorLayout.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.commons.libextensions.PinEntryView;

public final class FragmentSignupTwofactorBinding implements ViewBinding {
  /**
   * When built by bind, this is the same object as coordinatorLayout, and getRoot returns it.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * This is the root itself, not a child: bind passes the cast root for both this field and
   * rootView.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextView countdownTime;

  @NonNull
  public final ConstraintLayout didNotReceiveSmsViewGroup;

  @NonNull
  public final TextView notReceiveAnySms;

  @NonNull
  public final TextView orText;

  @NonNull
  public final LinearLayout progressBar;

  @NonNull
  public final TextView resendButton;

  @NonNull
  public final TextView resendByWhatsapp;

  @NonNull
  public final ConstraintLayout resendContainer;

  @NonNull
  public final TextView sendVoiceText;

  @NonNull
  public final ImageView signupTwofactorCounter;

  @NonNull
  public final TextView signupTwofactorInstructions;

  @NonNull
  public final TextView signupTwofactorNocode;

  @NonNull
  public final PinEntryView signupTwofactorPin;

  @NonNull
  public final TextView signupTwofactorText;

  /**
   * Stores the references as given and checks nothing; only the bind path ensures they are
   * non-null and all come from one view tree.
   */
  public FragmentSignupTwofactorBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull TextView countdownTime,
      @NonNull ConstraintLayout didNotReceiveSmsViewGroup, @NonNull TextView notReceiveAnySms,
      @NonNull TextView orText, @NonNull LinearLayout progressBar, @NonNull TextView resendButton,
      @NonNull TextView resendByWhatsapp, @NonNull ConstraintLayout resendContainer,
      @NonNull TextView sendVoiceText, @NonNull ImageView signupTwofactorCounter,
      @NonNull TextView signupTwofactorInstructions, @NonNull TextView signupTwofactorNocode,
      @NonNull PinEntryView signupTwofactorPin, @NonNull TextView signupTwofactorText) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.countdownTime = countdownTime;
    this.didNotReceiveSmsViewGroup = didNotReceiveSmsViewGroup;
    this.notReceiveAnySms = notReceiveAnySms;
    this.orText = orText;
    this.progressBar = progressBar;
    this.resendButton = resendButton;
    this.resendByWhatsapp = resendByWhatsapp;
    this.resendContainer = resendContainer;
    this.sendVoiceText = sendVoiceText;
    this.signupTwofactorCounter = signupTwofactorCounter;
    this.signupTwofactorInstructions = signupTwofactorInstructions;
    this.signupTwofactorNocode = signupTwofactorNocode;
    this.signupTwofactorPin = signupTwofactorPin;
    this.signupTwofactorText = signupTwofactorText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignupTwofactorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build the root's layout params against, so the
    // root's own layout attributes are not applied until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignupTwofactorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the layout root rather than the parent, while a
    // given parent still turns the root's layout attributes into params. Attaching is then done by
    // hand, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_signup_twofactor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree whose root is a CoordinatorLayout holding all fourteen ids beneath it; a
   * root of another type fails with ClassCastException at the first cast, before any lookup.
   */
  @NonNull
  public static FragmentSignupTwofactorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

    // Holds the id of the lookup in progress, so when a break leaves the block it still names the
    // view that was not found.
    int id;
    // Each break jumps past the return to the error code after the block, so reaching the return
    // means every lookup succeeded.
    missingId: {
      id = R.id.countdown_time;
      // findChildViewById returns a generic type, so a view with this id but another class fails
      // at this assignment with ClassCastException instead of being reported as missing.
      TextView countdownTime = ViewBindings.findChildViewById(rootView, id);
      if (countdownTime == null) {
        break missingId;
      }

      id = R.id.didNotReceiveSmsViewGroup;
      ConstraintLayout didNotReceiveSmsViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (didNotReceiveSmsViewGroup == null) {
        break missingId;
      }

      id = R.id.not_receive_any_sms;
      TextView notReceiveAnySms = ViewBindings.findChildViewById(rootView, id);
      if (notReceiveAnySms == null) {
        break missingId;
      }

      id = R.id.orText;
      TextView orText = ViewBindings.findChildViewById(rootView, id);
      if (orText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      LinearLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.resend_button;
      TextView resendButton = ViewBindings.findChildViewById(rootView, id);
      if (resendButton == null) {
        break missingId;
      }

      id = R.id.resendByWhatsapp;
      TextView resendByWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (resendByWhatsapp == null) {
        break missingId;
      }

      id = R.id.resend_container;
      ConstraintLayout resendContainer = ViewBindings.findChildViewById(rootView, id);
      if (resendContainer == null) {
        break missingId;
      }

      id = R.id.sendVoiceText;
      TextView sendVoiceText = ViewBindings.findChildViewById(rootView, id);
      if (sendVoiceText == null) {
        break missingId;
      }

      id = R.id.signup_twofactor_counter;
      ImageView signupTwofactorCounter = ViewBindings.findChildViewById(rootView, id);
      if (signupTwofactorCounter == null) {
        break missingId;
      }

      id = R.id.signup_twofactor_instructions;
      TextView signupTwofactorInstructions = ViewBindings.findChildViewById(rootView, id);
      if (signupTwofactorInstructions == null) {
        break missingId;
      }

      id = R.id.signup_twofactor_nocode;
      TextView signupTwofactorNocode = ViewBindings.findChildViewById(rootView, id);
      if (signupTwofactorNocode == null) {
        break missingId;
      }

      id = R.id.signup_twofactor_pin;
      PinEntryView signupTwofactorPin = ViewBindings.findChildViewById(rootView, id);
      if (signupTwofactorPin == null) {
        break missingId;
      }

      id = R.id.signup_twofactor_text;
      TextView signupTwofactorText = ViewBindings.findChildViewById(rootView, id);
      if (signupTwofactorText == null) {
        break missingId;
      }

      // The cast root is passed twice, filling both rootView and coordinatorLayout.
      return new FragmentSignupTwofactorBinding(coordinatorLayout,
          coordinatorLayout, countdownTime, didNotReceiveSmsViewGroup, notReceiveAnySms,
          orText, progressBar, resendButton, resendByWhatsapp, resendContainer, sendVoiceText,
          signupTwofactorCounter, signupTwofactorInstructions, signupTwofactorNocode,
          signupTwofactorPin, signupTwofactorText);
    }
    // Example: if the layout had no orText view, the first three lookups succeed and the fourth
    // returns null. id still equals R.id.orText, so the message ends with that id's
    // package-qualified resource name. Later lookups are never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
