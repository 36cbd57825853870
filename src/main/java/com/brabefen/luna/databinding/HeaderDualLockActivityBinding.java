/*
 * Holds typed references to the views of the header_dual_lock_activity layout, whose root is a
 * RelativeLayout. Both inflate overloads create that root and end in bind; callers holding an
 * existing root can call bind directly. bind looks up six child views by id in a fixed order and
 * builds the binding only when all six are present. The first missing one ends the lookup with a
 * NullPointerException naming its id. Every field is final and set once in the constructor, so a
 * binding keeps pointing at the same views for its whole lifetime.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.ui.widgets.RippleFrameLayout;

public final class HeaderDualLockActivityBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout headerActionBarCloseButton;

  @NonNull
  public final ImageView headerActionBarCloseIcon;

  @NonNull
  public final TextView headerActionBarTitle;

  @NonNull
  public final RippleFrameLayout headerActionTitle;

  @NonNull
  public final RippleFrameLayout headerBackButton;

  @NonNull
  public final ImageButton headerBackButtonIcon;

  /**
   * Copies the given references without any lookup or check; bind is the path that guarantees each
   * view actually exists in the layout.
   */
  public HeaderDualLockActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout headerActionBarCloseButton,
      @NonNull ImageView headerActionBarCloseIcon, @NonNull TextView headerActionBarTitle,
      @NonNull RippleFrameLayout headerActionTitle, @NonNull RippleFrameLayout headerBackButton,
      @NonNull ImageButton headerBackButtonIcon) {
    this.rootView = rootView;
    this.headerActionBarCloseButton = headerActionBarCloseButton;
    this.headerActionBarCloseIcon = headerActionBarCloseIcon;
    this.headerActionBarTitle = headerActionBarTitle;
    this.headerActionTitle = headerActionTitle;
    this.headerBackButton = headerBackButton;
    this.headerBackButtonIcon = headerBackButtonIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderDualLockActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false returns the root detached, with no parent to supply
    // layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderDualLockActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so parent only supplies layout params and the
    // returned view is the layout root, not the parent. The addView below does the attaching, and
    // it throws NullPointerException if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.header_dual_lock_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderDualLockActivityBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block to the error code after it; only the
    // path where all six views exist reaches the return inside. The label and the later String
    // local share a name, which Java allows because labels have their own namespace.
    missingId: {
      id = R.id.header_action_bar_close_button;
      FrameLayout headerActionBarCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (headerActionBarCloseButton == null) {
        break missingId;
      }

      id = R.id.header_action_bar_close_icon;
      ImageView headerActionBarCloseIcon = ViewBindings.findChildViewById(rootView, id);
      if (headerActionBarCloseIcon == null) {
        break missingId;
      }

      id = R.id.header_action_bar_title;
      TextView headerActionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerActionBarTitle == null) {
        break missingId;
      }

      id = R.id.header_action_title;
      RippleFrameLayout headerActionTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerActionTitle == null) {
        break missingId;
      }

      id = R.id.header_back_button;
      RippleFrameLayout headerBackButton = ViewBindings.findChildViewById(rootView, id);
      if (headerBackButton == null) {
        break missingId;
      }

      id = R.id.header_back_button_icon;
      ImageButton headerBackButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (headerBackButtonIcon == null) {
        break missingId;
      }

      // The cast assumes the root is a RelativeLayout; any other root type throws
      // ClassCastException here, after all six lookups have succeeded.
      return new HeaderDualLockActivityBinding((RelativeLayout) rootView,
          headerActionBarCloseButton, headerActionBarCloseIcon, headerActionBarTitle,
          headerActionTitle, headerBackButton, headerBackButtonIcon);
    }
    // Example: if header_action_title is the first absent id, id still holds
    // R.id.header_action_title, and the message ends with that resource's full name in
    // package:id/header_action_title form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
