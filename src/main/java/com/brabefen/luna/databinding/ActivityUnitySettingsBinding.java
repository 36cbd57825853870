/*
 * Binds the activity_unity_settings layout, whose root is a CoordinatorLayout and whose one
 * required child is the header, wrapped in an ActionbarLightBinding. inflate passes the inflated
 * root to bind, which throws a NullPointerException naming the id when the header is missing.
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

public final class ActivityUnitySettingsBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Not found by id: bind stores the root in this field, so this field and rootView are one
   * object.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayoutA;

  @NonNull
  public final ActionbarLightBinding header;

  public ActivityUnitySettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayoutA, @NonNull ActionbarLightBinding header) {
    this.rootView = rootView;
    this.coordinatorLayoutA = coordinatorLayoutA;
    this.header = header;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUnitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the layout root, not the parent, reaches bind; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_unity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUnitySettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any id is assigned, so a root of another class throws ClassCastException here;
      // id is read only after the break that follows its assignment.
      CoordinatorLayout coordinatorLayoutA = (CoordinatorLayout) rootView;

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header field keeps this nested binding, not the plain View.
      ActionbarLightBinding binding_header = ActionbarLightBinding.bind(header);

      // rootView is cast a second time for the root field, so both fields receive the same object.
      return new ActivityUnitySettingsBinding((CoordinatorLayout) rootView, coordinatorLayoutA,
          binding_header);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
