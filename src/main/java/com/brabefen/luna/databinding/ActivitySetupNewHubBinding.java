/*
 * Binds the new hub setup layout, whose only bound view is its DrawerLayout root; bind does no
 * child lookups, so it cannot fail on a missing id.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.brabefen.luna.R;

public final class ActivitySetupNewHubBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout rootView;

  /**
   * Same DrawerLayout as rootView, because bind passes the cast root for both.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  public ActivitySetupNewHubBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetupNewHubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetupNewHubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating and attaching are split, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_setup_new_hub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetupNewHubBinding bind(@NonNull View rootView) {
    // The only check in bind: a null root is rejected with a NullPointerException whose message is
    // just rootView, before the cast is attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    DrawerLayout drawerLayout = (DrawerLayout) rootView;

    return new ActivitySetupNewHubBinding((DrawerLayout) rootView, drawerLayout);
  }
}
