/*
 * Binds the drawer-based new device setup layout: the root DrawerLayout and a nested binding for
 * the included header action bar. Both inflate overloads end in bind, which finds the header by id
 * and builds the instance.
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

import com.brabefen.luna.R;

public final class ActivitySetupNewDeviceBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout rootView;

  /**
   * Points to the same object as rootView, since bind casts the root once and passes it for both.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ActionbarLightBinding headerActionBar;

  public ActivitySetupNewDeviceBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull ActionbarLightBinding headerActionBar) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.headerActionBar = headerActionBar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetupNewDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetupNewDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null; the parent is passed even when not
    // attaching so the inflater can give the root matching layout params.
    View root = inflater.inflate(R.layout.activity_setup_new_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetupNewDeviceBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its resource name.
    DrawerLayout drawerLayout = (DrawerLayout) rootView;

    int id;
    missingId: {
      id = R.id.header_action_bar;
      View headerActionBar = ViewBindings.findChildViewById(rootView, id);
      if (headerActionBar == null) {
        break missingId;
      }
      ActionbarLightBinding binding_headerActionBar = ActionbarLightBinding.bind(headerActionBar);

      return new ActivitySetupNewDeviceBinding((DrawerLayout) rootView, drawerLayout,
          binding_headerActionBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
