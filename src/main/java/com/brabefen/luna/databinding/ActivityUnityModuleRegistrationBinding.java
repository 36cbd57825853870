/*
 * Binds the activity_unity_module_registration layout, whose only required view is a header found
 * by id and wrapped in a HeaderActivityDarkStatusbarV2Binding. inflate inflates the layout and
 * passes its root to bind, which throws a NullPointerException naming the id when the header is
 * absent.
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

public final class ActivityUnityModuleRegistrationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final HeaderActivityDarkStatusbarV2Binding headerActionBar;

  public ActivityUnityModuleRegistrationBinding(@NonNull ConstraintLayout rootView,
      @NonNull HeaderActivityDarkStatusbarV2Binding headerActionBar) {
    this.rootView = rootView;
    this.headerActionBar = headerActionBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnityModuleRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUnityModuleRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the layout root; a true attachToParent needs
    // a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_unity_module_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUnityModuleRegistrationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned before the only break, so it always holds this value when the exception is
      // built.
      id = R.id.header_action_bar;
      View headerActionBar = ViewBindings.findChildViewById(rootView, id);
      if (headerActionBar == null) {
        break missingId;
      }
      // The binding keeps this nested binding, not the header View.
      HeaderActivityDarkStatusbarV2Binding binding_headerActionBar = HeaderActivityDarkStatusbarV2Binding.bind(headerActionBar);

      // The root is cast after the lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException only once the header has been found.
      return new ActivityUnityModuleRegistrationBinding((ConstraintLayout) rootView,
          binding_headerActionBar);
    }
    // For example "com.brabefen.luna:id/header_action_bar" when the header is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
