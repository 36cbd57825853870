/*
 * Binds the invitation onboarding layout, whose LinearLayout root contains two chooser rows, each
 * with an icon and a title text. Callers use inflate to build the tree, and bind finds the six
 * children by ID under the root. If all are present, bind returns an instance with final fields;
 * otherwise it throws NullPointerException naming the first ID not found. getRoot returns the
 * LinearLayout root with its concrete type.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentOnboardingInvitationBinding implements ViewBinding {
  /**
   * Same object that was given to bind; it must be a LinearLayout or the final cast throws
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Each chooser row is a RelativeLayout, and its icon is bound separately below instead of being
   * reached through the row.
   */
  @NonNull
  public final RelativeLayout onboardingChooser1;

  @NonNull
  public final ImageView onboardingChooser1Icon;

  @NonNull
  public final RelativeLayout onboardingChooser2;

  @NonNull
  public final ImageView onboardingChooser2Icon;

  @NonNull
  public final TextView onboardingChooserAirbnbTitle;

  @NonNull
  public final TextView onboardingChooserInviteTitle;

  /**
   * Takes references as given; only bind guarantees they come from one inflated layout.
   */
  public FragmentOnboardingInvitationBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout onboardingChooser1, @NonNull ImageView onboardingChooser1Icon,
      @NonNull RelativeLayout onboardingChooser2, @NonNull ImageView onboardingChooser2Icon,
      @NonNull TextView onboardingChooserAirbnbTitle,
      @NonNull TextView onboardingChooserInviteTitle) {
    this.rootView = rootView;
    this.onboardingChooser1 = onboardingChooser1;
    this.onboardingChooser1Icon = onboardingChooser1Icon;
    this.onboardingChooser2 = onboardingChooser2;
    this.onboardingChooser2Icon = onboardingChooser2Icon;
    this.onboardingChooserAirbnbTitle = onboardingChooserAirbnbTitle;
    this.onboardingChooserInviteTitle = onboardingChooserInviteTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingInvitationBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the layout detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingInvitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed to false so bind gets the layout root rather than the parent; the flag is
    // applied below.
    View root = inflater.inflate(R.layout.fragment_onboarding_invitation, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, or NullPointerException is thrown
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingInvitationBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block means a lookup failed; id then still holds that ID for the message
    // below.
    missingId: {
      // Lookups run in this order and stop at the first miss; with both onboarding_chooser_2 and
      // its icon absent, only onboarding_chooser_2 is reported.
      id = R.id.onboarding_chooser_1;
      RelativeLayout onboardingChooser1 = ViewBindings.findChildViewById(rootView, id);
      if (onboardingChooser1 == null) {
        break missingId;
      }

      id = R.id.onboarding_chooser_1_icon;
      ImageView onboardingChooser1Icon = ViewBindings.findChildViewById(rootView, id);
      if (onboardingChooser1Icon == null) {
        break missingId;
      }

      id = R.id.onboarding_chooser_2;
      RelativeLayout onboardingChooser2 = ViewBindings.findChildViewById(rootView, id);
      if (onboardingChooser2 == null) {
        break missingId;
      }

      id = R.id.onboarding_chooser_2_icon;
      ImageView onboardingChooser2Icon = ViewBindings.findChildViewById(rootView, id);
      if (onboardingChooser2Icon == null) {
        break missingId;
      }

      id = R.id.onboarding_chooser_airbnb_title;
      TextView onboardingChooserAirbnbTitle = ViewBindings.findChildViewById(rootView, id);
      if (onboardingChooserAirbnbTitle == null) {
        break missingId;
      }

      id = R.id.onboarding_chooser_invite_title;
      TextView onboardingChooserInviteTitle = ViewBindings.findChildViewById(rootView, id);
      if (onboardingChooserInviteTitle == null) {
        break missingId;
      }

      // Reached only once all six views were found; the root is cast last.
      return new FragmentOnboardingInvitationBinding((LinearLayout) rootView, onboardingChooser1,
          onboardingChooser1Icon, onboardingChooser2, onboardingChooser2Icon,
          onboardingChooserAirbnbTitle, onboardingChooserInviteTitle);
    }
    // Converts the failing ID to its resource name, for example
    // package:id/onboarding_chooser_1_icon, and appends it to the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
