/*
 * Maps the actionbar_dark layout to typed fields: an AppBarLayout root and a Toolbar found under
 * it. Both inflate overloads build the view tree and pass its root to bind. bind can also be
 * called on a tree that already exists, and it fails with a NullPointerException naming the id
 * when the toolbar is absent.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActionbarDarkBinding implements ViewBinding {
  /**
   * Holds the same object as headerActionBar, because bind casts the one root view into both
   * fields.
   */
  @NonNull
  public final AppBarLayout rootView;

  @NonNull
  public final AppBarLayout headerActionBar;

  @NonNull
  public final Toolbar headerToolbar;

  public ActionbarDarkBinding(@NonNull AppBarLayout rootView,
      @NonNull AppBarLayout headerActionBar, @NonNull Toolbar headerToolbar) {
    this.rootView = rootView;
    this.headerActionBar = headerActionBar;
    this.headerToolbar = headerToolbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarDarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarDarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from the parent
    // without attaching, so root is always the layout's own root; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.actionbar_dark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarDarkBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The root serves as the header bar itself, so this cast throws ClassCastException when bind
      // is given anything other than an AppBarLayout.
      AppBarLayout headerActionBar = (AppBarLayout) rootView;

      id = R.id.header_toolbar;
      Toolbar headerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (headerToolbar == null) {
        break missingId;
      }

      return new ActionbarDarkBinding((AppBarLayout) rootView, headerActionBar, headerToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
