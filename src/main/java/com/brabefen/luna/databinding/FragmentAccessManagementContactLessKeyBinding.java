/*
 * Binds the fragment_access_management_contact_less_key layout by its ConstraintLayout root only,
 * since no child views are looked up; bind does a null check and a cast and nothing else.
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

public final class FragmentAccessManagementContactLessKeyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public FragmentAccessManagementContactLessKeyBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccessManagementContactLessKeyBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccessManagementContactLessKeyBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_access_management_contact_less_key, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccessManagementContactLessKeyBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at run time, so this check gives a null root a
    // NullPointerException carrying the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails this cast with ClassCastException.
    return new FragmentAccessManagementContactLessKeyBinding((ConstraintLayout) rootView);
  }
}
