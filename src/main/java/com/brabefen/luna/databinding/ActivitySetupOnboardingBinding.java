/*
 * Binds the onboarding setup layout, a CoordinatorLayout root holding an included header action
 * bar that is exposed as its own nested binding. Both inflate overloads end in bind, which
 * requires the header id to be present.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ActivitySetupOnboardingBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Built from the view found under header_action_bar, not from the root.
   */
  @NonNull
  public final ActionbarLightBinding headerActionBar;

  public ActivitySetupOnboardingBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ActionbarLightBinding headerActionBar) {
    this.rootView = rootView;
    this.headerActionBar = headerActionBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetupOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetupOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attaching happens below and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_setup_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetupOnboardingBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.header_action_bar;
      View headerActionBar = ViewBindings.findChildViewById(rootView, id);
      if (headerActionBar == null) {
        break missingId;
      }
      ActionbarLightBinding binding_headerActionBar = ActionbarLightBinding.bind(headerActionBar);

      // The root cast fails with a ClassCastException if the layout root is not a
      // CoordinatorLayout.
      return new ActivitySetupOnboardingBinding((CoordinatorLayout) rootView,
          binding_headerActionBar);
    }
    // id still holds header_action_bar, the one lookup in this method, so the message can only
    // name that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
