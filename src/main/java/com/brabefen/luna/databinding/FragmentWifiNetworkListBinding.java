/*
 * Binds the fragment_wifi_network_list layout and exposes a RecyclerView, a SwipeRefreshLayout and
 * a title. It also exposes an error group made of a nested ConstraintLayout, an image, a
 * description and a retry button. Inflation always goes through bind, which searches the root for
 * all seven ids in declaration order. It throws a NullPointerException naming the first missing
 * id, or else casts the root to ConstraintLayout and stores the views. Every field is final and
 * assigned once, so a binding always refers to a single inflated tree.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentWifiNetworkListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshWifiNetworks;

  @NonNull
  public final TextView wifiConfigTitle;

  @NonNull
  public final TextView wifiErrorDescription;

  @NonNull
  public final ImageView wifiErrorImage;

  /**
   * A second ConstraintLayout inside the tree, separate from rootView; the two share a type, so
   * only the field tells them apart.
   */
  @NonNull
  public final ConstraintLayout wifiErrorLayout;

  @NonNull
  public final Button wifiScanTryAgain;

  /**
   * Stores the arguments unchecked; bind is the path that ensures none of the seven views is
   * missing.
   */
  public FragmentWifiNetworkListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshWifiNetworks,
      @NonNull TextView wifiConfigTitle, @NonNull TextView wifiErrorDescription,
      @NonNull ImageView wifiErrorImage, @NonNull ConstraintLayout wifiErrorLayout,
      @NonNull Button wifiScanTryAgain) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refreshWifiNetworks = refreshWifiNetworks;
    this.wifiConfigTitle = wifiConfigTitle;
    this.wifiErrorDescription = wifiErrorDescription;
    this.wifiErrorImage = wifiErrorImage;
    this.wifiErrorLayout = wifiErrorLayout;
    this.wifiScanTryAgain = wifiScanTryAgain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWifiNetworkListBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the result has no parent and no parent-derived
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWifiNetworkListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from returning the parent, so bind always searches the layout's own
    // root; when attaching, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_wifi_network_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWifiNetworkListBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // The id is updated before each lookup, so a break leaves it pointing at the first absent
    // view; later views in the order are not searched.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_wifi_networks;
      SwipeRefreshLayout refreshWifiNetworks = ViewBindings.findChildViewById(rootView, id);
      if (refreshWifiNetworks == null) {
        break missingId;
      }

      id = R.id.wifi_config_title;
      TextView wifiConfigTitle = ViewBindings.findChildViewById(rootView, id);
      if (wifiConfigTitle == null) {
        break missingId;
      }

      id = R.id.wifi_error_description;
      TextView wifiErrorDescription = ViewBindings.findChildViewById(rootView, id);
      if (wifiErrorDescription == null) {
        break missingId;
      }

      id = R.id.wifi_error_image;
      ImageView wifiErrorImage = ViewBindings.findChildViewById(rootView, id);
      if (wifiErrorImage == null) {
        break missingId;
      }

      id = R.id.wifi_error_layout;
      ConstraintLayout wifiErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (wifiErrorLayout == null) {
        break missingId;
      }

      id = R.id.wifi_scan_try_again;
      Button wifiScanTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (wifiScanTryAgain == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when every
      // child was found.
      return new FragmentWifiNetworkListBinding((ConstraintLayout) rootView, recyclerView,
          refreshWifiNetworks, wifiConfigTitle, wifiErrorDescription, wifiErrorImage,
          wifiErrorLayout, wifiScanTryAgain);
    }
    // Example: if only wifi_scan_try_again is absent, the six earlier lookups succeed, id holds
    // R.id.wifi_scan_try_again, and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
