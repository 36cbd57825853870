/*
 * Holds typed references to the views of the partner integration setup step layout, so callers
 * reach them without repeated lookups. Either inflate method builds the view tree and hands its
 * root to bind, which finds all six required children by ID and throws if any is absent. bind can
 * also be called directly on a tree inflated elsewhere.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ActivityPartnerIntegrationSetupStepBinding implements ViewBinding {
  /**
   * The layout's root, also returned by getRoot; bind casts it to ConstraintLayout, so a root of
   * another type fails with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button helpButtonAction;

  @NonNull
  public final ImageView hero;

  @NonNull
  public final TextView partnerDescription;

  @NonNull
  public final Button primaryAction;

  @NonNull
  public final Button secondaryAction;

  @NonNull
  public final TextView setupCompleteDescription;

  /**
   * Stores the given views as they are, with no checks; bind is the path that first verifies each
   * one exists.
   */
  public ActivityPartnerIntegrationSetupStepBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button helpButtonAction, @NonNull ImageView hero,
      @NonNull TextView partnerDescription, @NonNull Button primaryAction,
      @NonNull Button secondaryAction, @NonNull TextView setupCompleteDescription) {
    this.rootView = rootView;
    this.helpButtonAction = helpButtonAction;
    this.hero = hero;
    this.partnerDescription = partnerDescription;
    this.primaryAction = primaryAction;
    this.secondaryAction = secondaryAction;
    this.setupCompleteDescription = setupCompleteDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPartnerIntegrationSetupStepBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPartnerIntegrationSetupStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attachment
    // is always false here and done separately below.
    View root = inflater.inflate(R.layout.activity_partner_integration_setup_step, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPartnerIntegrationSetupStepBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so when a check breaks out of this block, id names
    // the first missing view and later views go unchecked.
    missingId: {
      id = R.id.helpButtonAction;
      Button helpButtonAction = ViewBindings.findChildViewById(rootView, id);
      if (helpButtonAction == null) {
        break missingId;
      }

      id = R.id.hero;
      ImageView hero = ViewBindings.findChildViewById(rootView, id);
      if (hero == null) {
        break missingId;
      }

      id = R.id.partner_description;
      TextView partnerDescription = ViewBindings.findChildViewById(rootView, id);
      if (partnerDescription == null) {
        break missingId;
      }

      id = R.id.primaryAction;
      Button primaryAction = ViewBindings.findChildViewById(rootView, id);
      if (primaryAction == null) {
        break missingId;
      }

      id = R.id.secondaryAction;
      Button secondaryAction = ViewBindings.findChildViewById(rootView, id);
      if (secondaryAction == null) {
        break missingId;
      }

      id = R.id.setup_complete_description;
      TextView setupCompleteDescription = ViewBindings.findChildViewById(rootView, id);
      if (setupCompleteDescription == null) {
        break missingId;
      }

      // Reached only when all six views were found, so the root cast happens last.
      return new ActivityPartnerIntegrationSetupStepBinding((ConstraintLayout) rootView,
          helpButtonAction, hero, partnerDescription, primaryAction, secondaryAction,
          setupCompleteDescription);
    }
    // Turns the numeric ID into its resource name for the message, e.g. a missing hero yields a
    // name of the form package:id/hero.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
