/*
 * Binds the fragment_doorbell_access_level layout, which exposes no child views by id, so the
 * binding holds only its ConstraintLayout root. inflate creates the tree and bind just wraps it.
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

public final class FragmentDoorbellAccessLevelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public FragmentDoorbellAccessLevelBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDoorbellAccessLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDoorbellAccessLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_doorbell_access_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDoorbellAccessLevelBinding bind(@NonNull View rootView) {
    // With no children to look up there is no missing-id path. The only checks are this explicit
    // null test and the cast below, which throws ClassCastException if the root is not a
    // ConstraintLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentDoorbellAccessLevelBinding((ConstraintLayout) rootView);
  }
}
