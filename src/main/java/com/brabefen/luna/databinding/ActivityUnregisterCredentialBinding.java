/*
 * Holds typed references to the views of the activity_unregister_credential layout so callers can
 * reach them without repeated ID lookups. Both inflate methods end in bind, and a caller with an
 * already inflated root can call bind directly. bind finds each required child by ID, wraps the
 * included action bar in its own binding, and only then builds the instance. If any required view
 * is absent, no instance is built and an exception names the missing ID.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.ui.widgets.RippleFrameLayout;

public final class ActivityUnregisterCredentialBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Same object as rootView, because bind takes it by casting the root itself rather than by a
   * lookup.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayoutF;

  /**
   * Binding of the included action bar layout rather than a plain view; its children are reached
   * through that binding's own fields.
   */
  @NonNull
  public final ActionbarLightBinding headerActionBar;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView unregister2FAMessage;

  @NonNull
  public final RippleFrameLayout unregisterCredentialNeutralLight;

  @NonNull
  public final TextView unregisterCredentialStatus;

  @NonNull
  public final TextView unregisterCredentialTextButton;

  /**
   * Only stores the references and checks nothing, so a caller other than bind must pass views
   * that belong to this layout.
   */
  public ActivityUnregisterCredentialBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayoutF, @NonNull ActionbarLightBinding headerActionBar,
      @NonNull ProgressBar progress, @NonNull TextView unregister2FAMessage,
      @NonNull RippleFrameLayout unregisterCredentialNeutralLight,
      @NonNull TextView unregisterCredentialStatus,
      @NonNull TextView unregisterCredentialTextButton) {
    this.rootView = rootView;
    this.coordinatorLayoutF = coordinatorLayoutF;
    this.headerActionBar = headerActionBar;
    this.progress = progress;
    this.unregister2FAMessage = unregister2FAMessage;
    this.unregisterCredentialNeutralLight = unregisterCredentialNeutralLight;
    this.unregisterCredentialStatus = unregisterCredentialStatus;
    this.unregisterCredentialTextButton = unregisterCredentialTextButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnregisterCredentialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUnregisterCredentialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root can get layout params suited to it; attaching is left
    // to addView below, so this call returns the inflated root and not the parent.
    View root = inflater.inflate(R.layout.activity_unregister_credential, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here, so a parent is required whenever
      // attaching is asked for.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUnregisterCredentialBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it still holds the ID of the first view that was
    // not found.
    int id;
    missingId: {
      // Throws ClassCastException if the root is not a CoordinatorLayout.
      CoordinatorLayout coordinatorLayoutF = (CoordinatorLayout) rootView;

      id = R.id.header_action_bar;
      // The included layout is found as a plain View and then given to ActionbarLightBinding.bind,
      // which resolves its own children and can fail on its own.
      View headerActionBar = ViewBindings.findChildViewById(rootView, id);
      if (headerActionBar == null) {
        break missingId;
      }
      ActionbarLightBinding binding_headerActionBar = ActionbarLightBinding.bind(headerActionBar);

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.unregister_2FA_message;
      TextView unregister2FAMessage = ViewBindings.findChildViewById(rootView, id);
      if (unregister2FAMessage == null) {
        break missingId;
      }

      id = R.id.unregister_credential_neutral_light;
      RippleFrameLayout unregisterCredentialNeutralLight = ViewBindings.findChildViewById(rootView, id);
      if (unregisterCredentialNeutralLight == null) {
        break missingId;
      }

      id = R.id.unregister_credential_status;
      TextView unregisterCredentialStatus = ViewBindings.findChildViewById(rootView, id);
      if (unregisterCredentialStatus == null) {
        break missingId;
      }

      id = R.id.unregister_credential_text_button;
      TextView unregisterCredentialTextButton = ViewBindings.findChildViewById(rootView, id);
      if (unregisterCredentialTextButton == null) {
        break missingId;
      }

      return new ActivityUnregisterCredentialBinding((CoordinatorLayout) rootView,
          coordinatorLayoutF, binding_headerActionBar, progress, unregister2FAMessage,
          unregisterCredentialNeutralLight, unregisterCredentialStatus,
          unregisterCredentialTextButton);
    }
    // For example, if the progress bar is absent, id still holds R.id.progress, and the message
    // ends with its resource name in package:id/progress form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
