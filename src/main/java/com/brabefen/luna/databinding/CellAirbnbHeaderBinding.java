/*
 * Binds the cell_airbnb_header layout: two text views and a divider view under a ConstraintLayout
 * root. Callers get the binding from inflate or from bind on an existing root. bind checks the
 * three ids in field order and stops at the first one absent. The exception therefore names a
 * single id, and no partial binding is returned.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class CellAirbnbHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView airbnbListingName;

  @NonNull
  public final TextView airbnbListingSelectListing;

  /**
   * Typed only as View, so any widget carrying the listing_divider id satisfies bind.
   */
  @NonNull
  public final View listingDivider;

  public CellAirbnbHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView airbnbListingName, @NonNull TextView airbnbListingSelectListing,
      @NonNull View listingDivider) {
    this.rootView = rootView;
    this.airbnbListingName = airbnbListingName;
    this.airbnbListingSelectListing = airbnbListingSelectListing;
    this.listingDivider = listingDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellAirbnbHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellAirbnbHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root params that match that container.
    // It also keeps the return value as the inflated root rather than parent.
    View root = inflater.inflate(R.layout.cell_airbnb_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellAirbnbHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.airbnb_listing_name;
      TextView airbnbListingName = ViewBindings.findChildViewById(rootView, id);
      if (airbnbListingName == null) {
        break missingId;
      }

      id = R.id.airbnb_listing_select_listing;
      TextView airbnbListingSelectListing = ViewBindings.findChildViewById(rootView, id);
      if (airbnbListingSelectListing == null) {
        break missingId;
      }

      // This is a plain View lookup, so the check fails only when the id is absent, never because
      // of the child's class.
      id = R.id.listing_divider;
      View listingDivider = ViewBindings.findChildViewById(rootView, id);
      if (listingDivider == null) {
        break missingId;
      }

      return new CellAirbnbHeaderBinding((ConstraintLayout) rootView, airbnbListingName,
          airbnbListingSelectListing, listingDivider);
    }
    // The message carries the resource name, not the int id, so the failing view is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
