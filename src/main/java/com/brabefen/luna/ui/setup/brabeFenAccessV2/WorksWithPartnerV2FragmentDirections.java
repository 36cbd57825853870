/*
 * Supplies the navigation directions leaving this fragment: one argument-free action that a
 * NavController can follow by its id.
 */
package com.brabefen.luna.ui.setup.brabeFenAccessV2;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

public class WorksWithPartnerV2FragmentDirections {
  @NonNull
  public static NavDirections actionShowAirbnbListings() {
    return new ActionOnlyNavDirections(R.id.action_show_airbnb_listings);
  }
}
