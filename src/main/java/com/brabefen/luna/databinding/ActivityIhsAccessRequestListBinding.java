/*
 * Binds the activity_ihs_access_request_list layout, a DrawerLayout root hosting one ComposeView.
 * bind, reached directly or through either inflate overload, finds the ComposeView by id and
 * reuses the root as drawerLayout, so rootView and drawerLayout end up as the same object.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ActivityIhsAccessRequestListBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final ComposeView accessListComposeView;

  @NonNull
  public final DrawerLayout drawerLayout;

  public ActivityIhsAccessRequestListBinding(@NonNull DrawerLayout rootView,
      @NonNull ComposeView accessListComposeView, @NonNull DrawerLayout drawerLayout) {
    this.rootView = rootView;
    this.accessListComposeView = accessListComposeView;
    this.drawerLayout = drawerLayout;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIhsAccessRequestListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIhsAccessRequestListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the root itself is returned; parent, if non-null, supplies
    // layout params, and attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_ihs_access_request_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIhsAccessRequestListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.access_list_compose_view;
      ComposeView accessListComposeView = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (accessListComposeView == null) {
        break missingId;
      }

      // This cast runs only after the lookup succeeds, so a missing compose view is reported
      // first; a root that is not a DrawerLayout then throws ClassCastException here.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      return new ActivityIhsAccessRequestListBinding((DrawerLayout) rootView,
          accessListComposeView, drawerLayout);
    }
    // id can only be access_list_compose_view here, since it is the sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
