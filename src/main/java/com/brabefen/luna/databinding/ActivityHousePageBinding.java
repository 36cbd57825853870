/*
 * Gives typed access to the activity_house_page layout: sixteen child views looked up by id, plus
 * the DrawerLayout root, which fills both rootView and drawerLayout. The views mix classic
 * widgets, Compose hosts, a bottom navigation bar and the custom BadgeView and RippleFrameLayout
 * widgets. Both inflate overloads inflate the layout and hand the root to bind, and a caller
 * holding an inflated view calls bind directly. bind casts the root first, then looks up the other
 * views in a fixed order, stopping at the first absent one and throwing with its resource name. A
 * binding is built only when every lookup succeeds, so none of its fields is null.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.ui.widgets.BadgeView;
import com.brabefen.luna.ui.widgets.RippleFrameLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityHousePageBinding implements ViewBinding {
  /**
   * When built through bind, rootView and drawerLayout hold the same DrawerLayout object.
   */
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageView houseActivityDotsButton;

  @NonNull
  public final RippleFrameLayout houseActivityDotsButtonContainer;

  @NonNull
  public final RippleFrameLayout houseActivityDrawerButtonContainer;

  @NonNull
  public final View houseActivityLoadingImage;

  @NonNull
  public final ImageView houseActivityMenuButton;

  @NonNull
  public final BadgeView houseActivityMenuNotificationIcon;

  @NonNull
  public final BottomNavigationView houseBottomNavigationView;

  @NonNull
  public final ImageView houseImage;

  @NonNull
  public final TextView houseName;

  @NonNull
  public final ImageView iconKeychainLink;

  @NonNull
  public final ImageView iconMainMenu;

  @NonNull
  public final ConstraintLayout mainView;

  /**
   * Found by id beneath the root, so it is a descendant of the drawer and never the root itself.
   */
  @NonNull
  public final ComposeView permissionComposeView;

  @NonNull
  public final ComposeView tooltip;

  @NonNull
  public final ComposeView topBar;

  /**
   * Assigns the views as given with no checking; bind passes the same DrawerLayout for both
   * rootView and drawerLayout.
   */
  public ActivityHousePageBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull FrameLayout fragmentContainer,
      @NonNull ImageView houseActivityDotsButton,
      @NonNull RippleFrameLayout houseActivityDotsButtonContainer,
      @NonNull RippleFrameLayout houseActivityDrawerButtonContainer,
      @NonNull View houseActivityLoadingImage, @NonNull ImageView houseActivityMenuButton,
      @NonNull BadgeView houseActivityMenuNotificationIcon,
      @NonNull BottomNavigationView houseBottomNavigationView, @NonNull ImageView houseImage,
      @NonNull TextView houseName, @NonNull ImageView iconKeychainLink,
      @NonNull ImageView iconMainMenu, @NonNull ConstraintLayout mainView,
      @NonNull ComposeView permissionComposeView, @NonNull ComposeView tooltip,
      @NonNull ComposeView topBar) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.fragmentContainer = fragmentContainer;
    this.houseActivityDotsButton = houseActivityDotsButton;
    this.houseActivityDotsButtonContainer = houseActivityDotsButtonContainer;
    this.houseActivityDrawerButtonContainer = houseActivityDrawerButtonContainer;
    this.houseActivityLoadingImage = houseActivityLoadingImage;
    this.houseActivityMenuButton = houseActivityMenuButton;
    this.houseActivityMenuNotificationIcon = houseActivityMenuNotificationIcon;
    this.houseBottomNavigationView = houseBottomNavigationView;
    this.houseImage = houseImage;
    this.houseName = houseName;
    this.iconKeychainLink = iconKeychainLink;
    this.iconMainMenu = iconMainMenu;
    this.mainView = mainView;
    this.permissionComposeView = permissionComposeView;
    this.tooltip = tooltip;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHousePageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment by delegating to the three-argument overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHousePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, LayoutInflater returns the layout's root instead of parent, and
    // parent only lends layout params. Attaching happens afterwards by hand; true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_house_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHousePageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks to the throw below, with id still set to the id that was just
    // tried, so the error names exactly the first view that was not found.
    missingId: {
      // The root cast runs before any id is assigned, so a root that is not a DrawerLayout throws
      // ClassCastException here and never reaches the lookups or the missing-view message.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.house_activity_dots_button;
      ImageView houseActivityDotsButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (houseActivityDotsButton == null) {
        break missingId;
      }

      id = R.id.house_activity_dots_button_container;
      RippleFrameLayout houseActivityDotsButtonContainer = (RippleFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (houseActivityDotsButtonContainer == null) {
        break missingId;
      }

      id = R.id.house_activity_drawer_button_container;
      RippleFrameLayout houseActivityDrawerButtonContainer = (RippleFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (houseActivityDrawerButtonContainer == null) {
        break missingId;
      }

      id = R.id.house_activity_loading_image;
      // This lookup has no cast, unlike the others, since the field is a plain View and any view
      // class carrying this id is accepted.
      View houseActivityLoadingImage = ViewBindings.findChildViewById(rootView, id);
      if (houseActivityLoadingImage == null) {
        break missingId;
      }

      id = R.id.house_activity_menu_button;
      ImageView houseActivityMenuButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (houseActivityMenuButton == null) {
        break missingId;
      }

      id = R.id.house_activity_menu_notification_icon;
      BadgeView houseActivityMenuNotificationIcon = (BadgeView) ViewBindings.findChildViewById(rootView, id);
      if (houseActivityMenuNotificationIcon == null) {
        break missingId;
      }

      id = R.id.house_bottom_navigation_view;
      BottomNavigationView houseBottomNavigationView = (BottomNavigationView) ViewBindings.findChildViewById(rootView, id);
      if (houseBottomNavigationView == null) {
        break missingId;
      }

      id = R.id.house_image;
      ImageView houseImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (houseImage == null) {
        break missingId;
      }

      id = R.id.house_name;
      TextView houseName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (houseName == null) {
        break missingId;
      }

      id = R.id.icon_keychain_link;
      ImageView iconKeychainLink = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconKeychainLink == null) {
        break missingId;
      }

      id = R.id.icon_main_menu;
      ImageView iconMainMenu = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconMainMenu == null) {
        break missingId;
      }

      id = R.id.main_view;
      ConstraintLayout mainView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.permission_compose_view;
      ComposeView permissionComposeView = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (permissionComposeView == null) {
        break missingId;
      }

      id = R.id.tooltip;
      ComposeView tooltip = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (tooltip == null) {
        break missingId;
      }

      id = R.id.top_bar;
      ComposeView topBar = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // This is reached only after all sixteen lookups succeed; the root is passed twice, once as
      // rootView and once as drawerLayout.
      return new ActivityHousePageBinding((DrawerLayout) rootView, drawerLayout, fragmentContainer,
          houseActivityDotsButton, houseActivityDotsButtonContainer,
          houseActivityDrawerButtonContainer, houseActivityLoadingImage, houseActivityMenuButton,
          houseActivityMenuNotificationIcon, houseBottomNavigationView, houseImage, houseName,
          iconKeychainLink, iconMainMenu, mainView, permissionComposeView, tooltip, topBar);
    }
    // Suppose main_view is absent but every earlier view exists: id holds main_view, so the
    // message ends with that entry's resource name, and permission_compose_view, tooltip and
    // top_bar are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
