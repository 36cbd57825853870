/*
 * Collects typed references to nine child views of the user_settings_fab_sheet layout under a
 * CoordinatorLayout root, so screen code can reach the floating button, its menu rows, the scrim
 * and the user picture without findViewById. Instances normally come from bind, reached either
 * directly or through inflate, which first builds the layout. bind checks the children in a fixed
 * order and throws on the first one that is absent, so a binding it returns holds no null
 * reference.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.transformation.TransformationChildLayout;

public final class UserSettingsFabSheetBinding implements ViewBinding {
  /**
   * Top view of the layout; bind casts the given view to CoordinatorLayout, so a root of any other
   * type makes bind throw ClassCastException.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final TransformationChildLayout fabMenu;

  @NonNull
  public final LinearLayout fabMenuAction2;

  @NonNull
  public final LinearLayout fabMenuFabExpanded;

  @NonNull
  public final TextView fabMenuPassword;

  @NonNull
  public final LinearLayout fabMenuPasswordContainer;

  @NonNull
  public final FrameLayout fabScrim;

  @NonNull
  public final FloatingActionButton userSettingsFab;

  @NonNull
  public final ImageView userSettingsUserPicture;

  @NonNull
  public final CardView userSettingsUserPictureContainer;

  /**
   * Stores the references as given without checking them; bind is the path that verifies each one
   * was found.
   */
  public UserSettingsFabSheetBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TransformationChildLayout fabMenu, @NonNull LinearLayout fabMenuAction2,
      @NonNull LinearLayout fabMenuFabExpanded, @NonNull TextView fabMenuPassword,
      @NonNull LinearLayout fabMenuPasswordContainer, @NonNull FrameLayout fabScrim,
      @NonNull FloatingActionButton userSettingsFab, @NonNull ImageView userSettingsUserPicture,
      @NonNull CardView userSettingsUserPictureContainer) {
    this.rootView = rootView;
    this.fabMenu = fabMenu;
    this.fabMenuAction2 = fabMenuAction2;
    this.fabMenuFabExpanded = fabMenuFabExpanded;
    this.fabMenuPassword = fabMenuPassword;
    this.fabMenuPasswordContainer = fabMenuPasswordContainer;
    this.fabScrim = fabScrim;
    this.userSettingsFab = userSettingsFab;
    this.userSettingsUserPicture = userSettingsUserPicture;
    this.userSettingsUserPictureContainer = userSettingsUserPictureContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserSettingsFabSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserSettingsFabSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not parent, is returned and handed to bind;
    // parent is used only to build layout params for that root.
    View root = inflater.inflate(R.layout.user_settings_fab_sheet, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserSettingsFabSheetBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its resource ID in id before looking it up, so a break leaves id on the
    // view that was not found. For example, if fab_menu is found but fab_menu_action_2 is not, the
    // block exits with id equal to R.id.fab_menu_action_2 and that name appears in the exception.
    missingId: {
      id = R.id.fab_menu;
      TransformationChildLayout fabMenu = ViewBindings.findChildViewById(rootView, id);
      if (fabMenu == null) {
        break missingId;
      }

      id = R.id.fab_menu_action_2;
      LinearLayout fabMenuAction2 = ViewBindings.findChildViewById(rootView, id);
      if (fabMenuAction2 == null) {
        break missingId;
      }

      id = R.id.fab_menu_fab_expanded;
      LinearLayout fabMenuFabExpanded = ViewBindings.findChildViewById(rootView, id);
      if (fabMenuFabExpanded == null) {
        break missingId;
      }

      id = R.id.fab_menu_password;
      TextView fabMenuPassword = ViewBindings.findChildViewById(rootView, id);
      if (fabMenuPassword == null) {
        break missingId;
      }

      id = R.id.fab_menu_password_container;
      LinearLayout fabMenuPasswordContainer = ViewBindings.findChildViewById(rootView, id);
      if (fabMenuPasswordContainer == null) {
        break missingId;
      }

      id = R.id.fab_scrim;
      FrameLayout fabScrim = ViewBindings.findChildViewById(rootView, id);
      if (fabScrim == null) {
        break missingId;
      }

      id = R.id.user_settings_fab;
      FloatingActionButton userSettingsFab = ViewBindings.findChildViewById(rootView, id);
      if (userSettingsFab == null) {
        break missingId;
      }

      id = R.id.user_settings_user_picture;
      ImageView userSettingsUserPicture = ViewBindings.findChildViewById(rootView, id);
      if (userSettingsUserPicture == null) {
        break missingId;
      }

      id = R.id.user_settings_user_picture_container;
      CardView userSettingsUserPictureContainer = ViewBindings.findChildViewById(rootView, id);
      if (userSettingsUserPictureContainer == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the root cast runs after them, so a missing
      // child is reported before a wrong root type.
      return new UserSettingsFabSheetBinding((CoordinatorLayout) rootView, fabMenu, fabMenuAction2,
          fabMenuFabExpanded, fabMenuPassword, fabMenuPasswordContainer, fabScrim, userSettingsFab,
          userSettingsUserPicture, userSettingsUserPictureContainer);
    }
    // getResourceName turns the numeric ID into its package:type/name form, giving the exception a
    // readable view name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
