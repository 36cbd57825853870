/*
 * Gives typed access to the views of the manage-access layout. It holds nine child views: several
 * buttons, their containers, a title and two RelativeLayouts. Inflation uses
 * R.layout.activity_manage_access and then bind. bind requires all nine child ids in a fixed order
 * and throws a NullPointerException naming the first one it cannot find. No child is wrapped in a
 * nested binding; each is kept as the widget type declared for its field.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ActivityManageAccessBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Same object as rootView, because bind derives both from a single cast of the root view.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * Bound as a plain RelativeLayout. The buttons and title declared after it are separate fields
   * found by their own ids, not read through this layout.
   */
  @NonNull
  public final RelativeLayout manageAccessActionBar;

  @NonNull
  public final ImageButton manageAccessActionBarButton;

  @NonNull
  public final FrameLayout manageAccessActionBarButtonContainer;

  @NonNull
  public final ImageButton manageAccessActionBarRightButton;

  @NonNull
  public final TextView manageAccessActionBarTitle;

  @NonNull
  public final ImageButton manageAccessDeleteUserButton;

  @NonNull
  public final FrameLayout manageAccessDeleteUserButtonContainer;

  /**
   * Exposed only as a RelativeLayout; the binding places nothing inside it.
   */
  @NonNull
  public final RelativeLayout manageAccessFragmentLayout;

  @NonNull
  public final FrameLayout manageAccessRightButtonContainer;

  /**
   * Assigns references without any checks. Calling it directly bypasses the missing-view detection
   * that bind performs.
   */
  public ActivityManageAccessBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull RelativeLayout manageAccessActionBar,
      @NonNull ImageButton manageAccessActionBarButton,
      @NonNull FrameLayout manageAccessActionBarButtonContainer,
      @NonNull ImageButton manageAccessActionBarRightButton,
      @NonNull TextView manageAccessActionBarTitle,
      @NonNull ImageButton manageAccessDeleteUserButton,
      @NonNull FrameLayout manageAccessDeleteUserButtonContainer,
      @NonNull RelativeLayout manageAccessFragmentLayout,
      @NonNull FrameLayout manageAccessRightButtonContainer) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.manageAccessActionBar = manageAccessActionBar;
    this.manageAccessActionBarButton = manageAccessActionBarButton;
    this.manageAccessActionBarButtonContainer = manageAccessActionBarButtonContainer;
    this.manageAccessActionBarRightButton = manageAccessActionBarRightButton;
    this.manageAccessActionBarTitle = manageAccessActionBarTitle;
    this.manageAccessDeleteUserButton = manageAccessDeleteUserButton;
    this.manageAccessDeleteUserButtonContainer = manageAccessDeleteUserButtonContainer;
    this.manageAccessFragmentLayout = manageAccessFragmentLayout;
    this.manageAccessRightButtonContainer = manageAccessRightButtonContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent with attachToParent false, so the root is built without layout params
   * from any container.
   */
  @NonNull
  public static ActivityManageAccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManageAccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself, even when attachToParent is true. The parent only
    // informs the root's layout params.
    View root = inflater.inflate(R.layout.activity_manage_access, parent, false);
    // A null parent combined with attachToParent true fails here, because addView is called on
    // parent directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run from the action bar to the right button container. The first null result leaves
   * the labeled block, so later ids are not examined.
   */
  @NonNull
  public static ActivityManageAccessBinding bind(@NonNull View rootView) {
    // Breaking out of the labeled block reports the id of the first missing view.
    int id;
    missingId: {
      // A root of any other type throws ClassCastException here, before any of the nine children
      // is searched.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.manage_access_action_bar;
      RelativeLayout manageAccessActionBar = ViewBindings.findChildViewById(rootView, id);
      if (manageAccessActionBar == null) {
        break missingId;
      }

      id = R.id.manage_access_action_bar_button;
      // The result type is inferred from the variable. A view of another class under this id
      // therefore fails with ClassCastException here rather than reaching the null check.
      ImageButton manageAccessActionBarButton = ViewBindings.findChildViewById(rootView, id);
      if (manageAccessActionBarButton == null) {
        break missingId;
      }

      id = R.id.manage_access_action_bar_button_container;
      FrameLayout manageAccessActionBarButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (manageAccessActionBarButtonContainer == null) {
        break missingId;
      }

      id = R.id.manage_access_action_bar_right_button;
      ImageButton manageAccessActionBarRightButton = ViewBindings.findChildViewById(rootView, id);
      if (manageAccessActionBarRightButton == null) {
        break missingId;
      }

      id = R.id.manage_access_action_bar_title;
      TextView manageAccessActionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (manageAccessActionBarTitle == null) {
        break missingId;
      }

      id = R.id.manage_access_delete_user_button;
      ImageButton manageAccessDeleteUserButton = ViewBindings.findChildViewById(rootView, id);
      if (manageAccessDeleteUserButton == null) {
        break missingId;
      }

      id = R.id.manage_access_delete_user_button_container;
      FrameLayout manageAccessDeleteUserButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (manageAccessDeleteUserButtonContainer == null) {
        break missingId;
      }

      id = R.id.manage_access_fragment_layout;
      RelativeLayout manageAccessFragmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (manageAccessFragmentLayout == null) {
        break missingId;
      }

      id = R.id.manage_access_right_button_container;
      FrameLayout manageAccessRightButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (manageAccessRightButtonContainer == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned views. The root is cast again, so rootView and
      // coordinatorLayout refer to the same object.
      return new ActivityManageAccessBinding((CoordinatorLayout) rootView, coordinatorLayout,
          manageAccessActionBar, manageAccessActionBarButton, manageAccessActionBarButtonContainer,
          manageAccessActionBarRightButton, manageAccessActionBarTitle, manageAccessDeleteUserButton,
          manageAccessDeleteUserButtonContainer, manageAccessFragmentLayout,
          manageAccessRightButtonContainer);
    }
    // Example: if only the title is missing, the four lookups before it pass and id holds
    // R.id.manage_access_action_bar_title when the block is left. The exception message then names
    // "com.brabefen.luna:id/manage_access_action_bar_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
