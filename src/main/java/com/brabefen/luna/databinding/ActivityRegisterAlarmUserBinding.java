/*
 * Binds the alarm user registration screen: a CoordinatorLayout root with an included light action
 * bar and a ConstraintLayout container. inflate creates the tree and calls bind, which finds both
 * children by ID, binds the action bar through ActionbarLightBinding, and throws
 * NullPointerException naming the first missing ID.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ActivityRegisterAlarmUserBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Nested binding of the included action bar, built in bind from the view found under
   * R.id.actionbar.
   */
  @NonNull
  public final ActionbarLightBinding actionbar;

  @NonNull
  public final ConstraintLayout container;

  public ActivityRegisterAlarmUserBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ActionbarLightBinding actionbar, @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.actionbar = actionbar;
    this.container = container;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterAlarmUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterAlarmUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; the optional parent is used for layout params, and
    // attachToParent adds the root afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_register_alarm_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterAlarmUserBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.actionbar;
      View actionbar = ViewBindings.findChildViewById(rootView, id);
      if (actionbar == null) {
        break missingId;
      }
      // The action bar is checked and bound first; if the container is then missing, id already
      // points at R.id.container for the message.
      ActionbarLightBinding binding_actionbar = ActionbarLightBinding.bind(actionbar);

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Cast made only after both lookups succeed; a root of another type throws
      // ClassCastException here.
      return new ActivityRegisterAlarmUserBinding((CoordinatorLayout) rootView, binding_actionbar,
          container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
