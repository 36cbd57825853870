/*
 * Inflates or wraps the orchestratoolbar layout and exposes its RelativeLayout root plus four
 * required children: a BadgeView, a menu ImageView, a title TextView and a right-side ImageView.
 * inflate builds the tree, attaches it to a parent only when asked, and hands it to bind. bind
 * looks the children up by ID in a fixed order and stops at the first one that is missing. It
 * throws NullPointerException naming that ID, so a binding is only returned when all four views
 * exist.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.ui.widgets.BadgeView;

public final class OrchestratoolbarBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final BadgeView orchestraToolbarBadge;

  @NonNull
  public final ImageView orchestraToolbarMenu;

  @NonNull
  public final TextView orchestraToolbarTitle;

  @NonNull
  public final ImageView rightView;

  public OrchestratoolbarBinding(@NonNull RelativeLayout rootView,
      @NonNull BadgeView orchestraToolbarBadge, @NonNull ImageView orchestraToolbarMenu,
      @NonNull TextView orchestraToolbarTitle, @NonNull ImageView rightView) {
    this.rootView = rootView;
    this.orchestraToolbarBadge = orchestraToolbarBadge;
    this.orchestraToolbarMenu = orchestraToolbarMenu;
    this.orchestraToolbarTitle = orchestraToolbarTitle;
    this.rightView = rightView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrchestratoolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrchestratoolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The explicit addView below does the attaching, so
    // attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.orchestratoolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrchestratoolbarBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order badge, menu, title, right_view. If both orchestra_toolbar_menu and
    // right_view are missing, id still holds R.id.orchestra_toolbar_menu at the break, so only
    // that one is reported.
    missingId: {
      id = R.id.orchestra_toolbar_badge;
      // findChildViewById returns the view typed to the declared variable, so a view with this ID
      // that is not a BadgeView would fail with ClassCastException rather than reach the
      // missing-ID path.
      BadgeView orchestraToolbarBadge = ViewBindings.findChildViewById(rootView, id);
      if (orchestraToolbarBadge == null) {
        break missingId;
      }

      id = R.id.orchestra_toolbar_menu;
      ImageView orchestraToolbarMenu = ViewBindings.findChildViewById(rootView, id);
      if (orchestraToolbarMenu == null) {
        break missingId;
      }

      id = R.id.orchestra_toolbar_title;
      TextView orchestraToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (orchestraToolbarTitle == null) {
        break missingId;
      }

      id = R.id.right_view;
      ImageView rightView = ViewBindings.findChildViewById(rootView, id);
      if (rightView == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a RelativeLayout.
      return new OrchestratoolbarBinding((RelativeLayout) rootView, orchestraToolbarBadge,
          orchestraToolbarMenu, orchestraToolbarTitle, rightView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
