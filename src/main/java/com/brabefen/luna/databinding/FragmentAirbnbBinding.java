/*
 * Keeps typed references to the views of the fragment_airbnb layout, so callers can reach them
 * without repeated lookups. Both inflate overloads turn the layout resource into a view tree and
 * pass it to bind. bind resolves five child ids in a fixed order, stops at the first one missing,
 * and otherwise builds a holder whose fields never change. A caller that already has an inflated
 * tree can call bind directly, but its root must be a CoordinatorLayout.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentAirbnbBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final TextView airbnbListingConnectedText;

  @NonNull
  public final Button airbnbListingDisconnectButton;

  @NonNull
  public final TextView airbnbMessageTop;

  @NonNull
  public final CoordinatorLayout coordinatorLayoutAirbnb;

  @NonNull
  public final ImageView imageAirbnb;

  @NonNull
  public final RecyclerView listingsRecyclerView;

  /**
   * Only stores the references. The NonNull annotations are not checked at run time, so bind is
   * the path that ensures every field is present.
   */
  public FragmentAirbnbBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView airbnbListingConnectedText,
      @NonNull Button airbnbListingDisconnectButton, @NonNull TextView airbnbMessageTop,
      @NonNull CoordinatorLayout coordinatorLayoutAirbnb, @NonNull ImageView imageAirbnb,
      @NonNull RecyclerView listingsRecyclerView) {
    this.rootView = rootView;
    this.airbnbListingConnectedText = airbnbListingConnectedText;
    this.airbnbListingDisconnectButton = airbnbListingDisconnectButton;
    this.airbnbMessageTop = airbnbMessageTop;
    this.coordinatorLayoutAirbnb = coordinatorLayoutAirbnb;
    this.imageAirbnb = imageAirbnb;
    this.listingsRecyclerView = listingsRecyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAirbnbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAirbnbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when the caller asks to attach, so the parent only
    // supplies layout params and the view is added afterwards. When attachToParent is true the
    // parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_airbnb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAirbnbBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break out of the labeled block it names
    // the first missing view.
    int id;
    missingId: {
      id = R.id.airbnb_listing_connected_text;
      TextView airbnbListingConnectedText = ViewBindings.findChildViewById(rootView, id);
      if (airbnbListingConnectedText == null) {
        break missingId;
      }

      id = R.id.airbnb_listing_disconnect_button;
      Button airbnbListingDisconnectButton = ViewBindings.findChildViewById(rootView, id);
      if (airbnbListingDisconnectButton == null) {
        break missingId;
      }

      id = R.id.airbnb_message_top;
      TextView airbnbMessageTop = ViewBindings.findChildViewById(rootView, id);
      if (airbnbMessageTop == null) {
        break missingId;
      }

      // The root itself serves as the coordinator layout, so rootView and coordinatorLayoutAirbnb
      // end up as the same object. The cast throws ClassCastException if bind is given a root of
      // another type.
      CoordinatorLayout coordinatorLayoutAirbnb = (CoordinatorLayout) rootView;

      id = R.id.image_airbnb;
      ImageView imageAirbnb = ViewBindings.findChildViewById(rootView, id);
      if (imageAirbnb == null) {
        break missingId;
      }

      id = R.id.listings_recycler_view;
      RecyclerView listingsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (listingsRecyclerView == null) {
        break missingId;
      }

      return new FragmentAirbnbBinding((CoordinatorLayout) rootView, airbnbListingConnectedText,
          airbnbListingDisconnectButton, airbnbMessageTop, coordinatorLayoutAirbnb, imageAirbnb,
          listingsRecyclerView);
    }
    // Example: if image_airbnb is absent, the first three lookups succeed and id still holds
    // R.id.image_airbnb. The message then ends with a name of the form package:id/image_airbnb.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
