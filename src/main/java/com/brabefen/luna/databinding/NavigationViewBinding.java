/*
 * Wraps the navigation_view layout, whose root is itself a NavigationView, so the same object is
 * stored as both rootView and navigationView. inflate builds the tree and optionally adds it to a
 * parent before calling bind. bind does no child lookups; it only checks the root for null and
 * casts it.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brabefen.luna.R;
import com.google.android.material.navigation.NavigationView;

public final class NavigationViewBinding implements ViewBinding {
  @NonNull
  public final NavigationView rootView;

  @NonNull
  public final NavigationView navigationView;

  public NavigationViewBinding(@NonNull NavigationView rootView,
      @NonNull NavigationView navigationView) {
    this.rootView = rootView;
    this.navigationView = navigationView;
  }

  @Override
  @NonNull
  public NavigationView getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.navigation_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationViewBinding bind(@NonNull View rootView) {
    // A null root fails here with the message "rootView", despite the annotation on the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // No ID lookup is needed because the root is the exposed view. A root of any other type throws
    // ClassCastException.
    NavigationView navigationView = (NavigationView) rootView;

    return new NavigationViewBinding((NavigationView) rootView, navigationView);
  }
}
