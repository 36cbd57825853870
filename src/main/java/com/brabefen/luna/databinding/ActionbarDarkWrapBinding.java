/*
 * Maps the actionbar_dark_wrap layout, an AppBarLayout root with a Toolbar inside it, to typed
 * fields. inflate produces the tree and then hands its root to bind, which resolves the toolbar
 * and builds the binding. The id recorded before the lookup is what the failure message reports.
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

public final class ActionbarDarkWrapBinding implements ViewBinding {
  @NonNull
  public final AppBarLayout rootView;

  @NonNull
  public final AppBarLayout headerActionBar;

  @NonNull
  public final Toolbar headerToolbar;

  public ActionbarDarkWrapBinding(@NonNull AppBarLayout rootView,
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
  public static ActionbarDarkWrapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarDarkWrapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView separately keeps root pointing at the
    // layout root rather than at parent, which is what bind expects.
    View root = inflater.inflate(R.layout.actionbar_dark_wrap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarDarkWrapBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Unlike the toolbar, the header bar is not searched for: it is the bound view cast to
      // AppBarLayout, and the cast throws if the type differs.
      AppBarLayout headerActionBar = (AppBarLayout) rootView;

      id = R.id.header_toolbar;
      Toolbar headerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (headerToolbar == null) {
        break missingId;
      }

      return new ActionbarDarkWrapBinding((AppBarLayout) rootView, headerActionBar, headerToolbar);
    }
    // getResourceName expands the last recorded id into its package:type/name form, for example
    // the entry for header_toolbar when that lookup came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
