/*
 * Inflates or wraps the menu_item_iam_notification layout and exposes its RelativeLayout root and
 * its right-hand icon ImageView as typed fields. inflate builds the view tree, optionally attaches
 * it to a parent, and then passes it to bind. bind can also be called directly on a tree inflated
 * elsewhere. It looks up the one required child by ID and throws if that child is absent, so a
 * returned binding never holds a null view.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class MenuItemIamNotificationBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView menuItemIconRight;

  public MenuItemIamNotificationBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView menuItemIconRight) {
    this.rootView = rootView;
    this.menuItemIconRight = menuItemIconRight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemIamNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemIamNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build layout params from
    // the parent without adding the view. Attaching is done separately below, so a null parent
    // with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.menu_item_iam_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemIamNotificationBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of the labeled block leaves id holding the ID whose lookup failed, and the
    // exception after the block names that ID.
    missingId: {
      id = R.id.menu_item_icon_right;
      ImageView menuItemIconRight = ViewBindings.findChildViewById(rootView, id);
      if (menuItemIconRight == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the supplied tree is not a
      // RelativeLayout.
      return new MenuItemIamNotificationBinding((RelativeLayout) rootView, menuItemIconRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
