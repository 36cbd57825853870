/*
 * Ties the Wi-Fi options screen's inflated layout to typed references for its root
 * ConstraintLayout, a fragment container, an app bar and that bar's toolbar. Both inflate
 * overloads end in bind, and callers that already hold the view hierarchy can call bind directly.
 * bind looks up the three required children in a fixed order and builds the object only when all
 * are found, so every field of a constructed instance is non-null.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityChooseWifiOptionsV2Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainerNavHost;

  @NonNull
  public final AppBarLayout wifiSetupHeader;

  @NonNull
  public final Toolbar wifiSetupHeaderToolbar;

  public ActivityChooseWifiOptionsV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainerNavHost,
      @NonNull AppBarLayout wifiSetupHeader, @NonNull Toolbar wifiSetupHeaderToolbar) {
    this.rootView = rootView;
    this.fragmentContainerNavHost = fragmentContainerNavHost;
    this.wifiSetupHeader = wifiSetupHeader;
    this.wifiSetupHeaderToolbar = wifiSetupHeaderToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseWifiOptionsV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout parameters are not resolved against any parent
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseWifiOptionsV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always runs with attach set to false and the view is added by hand afterwards, so
    // the returned binding always wraps the layout root rather than the parent; when
    // attachToParent is true the parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.activity_choose_wifi_options_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseWifiOptionsV2Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.fragment_container_nav_host;
      FragmentContainerView fragmentContainerNavHost = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerNavHost == null) {
        break missingId;
      }

      id = R.id.wifi_setup_header;
      AppBarLayout wifiSetupHeader = ViewBindings.findChildViewById(rootView, id);
      if (wifiSetupHeader == null) {
        break missingId;
      }

      id = R.id.wifi_setup_header_toolbar;
      Toolbar wifiSetupHeaderToolbar = ViewBindings.findChildViewById(rootView, id);
      if (wifiSetupHeaderToolbar == null) {
        break missingId;
      }

      // The cast runs only after all three lookups succeed, and throws ClassCastException if the
      // given view is not a ConstraintLayout.
      return new ActivityChooseWifiOptionsV2Binding((ConstraintLayout) rootView,
          fragmentContainerNavHost, wifiSetupHeader, wifiSetupHeaderToolbar);
    }
    // For example, with the container and app bar found but no toolbar, id still holds
    // wifi_setup_header_toolbar here, so the message ends in that entry name, in the form
    // package:id/wifi_setup_header_toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
