/*
 * Binds the welcome onboarding layout: a ConstraintLayout root, four text views and a banner
 * image, all held as final fields. Unlike a child lookup, linearLayout is filled with the root
 * view itself, so that field and rootView point to the same object. inflate produces the tree and
 * passes its root to bind. bind checks the five children and throws, naming the first one absent.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentOnboardWelcomeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Filled in bind from the root itself, not found by ID, so it is always the same object as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout linearLayout;

  @NonNull
  public final TextView welcomeDeviceSetup;

  @NonNull
  public final TextView welcomeInvited;

  @NonNull
  public final TextView welcomeSignIn;

  @NonNull
  public final TextView welcomeTitle;

  @NonNull
  public final ImageView welcomeTopBanner;

  /**
   * Nothing stops a direct caller from passing different objects for rootView and linearLayout,
   * which bind never does.
   */
  public FragmentOnboardWelcomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout linearLayout, @NonNull TextView welcomeDeviceSetup,
      @NonNull TextView welcomeInvited, @NonNull TextView welcomeSignIn,
      @NonNull TextView welcomeTitle, @NonNull ImageView welcomeTopBanner) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.welcomeDeviceSetup = welcomeDeviceSetup;
    this.welcomeInvited = welcomeInvited;
    this.welcomeSignIn = welcomeSignIn;
    this.welcomeTitle = welcomeTitle;
    this.welcomeTopBanner = welcomeTopBanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the result detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach argument is fixed at false so that bind always receives the layout root;
    // attaching is done below.
    View root = inflater.inflate(R.layout.fragment_onboard_welcome, parent, false);
    if (attachToParent) {
      // With attachToParent true and parent null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardWelcomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast happens before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any child is checked.
      ConstraintLayout linearLayout = (ConstraintLayout) rootView;

      // Each lookup sets id first so a failure reports the right name; welcome_device_setup is
      // checked first, so it is named if several are missing.
      id = R.id.welcome_device_setup;
      TextView welcomeDeviceSetup = ViewBindings.findChildViewById(rootView, id);
      if (welcomeDeviceSetup == null) {
        break missingId;
      }

      id = R.id.welcome_invited;
      TextView welcomeInvited = ViewBindings.findChildViewById(rootView, id);
      if (welcomeInvited == null) {
        break missingId;
      }

      id = R.id.welcome_sign_in;
      TextView welcomeSignIn = ViewBindings.findChildViewById(rootView, id);
      if (welcomeSignIn == null) {
        break missingId;
      }

      id = R.id.welcome_title;
      TextView welcomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTitle == null) {
        break missingId;
      }

      id = R.id.welcome_topBanner;
      ImageView welcomeTopBanner = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTopBanner == null) {
        break missingId;
      }

      // Casts the same root again; this succeeds whenever the cast above did.
      return new FragmentOnboardWelcomeBinding((ConstraintLayout) rootView, linearLayout,
          welcomeDeviceSetup, welcomeInvited, welcomeSignIn, welcomeTitle, welcomeTopBanner);
    }
    // Only reachable through a break, so id is always the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
