/*
 * Wraps the fragment_lock_access_schedule layout, keeping only its ConstraintLayout root and no
 * child views. inflate builds the view tree and passes it to bind, which checks for null and
 * casts. A binding therefore exists only when the root is a non-null ConstraintLayout.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brabefen.luna.R;

public final class FragmentLockAccessScheduleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public FragmentLockAccessScheduleBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLockAccessScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLockAccessScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to build the root's layout params; the view is attached in the
    // next step, and only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_lock_access_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLockAccessScheduleBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so a null argument is caught here and
    // reported under the name rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
    // ClassCastException.
    return new FragmentLockAccessScheduleBinding((ConstraintLayout) rootView);
  }
}
