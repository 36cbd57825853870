/*
 * Binds the lock factory reset screen's layout to typed fields for its root, reset button, app bar
 * and toolbar. The inflate methods inflate activity_lock_factory_reset and pass the root to bind,
 * which looks up the three children in order and either builds the binding or throws, naming the
 * first missing id.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityLockFactoryResetBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Same object as rootView, taken from the root cast in bind.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final Button factoryResetButton;

  @NonNull
  public final AppBarLayout factoryResetHeader;

  @NonNull
  public final Toolbar factoryResetHeaderToolbar;

  public ActivityLockFactoryResetBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull Button factoryResetButton,
      @NonNull AppBarLayout factoryResetHeader, @NonNull Toolbar factoryResetHeaderToolbar) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.factoryResetButton = factoryResetButton;
    this.factoryResetHeader = factoryResetHeader;
    this.factoryResetHeaderToolbar = factoryResetHeaderToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLockFactoryResetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLockFactoryResetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; a null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_lock_factory_reset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLockFactoryResetBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup records its id and breaks out; success returns inside the block, so the
    // lines after it run only on a miss.
    missingId: {
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      // If both the button and the toolbar were absent, the message would name
      // factory_reset_button, since it is checked first.
      Button factoryResetButton = ViewBindings.findChildViewById(rootView, R.id.factory_reset_button);
      if (factoryResetButton == null) {
        id = R.id.factory_reset_button;
        break missingId;
      }

      AppBarLayout factoryResetHeader = ViewBindings.findChildViewById(rootView, R.id.factory_reset_header);
      if (factoryResetHeader == null) {
        id = R.id.factory_reset_header;
        break missingId;
      }

      Toolbar factoryResetHeaderToolbar = ViewBindings.findChildViewById(rootView, R.id.factory_reset_header_toolbar);
      if (factoryResetHeaderToolbar == null) {
        id = R.id.factory_reset_header_toolbar;
        break missingId;
      }

      return new ActivityLockFactoryResetBinding((CoordinatorLayout) rootView, coordinatorLayout,
          factoryResetButton, factoryResetHeader, factoryResetHeaderToolbar);
    }
    // Resolves the missing id to its resource name for the exception text; a root that is not a
    // CoordinatorLayout fails earlier, at the cast, with ClassCastException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
