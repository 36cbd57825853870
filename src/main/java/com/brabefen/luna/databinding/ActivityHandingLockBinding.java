/*
 * Binds layout activity_handing_lock, a CoordinatorLayout root with an AppBarLayout and an
 * AppCompat Toolbar, to typed final fields. bind finds handing_lock_header_toolbar and then
 * handing_lock_toolbar, throwing a NullPointerException with the resource name of the first one
 * missing. inflate only creates the tree and delegates to bind.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityHandingLockBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout handingLockHeaderToolbar;

  /**
   * This is androidx.appcompat Toolbar, not android.widget.Toolbar, so the view under this id must
   * be that class or a subclass.
   */
  @NonNull
  public final Toolbar handingLockToolbar;

  public ActivityHandingLockBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout handingLockHeaderToolbar, @NonNull Toolbar handingLockToolbar) {
    this.rootView = rootView;
    this.handingLockHeaderToolbar = handingLockHeaderToolbar;
    this.handingLockToolbar = handingLockToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHandingLockBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the root is returned on its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHandingLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since addView is then called on it.
    View root = inflater.inflate(R.layout.activity_handing_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHandingLockBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.handing_lock_header_toolbar;
      // Only children of rootView and their subtrees are searched.
      AppBarLayout handingLockHeaderToolbar = ViewBindings.findChildViewById(rootView, id);
      if (handingLockHeaderToolbar == null) {
        break missingId;
      }

      id = R.id.handing_lock_toolbar;
      Toolbar handingLockToolbar = ViewBindings.findChildViewById(rootView, id);
      if (handingLockToolbar == null) {
        break missingId;
      }

      // Both lookups passed; the cast still requires the root to be a CoordinatorLayout.
      return new ActivityHandingLockBinding((CoordinatorLayout) rootView,
          handingLockHeaderToolbar, handingLockToolbar);
    }
    // getResourceName yields names like "com.brabefen.luna:id/handing_lock_toolbar" for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // If the app bar is missing, the toolbar is never looked up, so only
    // handing_lock_header_toolbar is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
