/*
 * Maps the activity_aaecosystemaccess layout, a DrawerLayout root with a TabLayout, a ViewPager
 * and an included header bar, to typed fields. inflate builds the tree and calls bind. bind
 * resolves the tabs and pager by id, reuses the root as drawerLayout, and then binds the header
 * view through ActionbarLightBinding. A failed lookup at either level throws a
 * NullPointerException naming the id that was not found.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.brabefen.luna.R;
import com.google.android.material.tabs.TabLayout;

public final class ActivityAaecosystemaccessBinding implements ViewBinding {
  /**
   * Holds the same DrawerLayout as drawerLayout, since both are the one root cast in bind.
   */
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final TabLayout accessTabs;

  @NonNull
  public final ViewPager accessViewpager;

  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * Exposes the whole nested binding instead of a raw view, so callers reach the close button and
   * toolbar through its fields.
   */
  @NonNull
  public final ActionbarLightBinding headerActionBar;

  public ActivityAaecosystemaccessBinding(@NonNull DrawerLayout rootView,
      @NonNull TabLayout accessTabs, @NonNull ViewPager accessViewpager,
      @NonNull DrawerLayout drawerLayout, @NonNull ActionbarLightBinding headerActionBar) {
    this.rootView = rootView;
    this.accessTabs = accessTabs;
    this.accessViewpager = accessViewpager;
    this.drawerLayout = drawerLayout;
    this.headerActionBar = headerActionBar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAaecosystemaccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAaecosystemaccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout params; the DrawerLayout is attached by addView afterwards when
    // requested, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_aaecosystemaccess, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAaecosystemaccessBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.access_tabs;
      TabLayout accessTabs = ViewBindings.findChildViewById(rootView, id);
      if (accessTabs == null) {
        break missingId;
      }

      id = R.id.access_viewpager;
      ViewPager accessViewpager = ViewBindings.findChildViewById(rootView, id);
      if (accessViewpager == null) {
        break missingId;
      }

      // A cast rather than a lookup: it throws ClassCastException, not the missing-view exception,
      // if the root is not a DrawerLayout.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.header_action_bar;
      // Only the included view's presence is checked here; whether its own children exist is left
      // to the nested bind.
      View headerActionBar = ViewBindings.findChildViewById(rootView, id);
      if (headerActionBar == null) {
        break missingId;
      }
      // Failures inside this call do not come back here: a missing header_toolbar, for example,
      // throws from ActionbarLightBinding.bind with that id in the message rather than
      // header_action_bar.
      ActionbarLightBinding binding_headerActionBar = ActionbarLightBinding.bind(headerActionBar);

      return new ActivityAaecosystemaccessBinding((DrawerLayout) rootView, accessTabs,
          accessViewpager, drawerLayout, binding_headerActionBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
