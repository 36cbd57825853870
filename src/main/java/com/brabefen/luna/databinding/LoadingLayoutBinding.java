/*
 * Wraps the loading_layout view tree, which exposes only its FrameLayout root. bind looks up no
 * child, so it fails only on a null view or a root of another type.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brabefen.luna.R;

public final class LoadingLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public LoadingLayoutBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false; the parent, if any, only lends layout params, and addView runs only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.loading_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingLayoutBinding bind(@NonNull View rootView) {
    // This is the only check bind makes. A null view fails here with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LoadingLayoutBinding((FrameLayout) rootView);
  }
}
