/*
 * Binds the dual lock registration screen: a CoordinatorLayout root whose one bound child is an
 * included header. inflate builds the tree and calls bind, which finds the header under
 * R.id.header_action_bar, wraps it in HeaderDualLockActivityBinding and returns the pair; if the
 * header is absent it throws NullPointerException with that ID's resource name.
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

public final class ActivityRegisterDualLockBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Nested binding of the included header; its inner views are reached through this object.
   */
  @NonNull
  public final HeaderDualLockActivityBinding headerActionBar;

  public ActivityRegisterDualLockBinding(@NonNull CoordinatorLayout rootView,
      @NonNull HeaderDualLockActivityBinding headerActionBar) {
    this.rootView = rootView;
    this.headerActionBar = headerActionBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterDualLockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterDualLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the parent only gives layout params, and attachToParent
    // adds the root below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_register_dual_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterDualLockBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header_action_bar;
      View headerActionBar = ViewBindings.findChildViewById(rootView, id);
      if (headerActionBar == null) {
        break missingId;
      }
      HeaderDualLockActivityBinding binding_headerActionBar = HeaderDualLockActivityBinding.bind(headerActionBar);

      // The root is cast only after the header is found and bound; a root of another type throws
      // ClassCastException.
      return new ActivityRegisterDualLockBinding((CoordinatorLayout) rootView,
          binding_headerActionBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
