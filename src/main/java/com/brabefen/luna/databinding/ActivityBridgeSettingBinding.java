/*
 * Binds the bridge settings screen layout to typed view fields. inflate builds the tree from
 * R.layout.activity_bridge_setting and passes its root to bind. bind looks up the app bar, its
 * toolbar and the fragment host by id, then stores them with the root in final fields. Both
 * inflate overloads end in bind, so a layout lacking any of the three ids fails the same way from
 * either entry point.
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

public final class ActivityBridgeSettingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout bridgeSettingHeader;

  @NonNull
  public final Toolbar bridgeSettingHeaderToolbar;

  @NonNull
  public final FragmentContainerView bridgeSettingHostFragment;

  public ActivityBridgeSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout bridgeSettingHeader, @NonNull Toolbar bridgeSettingHeaderToolbar,
      @NonNull FragmentContainerView bridgeSettingHostFragment) {
    this.rootView = rootView;
    this.bridgeSettingHeader = bridgeSettingHeader;
    this.bridgeSettingHeaderToolbar = bridgeSettingHeaderToolbar;
    this.bridgeSettingHostFragment = bridgeSettingHostFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBridgeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBridgeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added afterwards so that the returned root is the
    // layout's own root, not the parent. The parent still supplies layout params, and
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_bridge_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBridgeSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported after the block.
    int id;
    missingId: {
      id = R.id.bridge_setting_header;
      AppBarLayout bridgeSettingHeader = ViewBindings.findChildViewById(rootView, id);
      if (bridgeSettingHeader == null) {
        break missingId;
      }

      id = R.id.bridge_setting_header_toolbar;
      Toolbar bridgeSettingHeaderToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bridgeSettingHeaderToolbar == null) {
        break missingId;
      }

      id = R.id.bridge_setting_host_fragment;
      FragmentContainerView bridgeSettingHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (bridgeSettingHostFragment == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; otherwise this
      // throws ClassCastException instead of the missing-view error.
      return new ActivityBridgeSettingBinding((ConstraintLayout) rootView, bridgeSettingHeader,
          bridgeSettingHeaderToolbar, bridgeSettingHostFragment);
    }
    // Reached only by a break, so id still holds the first lookup that returned null; if only the
    // toolbar were absent, the message would name bridge_setting_header_toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
