/*
 * Wraps the fragment_bridge_wifi_setup layout in one holder object. inflate builds the view tree
 * and hands it to bind. bind looks up six required child views by id and stores them, with the
 * RelativeLayout root, in public final fields, so callers never repeat the lookups. If any lookup
 * fails, bind stops at the first missing view and throws an exception that names its resource.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.ui.widgets.RippleFrameLayout;

public final class FragmentBridgeWifiSetupBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RecyclerView bridgeWifiConfigRecycler;

  @NonNull
  public final SwipeRefreshLayout bridgeWifiConfigRefresh;

  @NonNull
  public final TextView bridgeWifiConfigTitle;

  @NonNull
  public final FrameLayout bridgeWifiFrame;

  @NonNull
  public final TextView footerRightButton;

  @NonNull
  public final RippleFrameLayout footerRightButtonContainer;

  /**
   * Stores the references as given. The NonNull annotations are not checked at run time, so a
   * direct caller must pass views from one matching layout itself.
   */
  public FragmentBridgeWifiSetupBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView bridgeWifiConfigRecycler,
      @NonNull SwipeRefreshLayout bridgeWifiConfigRefresh,
      @NonNull TextView bridgeWifiConfigTitle, @NonNull FrameLayout bridgeWifiFrame,
      @NonNull TextView footerRightButton,
      @NonNull RippleFrameLayout footerRightButtonContainer) {
    this.rootView = rootView;
    this.bridgeWifiConfigRecycler = bridgeWifiConfigRecycler;
    this.bridgeWifiConfigRefresh = bridgeWifiConfigRefresh;
    this.bridgeWifiConfigTitle = bridgeWifiConfigTitle;
    this.bridgeWifiFrame = bridgeWifiFrame;
    this.footerRightButton = footerRightButton;
    this.footerRightButtonContainer = footerRightButtonContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBridgeWifiSetupBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBridgeWifiSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the
    // parent's type while leaving attachment to the step below. For that reason, attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_bridge_wifi_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBridgeWifiSetupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // Any break skips the constructor call and jumps to the error path, with id still holding the
    // lookup that failed. Because the lookups run in a fixed order, only the first missing view is
    // reported. For example, if the refresh layout is absent, id is bridge_wifi_config_refresh at
    // the break, and the four later ids are never checked.
    missingId: {
      id = R.id.bridge_wifi_config_recycler;
      RecyclerView bridgeWifiConfigRecycler = ViewBindings.findChildViewById(rootView, id);
      if (bridgeWifiConfigRecycler == null) {
        break missingId;
      }

      id = R.id.bridge_wifi_config_refresh;
      SwipeRefreshLayout bridgeWifiConfigRefresh = ViewBindings.findChildViewById(rootView, id);
      if (bridgeWifiConfigRefresh == null) {
        break missingId;
      }

      id = R.id.bridge_wifi_config_title;
      TextView bridgeWifiConfigTitle = ViewBindings.findChildViewById(rootView, id);
      if (bridgeWifiConfigTitle == null) {
        break missingId;
      }

      id = R.id.bridge_wifi_frame;
      FrameLayout bridgeWifiFrame = ViewBindings.findChildViewById(rootView, id);
      if (bridgeWifiFrame == null) {
        break missingId;
      }

      id = R.id.footer_right_button;
      TextView footerRightButton = ViewBindings.findChildViewById(rootView, id);
      if (footerRightButton == null) {
        break missingId;
      }

      id = R.id.footer_right_button_container;
      RippleFrameLayout footerRightButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (footerRightButtonContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a RelativeLayout, even when
      // all six children were found.
      return new FragmentBridgeWifiSetupBinding((RelativeLayout) rootView,
          bridgeWifiConfigRecycler, bridgeWifiConfigRefresh, bridgeWifiConfigTitle,
          bridgeWifiFrame, footerRightButton, footerRightButtonContainer);
    }
    // getResourceName turns the numeric id into a package:type/entry string, so in the example
    // above the message ends in id/bridge_wifi_config_refresh.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
