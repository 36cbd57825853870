/*
 * Wraps the scan QR layout, whose root is a CoordinatorLayout, and holds no child views. bind only
 * checks for null and casts, so any view tree with a CoordinatorLayout root is accepted.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.brabefen.luna.R;

public final class ActivityScanQrBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  public ActivityScanQrBinding(@NonNull CoordinatorLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanQrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_scan_qr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanQrBinding bind(@NonNull View rootView) {
    // Needed because no child lookup dereferences rootView, and casting null does not throw, so a
    // null root would otherwise be stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is another view type.
    return new ActivityScanQrBinding((CoordinatorLayout) rootView);
  }
}
