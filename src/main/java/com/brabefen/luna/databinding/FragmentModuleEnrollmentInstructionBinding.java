/*
 * Gives typed access to the text view, button and FragmentContainerView of the
 * fragment_module_enrollment_instruction layout. The inflate overloads inflate the layout and pass
 * its root to bind. bind finds the three children by id and returns the binding, or throws naming
 * the first one missing.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentModuleEnrollmentInstructionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView codesCleared;

  @NonNull
  public final Button continueEnroll;

  @NonNull
  public final FragmentContainerView imageHolder;

  public FragmentModuleEnrollmentInstructionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView codesCleared, @NonNull Button continueEnroll,
      @NonNull FragmentContainerView imageHolder) {
    this.rootView = rootView;
    this.codesCleared = codesCleared;
    this.continueEnroll = continueEnroll;
    this.imageHolder = imageHolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentModuleEnrollmentInstructionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root comes back detached, with no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentModuleEnrollmentInstructionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attachment keeps the returned view as the layout root; if attachToParent
    // is true, parent must be non-null because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_module_enrollment_instruction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentModuleEnrollmentInstructionBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out with id still holding that lookup's id. For example, a
    // layout lacking continue_enroll fails after codes_cleared is found, and image_holder is never
    // looked up.
    missingId: {
      id = R.id.codes_cleared;
      TextView codesCleared = ViewBindings.findChildViewById(rootView, id);
      if (codesCleared == null) {
        break missingId;
      }

      id = R.id.continue_enroll;
      Button continueEnroll = ViewBindings.findChildViewById(rootView, id);
      if (continueEnroll == null) {
        break missingId;
      }

      id = R.id.image_holder;
      FragmentContainerView imageHolder = ViewBindings.findChildViewById(rootView, id);
      if (imageHolder == null) {
        break missingId;
      }

      return new FragmentModuleEnrollmentInstructionBinding((ConstraintLayout) rootView,
          codesCleared, continueEnroll, imageHolder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
