/*
 * Binds the activity_wifi_provision layout, whose root is a ConstraintLayout, and exposes only its
 * included action bar. Both inflate methods pass through bind, which fails if the action bar is
 * not found.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ActivityWifiProvisionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Nested binding for the included action bar layout; its inner views are reached through its own
   * fields.
   */
  @NonNull
  public final ActionbarLightBinding headerActionBar;

  public ActivityWifiProvisionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionbarLightBinding headerActionBar) {
    this.rootView = rootView;
    this.headerActionBar = headerActionBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWifiProvisionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWifiProvisionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is left to addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_wifi_provision, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWifiProvisionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header_action_bar;
      View headerActionBar = ViewBindings.findChildViewById(rootView, id);
      if (headerActionBar == null) {
        break missingId;
      }
      // The found view is handed to ActionbarLightBinding.bind, which resolves the action bar's
      // own children.
      ActionbarLightBinding binding_headerActionBar = ActionbarLightBinding.bind(headerActionBar);

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ActivityWifiProvisionBinding((ConstraintLayout) rootView,
          binding_headerActionBar);
    }
    // The only lookup here is header_action_bar, so this message always names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
