/*
 * Binds the fragment_access_management_fingerprint layout by its ConstraintLayout root alone, with
 * no child views. Both inflate methods end in bind, which only null-checks and casts the root.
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

public final class FragmentAccessManagementFingerprintBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public FragmentAccessManagementFingerprintBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccessManagementFingerprintBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccessManagementFingerprintBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_access_management_fingerprint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccessManagementFingerprintBinding bind(@NonNull View rootView) {
    // A runtime null check backs the @NonNull parameter, which the annotation alone does not
    // enforce; the message is the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a ConstraintLayout; nothing inside the root is
    // checked.
    return new FragmentAccessManagementFingerprintBinding((ConstraintLayout) rootView);
  }
}
