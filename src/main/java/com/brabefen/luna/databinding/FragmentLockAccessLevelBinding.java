/*
 * Wraps the fragment_lock_access_level layout. The binding holds no child views, only the
 * ConstraintLayout root. inflate creates the view tree and bind casts its root; nothing else is
 * looked up, so the only possible failures are a null root, a missing parent when attaching, or a
 * root of the wrong type.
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

public final class FragmentLockAccessLevelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public FragmentLockAccessLevelBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLockAccessLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLockAccessLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is done explicitly below and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_lock_access_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLockAccessLevelBinding bind(@NonNull View rootView) {
    // @NonNull is only an annotation and does not stop a null at runtime, so this check turns a
    // null argument into a NullPointerException labeled rootView before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout throws ClassCastException here.
    return new FragmentLockAccessLevelBinding((ConstraintLayout) rootView);
  }
}
