/*
 * Binds the bridge set-up layout, whose ConstraintLayout root contains an AppBarLayout and a
 * Toolbar. The inflate methods build this layout and hand the root to bind. bind looks up the two
 * views in order and throws NullPointerException with the resource name of the first one it cannot
 * find; otherwise it returns a binding holding all three.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityBridgeSetUpBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout bridgeSetupToolbar;

  @NonNull
  public final Toolbar bridgeSetupToolbarToolbar;

  public ActivityBridgeSetUpBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout bridgeSetupToolbar, @NonNull Toolbar bridgeSetupToolbarToolbar) {
    this.rootView = rootView;
    this.bridgeSetupToolbar = bridgeSetupToolbar;
    this.bridgeSetupToolbarToolbar = bridgeSetupToolbarToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBridgeSetUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBridgeSetUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the bridge layout's own root is returned. When attachToParent is
    // true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_bridge_set_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBridgeSetUpBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.bridge_setup_toolbar;
      AppBarLayout bridgeSetupToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bridgeSetupToolbar == null) {
        break missingId;
      }

      // Looked up from the root rather than from inside bridgeSetupToolbar, so this matches a view
      // with the id anywhere under the root.
      id = R.id.bridge_setup_toolbar_toolbar;
      Toolbar bridgeSetupToolbarToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bridgeSetupToolbarToolbar == null) {
        break missingId;
      }

      // Reached only when both ids were found. The root is cast to ConstraintLayout, so a layout
      // with another root type fails here.
      return new ActivityBridgeSetUpBinding((ConstraintLayout) rootView, bridgeSetupToolbar,
          bridgeSetupToolbarToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
