/*
 * Maps the activity_access_management layout, a ConstraintLayout root with an OrchestraToolbar
 * under it, to typed fields. inflate builds the tree and calls bind, which resolves the toolbar
 * and builds the binding, or throws a NullPointerException naming the id when the toolbar is
 * absent.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.ui.widgets.OrchestraToolbar;

public final class ActivityAccessManagementBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final OrchestraToolbar accessManagementToolbar;

  public ActivityAccessManagementBinding(@NonNull ConstraintLayout rootView,
      @NonNull OrchestraToolbar accessManagementToolbar) {
    this.rootView = rootView;
    this.accessManagementToolbar = accessManagementToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccessManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccessManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout's ConstraintLayout rather than parent; addView
    // attaches it afterwards when asked, and needs a non-null parent for that.
    View root = inflater.inflate(R.layout.activity_access_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccessManagementBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.access_management_toolbar;
      // This is the only required child, so it is the only id that can appear in the missing-view
      // message.
      OrchestraToolbar accessManagementToolbar = ViewBindings.findChildViewById(rootView, id);
      if (accessManagementToolbar == null) {
        break missingId;
      }

      // The root is cast only after the toolbar lookup succeeds, so a wrong root type surfaces as
      // ClassCastException here rather than before the search.
      return new ActivityAccessManagementBinding((ConstraintLayout) rootView,
          accessManagementToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
