/*
 * Inflates or wraps the nav_drawer_menu_sale layout and exposes its ConstraintLayout root and the
 * TextView with ID actionView. Both inflate overloads end in bind, which can also be used on an
 * existing tree. bind finds the single required child by ID and throws NullPointerException naming
 * that ID when it is missing, so the fields are always populated.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class NavDrawerMenuSaleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView actionView;

  public NavDrawerMenuSaleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView actionView) {
    this.rootView = rootView;
    this.actionView = actionView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavDrawerMenuSaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavDrawerMenuSaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent can be given only for layout params. The view is added to the parent below, and
    // only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.nav_drawer_menu_sale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavDrawerMenuSaleBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set, so the thrown message names
    // the missing view's resource name.
    missingId: {
      id = R.id.actionView;
      TextView actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new NavDrawerMenuSaleBinding((ConstraintLayout) rootView, actionView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
