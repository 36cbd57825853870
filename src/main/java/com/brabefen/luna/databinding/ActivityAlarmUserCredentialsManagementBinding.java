/*
 * Wraps the activity_alarm_user_credentials_management layout, whose root is a DrawerLayout and
 * whose children are not exposed; inflate builds the tree, and bind only checks and casts the
 * root.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.brabefen.luna.R;

public final class ActivityAlarmUserCredentialsManagementBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  public ActivityAlarmUserCredentialsManagementBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout) {
    this.rootView = rootView;
    // drawerLayout is the same object as rootView, not a separate child view.
    this.drawerLayout = drawerLayout;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlarmUserCredentialsManagementBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlarmUserCredentialsManagementBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null since addView is called on it.
    View root = inflater.inflate(R.layout.activity_alarm_user_credentials_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlarmUserCredentialsManagementBinding bind(@NonNull View rootView) {
    // A null rootView fails here with the message rootView, before the cast below is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id lookup is done; the cast throws ClassCastException when the root is not a
    // DrawerLayout.
    DrawerLayout drawerLayout = (DrawerLayout) rootView;

    return new ActivityAlarmUserCredentialsManagementBinding((DrawerLayout) rootView, drawerLayout);
  }
}
