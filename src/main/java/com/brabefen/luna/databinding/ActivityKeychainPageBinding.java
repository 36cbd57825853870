/*
 * Wraps the views of the activity_keychain_page layout in typed final fields, so callers reach
 * them without repeated id lookups. inflate builds the view tree from that layout and hands its
 * root to bind. bind finds each required child by id, wraps the included header in
 * ActionbarLightBinding, and passes everything to the constructor. The root must be a
 * CoordinatorLayout, and it is stored twice, as rootCoordinatorLayout and as
 * keychainCoordinatorLayout. If a required child is absent, bind throws a NullPointerException
 * naming the first missing id in lookup order, and no partly filled binding is returned.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityKeychainPageBinding implements ViewBinding {
  /**
   * The view that bind received, cast to CoordinatorLayout; getRoot returns it, and it is the same
   * object as keychainCoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout rootCoordinatorLayout;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * Holds the ActionbarLightBinding built from the included header view, not the raw view.
   */
  @NonNull
  public final ActionbarLightBinding headerActionBar;

  @NonNull
  public final ConstraintLayout keychainConstraintLayoutOld;

  /**
   * Not a child lookup: bind fills this with the root view itself, so it aliases
   * rootCoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout keychainCoordinatorLayout;

  @NonNull
  public final FloatingActionButton keychainDeveloperButton;

  @NonNull
  public final TextView keychainEmptyAirbnb;

  @NonNull
  public final ImageView keychainEmptyHero;

  @NonNull
  public final Button keychainEmptyHouseBtn;

  @NonNull
  public final ConstraintLayout keychainEmptyLayout;

  @NonNull
  public final TextView keychainEmptyNewDevice;

  @NonNull
  public final TextView keychainEmptySubhead;

  @NonNull
  public final TextView keychainEmptyTitle;

  @NonNull
  public final RecyclerView keychainRecycleview;

  @NonNull
  public final SwipeRefreshLayout keychainSwipeRefreshLayout;

  @NonNull
  public final ComposeView secureAccountAlert;

  public ActivityKeychainPageBinding(@NonNull CoordinatorLayout rootCoordinatorLayout,
      @NonNull ComposeView composeView, @NonNull DrawerLayout drawerLayout,
      @NonNull ActionbarLightBinding headerActionBar,
      @NonNull ConstraintLayout keychainConstraintLayoutOld,
      @NonNull CoordinatorLayout keychainCoordinatorLayout,
      @NonNull FloatingActionButton keychainDeveloperButton, @NonNull TextView keychainEmptyAirbnb,
      @NonNull ImageView keychainEmptyHero, @NonNull Button keychainEmptyHouseBtn,
      @NonNull ConstraintLayout keychainEmptyLayout,
      @NonNull TextView keychainEmptyNewDevice, @NonNull TextView keychainEmptySubhead,
      @NonNull TextView keychainEmptyTitle, @NonNull RecyclerView keychainRecycleview,
      @NonNull SwipeRefreshLayout keychainSwipeRefreshLayout,
      @NonNull ComposeView secureAccountAlert) {
    this.rootCoordinatorLayout = rootCoordinatorLayout;
    this.composeView = composeView;
    this.drawerLayout = drawerLayout;
    this.headerActionBar = headerActionBar;
    this.keychainConstraintLayoutOld = keychainConstraintLayoutOld;
    this.keychainCoordinatorLayout = keychainCoordinatorLayout;
    this.keychainDeveloperButton = keychainDeveloperButton;
    this.keychainEmptyAirbnb = keychainEmptyAirbnb;
    this.keychainEmptyHero = keychainEmptyHero;
    this.keychainEmptyHouseBtn = keychainEmptyHouseBtn;
    this.keychainEmptyLayout = keychainEmptyLayout;
    this.keychainEmptyNewDevice = keychainEmptyNewDevice;
    this.keychainEmptySubhead = keychainEmptySubhead;
    this.keychainEmptyTitle = keychainEmptyTitle;
    this.keychainRecycleview = keychainRecycleview;
    this.keychainSwipeRefreshLayout = keychainSwipeRefreshLayout;
    this.secureAccountAlert = secureAccountAlert;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootCoordinatorLayout;
  }

  @NonNull
  public static ActivityKeychainPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so layout parameters declared on the layout's
    // root element are not resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKeychainPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when a parent is given: the parent only supplies layout
    // parameters here, and any requested attachment is done by hand just below.
    View root = inflater.inflate(R.layout.activity_keychain_page, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null when attachToParent is true, since it is
      // dereferenced here; the root is attached before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a CoordinatorLayout whose descendants include every id looked up below;
   * otherwise this throws instead of returning.
   */
  @NonNull
  public static ActivityKeychainPageBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out with its id for the error message.
    int id;
    // Each lookup first stores its resource id in id and breaks out of this block when the view is
    // absent, so leaving the block always leaves id naming the missing view. Example: with
    // compose_view present and drawer_layout absent, id holds R.id.drawer_layout at the break, and
    // the message names that resource.
    missingId: {
      id = R.id.compose_view;
      // The result is cast to the declared type at this assignment, so a view of another class
      // under this id fails with ClassCastException rather than with the missing-id message.
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.header_action_bar;
      View headerActionBar = ViewBindings.findChildViewById(rootView, id);
      if (headerActionBar == null) {
        break missingId;
      }
      // The found view is only checked for presence; its own children are bound by
      // ActionbarLightBinding.bind.
      ActionbarLightBinding binding_headerActionBar = ActionbarLightBinding.bind(headerActionBar);

      id = R.id.keychain_constraint_layout_old;
      ConstraintLayout keychainConstraintLayoutOld = ViewBindings.findChildViewById(rootView, id);
      if (keychainConstraintLayoutOld == null) {
        break missingId;
      }

      // The root is cast without an id check, so a root of the wrong type fails here with
      // ClassCastException, but only after the four earlier lookups succeed; a missing
      // compose_view, for instance, is reported first.
      CoordinatorLayout keychainCoordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.keychain_developer_button;
      FloatingActionButton keychainDeveloperButton = ViewBindings.findChildViewById(rootView, id);
      if (keychainDeveloperButton == null) {
        break missingId;
      }

      id = R.id.keychain_empty_airbnb;
      TextView keychainEmptyAirbnb = ViewBindings.findChildViewById(rootView, id);
      if (keychainEmptyAirbnb == null) {
        break missingId;
      }

      id = R.id.keychain_empty_hero;
      ImageView keychainEmptyHero = ViewBindings.findChildViewById(rootView, id);
      if (keychainEmptyHero == null) {
        break missingId;
      }

      id = R.id.keychain_empty_house_btn;
      Button keychainEmptyHouseBtn = ViewBindings.findChildViewById(rootView, id);
      if (keychainEmptyHouseBtn == null) {
        break missingId;
      }

      id = R.id.keychain_empty_layout;
      ConstraintLayout keychainEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (keychainEmptyLayout == null) {
        break missingId;
      }

      id = R.id.keychain_empty_new_device;
      TextView keychainEmptyNewDevice = ViewBindings.findChildViewById(rootView, id);
      if (keychainEmptyNewDevice == null) {
        break missingId;
      }

      id = R.id.keychain_empty_subhead;
      TextView keychainEmptySubhead = ViewBindings.findChildViewById(rootView, id);
      if (keychainEmptySubhead == null) {
        break missingId;
      }

      id = R.id.keychain_empty_title;
      TextView keychainEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (keychainEmptyTitle == null) {
        break missingId;
      }

      id = R.id.keychain_recycleview;
      RecyclerView keychainRecycleview = ViewBindings.findChildViewById(rootView, id);
      if (keychainRecycleview == null) {
        break missingId;
      }

      id = R.id.keychain_swipe_refresh_layout;
      SwipeRefreshLayout keychainSwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (keychainSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.secure_account_alert;
      ComposeView secureAccountAlert = ViewBindings.findChildViewById(rootView, id);
      if (secureAccountAlert == null) {
        break missingId;
      }

      // Reached only when every lookup succeeds; rootView is cast again for the first argument, so
      // root and keychainCoordinatorLayout refer to one object.
      return new ActivityKeychainPageBinding((CoordinatorLayout) rootView, composeView, drawerLayout,
          binding_headerActionBar, keychainConstraintLayoutOld, keychainCoordinatorLayout,
          keychainDeveloperButton, keychainEmptyAirbnb, keychainEmptyHero, keychainEmptyHouseBtn,
          keychainEmptyLayout, keychainEmptyNewDevice, keychainEmptySubhead, keychainEmptyTitle,
          keychainRecycleview, keychainSwipeRefreshLayout, secureAccountAlert);
    }
    // Turns the numeric id into its full resource name for the message; getResourceName throws
    // Resources.NotFoundException if the id is not defined.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
