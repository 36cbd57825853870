/*
 * Gives typed access to the views of the fragment_module_enrollment_info layout: a
 * FragmentContainerView under image_holder, two enrollment buttons and a progress bar. Either
 * inflate overload hands the inflated root to bind. bind looks up the four ids in order and builds
 * the immutable binding, or throws a NullPointerException naming the first id it could not find.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentModuleEnrollmentInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView imageHolder;

  @NonNull
  public final Button manageEnrollmentExternalSystem;

  @NonNull
  public final Button manageEnrollmentYaleAccess;

  @NonNull
  public final ProgressBar processAction;

  /**
   * Assigns the views without checks; bind is the path that makes sure each one was found under
   * the root before calling this.
   */
  public FragmentModuleEnrollmentInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView imageHolder,
      @NonNull Button manageEnrollmentExternalSystem, @NonNull Button manageEnrollmentYaleAccess,
      @NonNull ProgressBar processAction) {
    this.rootView = rootView;
    this.imageHolder = imageHolder;
    this.manageEnrollmentExternalSystem = manageEnrollmentExternalSystem;
    this.manageEnrollmentYaleAccess = manageEnrollmentYaleAccess;
    this.processAction = processAction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentModuleEnrollmentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentModuleEnrollmentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is off so bind gets the layout root rather than the parent; when attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_module_enrollment_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentModuleEnrollmentInfoBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so after a break it names the lookup that failed. For
    // example, if only process_action is absent, the first three lookups succeed and id ends as
    // R.id.process_action.
    missingId: {
      id = R.id.image_holder;
      FragmentContainerView imageHolder = ViewBindings.findChildViewById(rootView, id);
      if (imageHolder == null) {
        break missingId;
      }

      id = R.id.manage_enrollment_external_system;
      Button manageEnrollmentExternalSystem = ViewBindings.findChildViewById(rootView, id);
      if (manageEnrollmentExternalSystem == null) {
        break missingId;
      }

      id = R.id.manage_enrollment_yale_access;
      Button manageEnrollmentYaleAccess = ViewBindings.findChildViewById(rootView, id);
      if (manageEnrollmentYaleAccess == null) {
        break missingId;
      }

      id = R.id.process_action;
      ProgressBar processAction = ViewBindings.findChildViewById(rootView, id);
      if (processAction == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root and throws a ClassCastException for any other
      // type.
      return new FragmentModuleEnrollmentInfoBinding((ConstraintLayout) rootView, imageHolder,
          manageEnrollmentExternalSystem, manageEnrollmentYaleAccess, processAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
