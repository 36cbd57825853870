/*
 * Binds the activity_in_app_marketing layout, a DrawerLayout root holding one ComposeView. Both
 * inflate overloads end in bind, which reuses the root as drawerLayout and finds the ComposeView
 * by id. If the ComposeView is absent, bind throws with that view's resource name. A built binding
 * therefore holds the root twice, as rootView and drawerLayout, together with a non-null compose
 * view.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ActivityInAppMarketingBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ComposeView inAppMarketingComposeView;

  public ActivityInAppMarketingBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull ComposeView inAppMarketingComposeView) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.inAppMarketingComposeView = inAppMarketingComposeView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInAppMarketingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInAppMarketingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout's root is returned; parent only lends layout params, and
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_in_app_marketing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInAppMarketingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The root is cast before the lookup, so a wrongly typed root throws ClassCastException
      // before the compose view is ever searched for.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.in_app_marketing_compose_view;
      ComposeView inAppMarketingComposeView = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (inAppMarketingComposeView == null) {
        break missingId;
      }

      return new ActivityInAppMarketingBinding((DrawerLayout) rootView, drawerLayout,
          inAppMarketingComposeView);
    }
    // Only in_app_marketing_compose_view can be named here, since it is the one lookup in the
    // block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
